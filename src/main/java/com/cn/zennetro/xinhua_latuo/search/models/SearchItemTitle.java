/*
 * Extends SearchItem with a title, a count, an open flag and a List of SearchItemContent, pairing
 * one title with its content items. The constructor sets only title and count, so wordList starts
 * null and isOpen false.
 */
package com.cn.zennetro.xinhua_latuo.search.models;

import java.io.Serializable;
import java.util.List;

public class SearchItemTitle extends SearchItem implements Serializable {


    private boolean isOpen;
    private String title;
    /**
     * count is set on its own and is not derived from wordList, so the two can disagree.
     */
    private int count;

    private List<SearchItemContent> wordList;


    public SearchItemTitle(String title,int count) {
        this.title = title;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public List<SearchItemContent> getWordList() {
        return wordList;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWordList(List<SearchItemContent> wordList) {
        this.wordList = wordList;
    }
}
