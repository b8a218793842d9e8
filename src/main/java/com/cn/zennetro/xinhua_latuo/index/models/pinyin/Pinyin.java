/*
 * Holds a txt string with its Cat list; cats starts empty and is public while txt is private, and
 * toString nests each Cat's own text, so printing one Pinyin prints every Word beneath it.
 */
package com.cn.zennetro.xinhua_latuo.index.models.pinyin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 拼音
 */
public class Pinyin implements Serializable {
    public List<Cat> getCats() {
        return cats;
    }

    public String getTxt() {
        return txt;
    }

    public void setCats(List<Cat> cats) {
        this.cats = cats;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public List<Cat> cats = new ArrayList<>();
    private String txt;

    @Override
    public String toString() {
        return "Pinyin{" +
                "txt='" + txt + '\'' +
                ", cats=" + cats +
                '}';
    }
}
