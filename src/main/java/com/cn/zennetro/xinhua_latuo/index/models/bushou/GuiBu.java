/*
 * Holds the Word list found under one BuShou, plus a sub-count string; words starts empty and is
 * public, and setWords stores the given list itself rather than copying it.
 */
package com.cn.zennetro.xinhua_latuo.index.models.bushou;

import com.cn.zennetro.xinhua_latuo.index.models.Word;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GuiBu implements Serializable {
    private String subCount;
    public List<Word> words = new ArrayList<>();

    public String getSubCount() {
        return subCount;
    }

    public List<Word> getWords() {
        return words;
    }

    public void setSubCount(String subCount) {
        this.subCount = subCount;
    }

    public void setWords(List<Word> words) {
        this.words = words;
    }


}
