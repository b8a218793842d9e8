/*
 * Same shape as Pinyin, a txt string with a Cat list, but both fields are public and it has no
 * toString of its own.
 */
package com.cn.zennetro.xinhua_latuo.index.models.pinyin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YinJie implements Serializable {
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
    public String txt;
}
