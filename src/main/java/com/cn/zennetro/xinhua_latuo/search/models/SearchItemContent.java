/*
 * Adds nine independent String fields to SearchItem, so every instance also carries the inherited
 * itemType and groupId. There is only the implicit no-argument constructor, so fields are filled
 * one by one through setters, and any left unset read back as null.
 */
package com.cn.zennetro.xinhua_latuo.search.models;

import java.io.Serializable;

/**
 * Because SearchItem is itself Serializable, serializing this class writes the inherited itemType
 * and groupId along with these strings.
 */
public class SearchItemContent extends SearchItem implements Serializable{
    private String attribute;
    /**
     * content and enContent are separate fields; setting one leaves the other untouched.
     */
    private String content;
    private String enContent;
    private String english;
    private String pronunciation;
    private String traditional;
    private String variant;
    private String word;
    /**
     * wordId is a String rather than an int, so compare ids with equals, not ==.
     */
    private String wordId;

    public String getAttribute() {
        return attribute;
    }

    public String getContent() {
        return content;
    }

    public String getEnContent() {
        return enContent;
    }

    public String getEnglish() {
        return english;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public String getTraditional() {
        return traditional;
    }

    public String getVariant() {
        return variant;
    }

    public String getWord() {
        return word;
    }

    public String getWordId() {
        return wordId;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEnContent(String enContent) {
        this.enContent = enContent;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
    }

    public void setTraditional(String traditional) {
        this.traditional = traditional;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }
}
