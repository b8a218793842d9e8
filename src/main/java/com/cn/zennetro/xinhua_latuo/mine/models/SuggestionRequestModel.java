/*
 * Serializable request model carrying a token, a type, free-text content, a productId and images
 * as an array of Base64 strings, with plain accessors and no checks.
 */
package com.cn.zennetro.xinhua_latuo.mine.models;

import java.io.Serializable;

public class SuggestionRequestModel implements Serializable {
    private String token;
    private String type;
    private String content;
    private int productId;
    /**
     * The array is stored and returned as the same reference, so editing its elements after
     * setImgBase64 changes this model; it may also be null.
     */
    private String[] imgBase64;

    public String getContent() {
        return content;
    }

    public String[] getImgBase64() {
        return imgBase64;
    }

    public int getProductId() {
        return productId;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImgBase64(String[] imgBase64) {
        this.imgBase64 = imgBase64;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }
}
