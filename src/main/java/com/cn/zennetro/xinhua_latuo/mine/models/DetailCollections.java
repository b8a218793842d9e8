/*
 * Serializable bean for a favorites folder row. It holds the folder's id, name, creation time and
 * count, plus a favorite id, an int default marker, two independent boolean flags and a view type.
 * toString prints every field.
 */
package com.cn.zennetro.xinhua_latuo.mine.models;

import java.io.Serializable;
import java.util.Date;

public class DetailCollections implements Serializable {

    /**
     * Null until set; toString prints it with Date's own format.
     */
    private Date addTime;
    //收藏文件夹id
    private int id;
    //文件夹名称
    private String name;
    //收藏总分类总数
    private int c;

    /**
     * favoriteId and id are separate fields; this class never derives one from the other.
     */
    private int favoriteId;
    private int isDefault;
    /**
     * flag and selected are separate booleans; setting one never changes the other, and both start
     * false.
     */
    private boolean flag;
    private boolean selected;
    /**
     * An unset view type reads as 0, the int default.
     */
    private int itemType;


    public Date getAddTime() {
        return addTime;
    }

    public int getC() {
        return c;
    }

    public int getFavoriteId() {
        return favoriteId;
    }

    public int getId() {
        return id;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public int getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }

    public boolean isFlag() {
        return flag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public void setC(int c) {
        this.c = c;
    }

    public void setFavoriteId(int favoriteId) {
        this.favoriteId = favoriteId;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "DetailCollections{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", addTime=" + addTime +
                ", c=" + c +
                ", favoriteId=" + favoriteId +
                ", isDefault=" + isDefault +
                ", flag=" + flag +
                ", selected=" + selected +
                ", itemType=" + itemType +
                '}';
    }
}
