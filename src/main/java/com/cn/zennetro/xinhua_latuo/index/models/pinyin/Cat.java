/*
 * Nested under Pinyin and YinJie, pairs two strings, txt and qtxt, with the Word list they cover;
 * the list starts empty and is public, so words can be added directly, and setWords keeps the
 * given list itself.
 */
package com.cn.zennetro.xinhua_latuo.index.models.pinyin;

import com.cn.zennetro.xinhua_latuo.index.models.Word;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 音节细分
 */
public class Cat implements Serializable {

    public String getQtxt() {
        return qtxt;
    }

    public String getTxt() {
        return txt;
    }

    public List<Word> getWords() {
        return words;
    }

    public void setQtxt(String qtxt) {
        this.qtxt = qtxt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public void setWords(List<Word> words) {
        this.words = words;
    }

    public String qtxt;
    public String txt;
    public List<Word> words = new ArrayList<>();

    @Override
    public String toString() {
        // Prints txt before qtxt, then each Word through its own toString, so output grows with
        // the list size.
        return "Cat{" +
                "txt='" + txt + '\'' +
                ", qtxt='" + qtxt + '\'' +
                ", words=" + words +
                '}';
    }
}
