/*
 * Serializable holder of eight string fields (descCode, desc, noncestr, prepayId, sign, timestamp,
 * result and outTradeNo) with plain getters and setters and no validation, so each value is
 * whatever a setter or deserialization put there, null by default.
 */
package com.cn.zennetro.xinhua_latuo.mine.models;

import java.io.Serializable;

public class PreOrderData implements Serializable {

    private String descCode;
    private String desc;
    private String noncestr;
    private String prepayId;
    /**
     * sign is kept exactly as given; nothing here computes it or checks it against the other
     * fields.
     */
    private String sign;
    /**
     * timestamp stays a String, so no parsing, unit or range check happens in this class.
     */
    private String timestamp;
    private String result;
    private String outTradeNo;


    public String getDesc() {
        return desc;
    }

    public String getDescCode() {
        return descCode;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getResult() {
        return result;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDescCode(String descCode) {
        this.descCode = descCode;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
