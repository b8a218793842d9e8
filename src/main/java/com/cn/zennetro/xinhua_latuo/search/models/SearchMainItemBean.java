/*
 * Bean for one search result row: a header row uses totalCount and isOpen, an entry row uses the
 * word, its traditional form, pronunciation, content and translation fields, and type records
 * which layout applies. The class does not enforce that split; every field exists on every bean
 * and unused ones keep their defaults. It is filled either through setters after the empty
 * constructor or in one call through the twelve-argument constructor.
 */
package com.cn.zennetro.xinhua_latuo.search.models;

import java.io.Serializable;

/**
 * 搜索界面的 Item 的 Bean
 */
public class SearchMainItemBean implements Serializable{
    //如果是头部 View 显示你有多少条数据
    private int totalCount;
    //如果是头部 View 用来表示打开还是关闭列表
    private boolean isOpen;
    //表示字典词条的图标
    private int iconId;
    //表示字典词条上面对应的词语
    private String word;
    //表示字典词条上面对应的繁体中文词语
    private String wordFanti;
    //词语的发音
    private String pron;
    //是否有语音播放
    private int pronIcon;
    //词条对应的翻译
    private String content;
    //词条内容的标识
    private String contentId;

    /**
     * 字典中文的讲解
     */
    private String translateFont;

    /**
     * 翻译的内容
     */
    private String translateContent;

    //表示 listitem 的布局
    private int type;

    /**
     * Leaves Strings null, ints 0 and isOpen false, so a bean built this way has type 0 until
     * setType is called.
     */
    public SearchMainItemBean() {
    }

    public String getContent() {
        return content;
    }
    public String getContentId() {
        return contentId;
    }

    public int getIconId() {
        return iconId;
    }
    public String getPron() {
        return pron;
    }

    public int getPronIcon() {
        return pronIcon;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getTranslateContent() {
        return translateContent;
    }

    public String getTranslateFont() {
        return translateFont;
    }

    public int getType() {
        return type;
    }

    public String getWord() {
        return word;
    }

    public String getWordFanti() {
        return wordFanti;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    /**
     * Stores the flag only; nothing in this bean shows or hides rows in response.
     */
    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setPron(String pron) {
        this.pron = pron;
    }

    public void setPronIcon(int pronIcon) {
        this.pronIcon = pronIcon;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTranslateContent(String translateContent) {
        this.translateContent = translateContent;
    }

    public void setTranslateFont(String translateFont) {
        this.translateFont = translateFont;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setWordFanti(String wordFanti) {
        this.wordFanti = wordFanti;
    }
    /**
     * Prints all twelve fields in declaration order, quoting Strings with single quotes, so a
     * default bean shows word='null' and type=0; quotes inside values are not escaped, so this
     * suits logging, not parsing.
     */
    @Override
    public String toString() {
        return "SearchMainItemBean{" +
                "totalCount=" + totalCount +
                ", isOpen=" + isOpen +
                ", iconId=" + iconId +
                ", word='" + word + '\'' +
                ", wordFanti='" + wordFanti + '\'' +
                ", pron='" + pron + '\'' +
                ", pronIcon=" + pronIcon +
                ", content='" + content + '\'' +
                ", contentId='" + contentId + '\'' +
                ", translateFont='" + translateFont + '\'' +
                ", translateContent='" + translateContent + '\'' +
                ", type=" + type +
                '}';
    }

    /**
     * Arguments follow field declaration order. word, wordFanti and pron are adjacent Strings, as
     * are content, contentId, translateFont and translateContent, so swapping two compiles
     * silently: passing contentId before content stores the id as the translation text.
     */
    public SearchMainItemBean(int totalCount, boolean isOpen, int iconId, String word, String wordFanti, String pron, int pronIcon, String content, String contentId, String translateFont, String translateContent, int type) {
        this.totalCount = totalCount;
        this.isOpen = isOpen;
        this.iconId = iconId;
        this.word = word;
        this.wordFanti = wordFanti;
        this.pron = pron;
        this.pronIcon = pronIcon;
        this.content = content;
        this.contentId = contentId;
        this.translateFont = translateFont;
        this.translateContent = translateContent;
        this.type = type;
    }
}
