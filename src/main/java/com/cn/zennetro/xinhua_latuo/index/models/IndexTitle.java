/*
 * Plain bean pairing a tab title with its type code; only setters fill it, so an unset type reads
 * 0.
 */
package com.cn.zennetro.xinhua_latuo.index.models;

/**
 * 索引页的标签：标题与类型（0 拼音，2 部首）
 */
public class IndexTitle {
    private String title;
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
