/*
 * Serializable bean for one favorites folder: its id, name, default flag, creation time, a count,
 * and the list of entries it holds.
 */
package com.cn.zennetro.xinhua_latuo.mine.models;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class AllCollection implements Serializable {
    // 收藏总分类总数
    private int c;
    // 收藏夹ID
    private int id;
    // 收藏夹名称
    private String name;
    // 是否默认文件夹
    private Boolean isDefault;
    // 添加时间
    private Date addTime;
    // 包含条目
    private List<FavoriteListBean> favoriteList;

    public Date getAddTime() {
        return addTime;
    }

    public int getC() {
        return c;
    }

    /**
     * Returns the boxed Boolean, which is null until set; using it directly in an if or with !
     * unboxes it and throws NullPointerException.
     */
    public Boolean getDefault() {
        return isDefault;
    }

    /**
     * Returns the stored list itself, so changes to it change this object; it is null until
     * setFavoriteList is called.
     */
    public List<FavoriteListBean> getFavoriteList() {
        return favoriteList;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public void setC(int c) {
        this.c = c;
    }

    public void setDefault(Boolean aDefault) {
        isDefault = aDefault;
    }

    public void setFavoriteList(List<FavoriteListBean> favoriteList) {
        this.favoriteList = favoriteList;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
