/*
 * Holds a list of GuiBu with string id, number, count and display text; the list starts empty so
 * callers can add to it without a setter, and setTxt cleans the text as it is stored.
 */
package com.cn.zennetro.xinhua_latuo.index.models.bushou;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BuShou implements Serializable {
    private String count;
    private List<GuiBu> guiBus = new ArrayList<>();

    public String getCount() {
        return count;
    }

    public List<GuiBu> getGuiBus() {
        return guiBus;
    }

    public String getId() {
        return id;
    }

    public String getNo() {
        return no;
    }

    public String getTxt() {
        return txt;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setGuiBus(List<GuiBu> guiBus) {
        this.guiBus = guiBus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setTxt(String txt) {
        // One exact literal is cut to its first UTF-16 char plus "..."; any other text loses every
        // 部, so 木部 becomes 木, and a null argument throws NullPointerException.
        if (txt.equals("\u4e5b(\ud840\udccc\u2e84\u4e5a\u4e59)\u90e8"))
            this.txt = txt.substring(0,1)+"...";
        else
            this.txt = txt.replace("部","");
    }

    private String id;
    private String no;
    private String txt;
}
