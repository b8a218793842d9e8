/*
 * Plain serializable record of five strings, listed by both GuiBu and Cat in the index models;
 * every field is public and also has a getter and setter, so callers can read or change values
 * either way, and nothing validates or converts them.
 */
package com.cn.zennetro.xinhua_latuo.index.models;

import java.io.Serializable;

public class Word implements Serializable {

    public String getId() {
        return id;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getStd() {
        return std;
    }

    public String getType() {
        return type;
    }

    public String getiText() {
        return iText;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setStd(String std) {
        this.std = std;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setiText(String iText) {
        this.iText = iText;
    }

    public String iText;
    public String type;
    public String std;
    public String pinyin;
    public String id;

    @Override
    public String toString() {
        // Lists fields in declaration order rather than getter order, and prints any null field as
        // the text null.
        return "Word{" +
                "iText='" + iText + '\'' +
                ", type='" + type + '\'' +
                ", std='" + std + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
