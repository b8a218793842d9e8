/*
 * Serializable price record for one product: an id, the product string, two int amounts, a
 * currencyCode and an int vipType, exposed through plain accessors with no validation.
 */
package com.cn.zennetro.xinhua_latuo.mine.models;

import java.io.Serializable;

public class ProductPrice implements Serializable {

    private int id;
    private String product;
    /**
     * price and realPrice are independent ints; no relation between them or to currencyCode is
     * enforced here, and an unset one reads as 0.
     */
    private int price;
    private int realPrice;
    private String currencyCode;
    private int vipType;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public int getId() {
        return id;
    }

    public int getPrice() {
        return price;
    }

    public String getProduct() {
        return product;
    }

    public int getRealPrice() {
        return realPrice;
    }

    public int getVipType() {
        return vipType;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setRealPrice(int realPrice) {
        this.realPrice = realPrice;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }
}
