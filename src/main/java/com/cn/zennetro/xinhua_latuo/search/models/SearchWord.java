/*
 * Groups an int code and a msg String with a nested HtmlContent under data, plus word details: the
 * word, its traditional form, pronunciation and its URL, another URL, an item content string, a
 * list of parent ids and a collected flag. It only stores values through plain accessors; nothing
 * is derived or checked.
 */
package com.cn.zennetro.xinhua_latuo.search.models;

import java.io.Serializable;
import java.util.List;

public class SearchWord implements Serializable {

    private int code;
    private HtmlContent data;
    private String fantiWord;
    private boolean isCollected;
    private String itemContent;
    private String msg;
    private List<String> parentIds;
    private String pron;
    private String pronUrl;
    private String url;
    private String word;
    private String wordId;

    public int getCode() {
        return code;
    }

    /**
     * data is null until setData runs, so getData().getHtml() throws NullPointerException on a
     * fresh bean.
     */
    public HtmlContent getData() {
        return data;
    }

    public String getFantiWord() {
        return fantiWord;
    }

    public String getItemContent() {
        return itemContent;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * The List is held by reference, so the object returned here is the one setParentIds stored
     * and changes to it show in this bean; it is null until set, so callers must null-check.
     */
    public List<String> getParentIds() {
        return parentIds;
    }

    public String getPron() {
        return pron;
    }

    public String getPronUrl() {
        return pronUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getWord() {
        return word;
    }

    public String getWordId() {
        return wordId;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * isCollected and setCollected form a JavaBeans property named collected.
     */
    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    public void setData(HtmlContent data) {
        this.data = data;
    }

    public void setFantiWord(String fantiWord) {
        this.fantiWord = fantiWord;
    }

    public void setItemContent(String itemContent) {
        this.itemContent = itemContent;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setParentIds(List<String> parentIds) {
        this.parentIds = parentIds;
    }

    public void setPron(String pron) {
        this.pron = pron;
    }

    public void setPronUrl(String pronUrl) {
        this.pronUrl = pronUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }
}
