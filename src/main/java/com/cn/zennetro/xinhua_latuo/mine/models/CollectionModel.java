/*
 * Serializable bean for a collection record: the owning user id, entry id and text, folder id,
 * collection id, time, a view type and a selection flag. It carries the same ids as
 * CollectionLvModel, but no word forms, pinyin or definition, and it has no toString.
 */
package com.cn.zennetro.xinhua_latuo.mine.models;

import java.io.Serializable;
import java.util.Date;

public class CollectionModel implements Serializable {
    /**
     * Accessors use the capital-ID spelling, getUserID and setUserID, unlike the getUserId in
     * FavoriteListBean.
     */
    private int userID;
    /**
     * Selection state is an ordinary field, so serializing the record also stores whether it was
     * selected.
     */
    private boolean isSelected;
    private String wordId;// 条目id
    private int fid;// 文件夹id
    private int collectionId;// 收藏id
    private String content;//条目
    private Date collectedTime;//收藏时间
    private int itemType;//item种类

    public Date getCollectedTime() {
        return collectedTime;
    }

    public int getCollectionId() {
        return collectionId;
    }

    public String getContent() {
        return content;
    }

    public int getFid() {
        return fid;
    }

    public int getItemType() {
        return itemType;
    }

    public int getUserID() {
        return userID;
    }

    public String getWordId() {
        return wordId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCollectedTime(Date collectedTime) {
        this.collectedTime = collectedTime;
    }

    public void setCollectionId(int collectionId) {
        this.collectionId = collectionId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }
}
