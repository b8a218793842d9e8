/*
 * Serializable holder of three strings, dpinyin, keyId and pinyin, with plain getters and setters;
 * none is checked, so each may be null.
 */
package com.cn.zennetro.xinhua_latuo.mine.models;

import java.io.Serializable;

public class WordId implements Serializable {

    private String dpinyin;
    private String keyId;
    private String pinyin;

    public String getDpinyin() {
        return dpinyin;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setDpinyin(String dpinyin) {
        this.dpinyin = dpinyin;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
