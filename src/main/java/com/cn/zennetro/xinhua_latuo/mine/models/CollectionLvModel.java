/*
 * Serializable bean for one collected dictionary entry as shown in a list. It carries the ids that
 * link the entry to its folder and collection record, the entry text in simplified and traditional
 * forms, pinyin, the definition and the collection time. It also holds a view type and a selection
 * flag, which are display state rather than entry data.
 */
package com.cn.zennetro.xinhua_latuo.mine.models;

import java.io.Serializable;
import java.util.Date;

public class CollectionLvModel implements Serializable {
    /**
     * What each itemType value means is not defined in this class; an unset type reads as 0.
     */
    private int itemType;
    /**
     * Read through isSelected() and written through setSelected(), the usual bean accessor pair
     * for a boolean; false until set.
     */
    private boolean isSelected;
    /**
     * The entry id is a String while the folder and collection ids are ints, so the three cannot
     * be compared or swapped directly.
     */
    private String wordId;// 条目id
    private int fid;// 文件夹id
    private int collectionId;// 收藏id
    private String content;//条目
    private String word;//简体
    private String fantiWord;//繁体
    private String pron;//拼音
    private String itemContent;//释义
    /**
     * getCollectedTime returns the stored Date itself; Date is mutable, so changing the returned
     * object changes this model.
     */
    private Date collectedTime;//收藏时间

    public Date getCollectedTime() {
        return collectedTime;
    }

    public int getCollectionId() {
        return collectionId;
    }

    public String getContent() {
        return content;
    }

    public String getFantiWord() {
        return fantiWord;
    }

    public int getFid() {
        return fid;
    }

    public String getItemContent() {
        return itemContent;
    }

    public int getItemType() {
        return itemType;
    }

    public String getPron() {
        return pron;
    }

    public String getWord() {
        return word;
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

    public void setFantiWord(String fantiWord) {
        this.fantiWord = fantiWord;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public void setItemContent(String itemContent) {
        this.itemContent = itemContent;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setPron(String pron) {
        this.pron = pron;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    /**
     * Lists every field in declaration order. Strings are wrapped in quotes, so an unset one
     * prints as 'null' with the quotes.
     */
    @Override
    public String toString() {
        return "CollectionLvModel{" +
                "itemType=" + itemType +
                ", isSelected=" + isSelected +
                ", wordId='" + wordId + '\'' +
                ", fid=" + fid +
                ", collectionId=" + collectionId +
                ", content='" + content + '\'' +
                ", word='" + word + '\'' +
                ", fantiWord='" + fantiWord + '\'' +
                ", pron='" + pron + '\'' +
                ", itemContent='" + itemContent + '\'' +
                ", collectedTime=" + collectedTime +
                '}';
    }
}
