/*
 * Holds every value one dictionary search row may show: category and subcategory codes, header
 * data such as the dictionary title, entry count and open state, and detail data such as
 * characters, pronunciation, content and foreign-language text, with viewType naming the item
 * kind. An object is built either empty and filled through setters, or in one call through the
 * twenty-argument constructor, which sets every field except id. The class only stores values; it
 * checks no range and relates no field to another, so containCount need not match anything and
 * isOpen changes nothing by itself.
 */
package com.cn.zennetro.xinhua_latuo.search.models;

import java.io.Serializable;

/**
 * 全部的 Item 的类表
 */
public class SearchLanguageItem implements Serializable {
    /**
     * id is the one field the full constructor leaves out and the one field toString skips, so it
     * stays 0 unless setId is called and two items differing only by id print identically.
     */
    private int id;
    /**
     * 字典的种类
     */
    private int cata;
    /**
     * 字典种类的子类
     */
    private int childCata;
    /**
     * 内容图标
     */
    private int dicIconId;
    /**
     * 字典的标题
     */
    private String dictionryTitle;
    /**
     * 包含条目的个数
     */
    private int containCount;
    /**
     * 词条的标题所对应的文字
     */
    private String title;
    /**
     * 是否打开列表
     */
    private boolean isOpen;
    /**
     * 详情的标识
     */
    private String wordId;
    /**
     * 字典详情的那个方块字的图标的ID
     */
    private int bookIconId;
    /**
     * 字典详情关于汉语方块字的简体汉字
     */
    private String simplifiedChineseharacter;
    /**
     * 字典详情关于繁体方块字(看方块字的时候用)
     */
    private String traditionalChinesecharacter;
    /**
     * 发音
     */
    private String pronounce;
    /**
     * 语音图标
     */
    private int voiceIcon;
    /**
     * 详情的内容
     */
    private String content;
    /**
     * footerView is a String like content; it is copied in by the full constructor and printed by
     * toString, and nothing in this class interprets its value.
     */
    private String footerView;

    /**
     * 外语的的信息
     * 比如说：中文，英文，俄语
     */
    private String foreign_Language;
    /**
     * 外语的方块字字体
     */
    private String foreign_Language_font;

    /**
     * 字典中外语的方块字体的发音
     */
    private String foreign_Language_font_pron;

    /**
     * 字典中文的讲解
     */
    private String foreign_Language_font_pron_content;

    /**
     * 字典中Item的类型
     */
    private int viewType;

    /**
     * Leaves every String null, every int 0 and isOpen false, so callers must fill the fields they
     * need through setters before the item is shown.
     */
    public SearchLanguageItem() {
    }

    public int getBookIconId() {
        return bookIconId;
    }

    public int getCata() {
        return cata;
    }

    public int getChildCata() {
        return childCata;
    }

    public int getContainCount() {
        return containCount;
    }

    public String getContent() {
        return content;
    }

    public int getDicIconId() {
        return dicIconId;
    }

    public String getDictionryTitle() {
        return dictionryTitle;
    }

    public String getFooterView() {
        return footerView;
    }

    public String getForeign_Language() {
        return foreign_Language;
    }

    public String getForeign_Language_font() {
        return foreign_Language_font;
    }

    public String getForeign_Language_font_pron() {
        return foreign_Language_font_pron;
    }

    public String getForeign_Language_font_pron_content() {
        return foreign_Language_font_pron_content;
    }

    public int getId() {
        return id;
    }

    public String getPronounce() {
        return pronounce;
    }

    public String getSimplifiedChineseharacter() {
        return simplifiedChineseharacter;
    }

    public String getTitle() {
        return title;
    }

    public String getTraditionalChinesecharacter() {
        return traditionalChinesecharacter;
    }

    public int getViewType() {
        return viewType;
    }

    public int getVoiceIcon() {
        return voiceIcon;
    }

    public String getWordId() {
        return wordId;
    }

    /**
     * isOpen and setOpen follow the JavaBeans boolean form, so bean introspection sees a property
     * named open, not isOpen.
     */
    public boolean isOpen() {
        return isOpen;
    }

    public void setBookIconId(int bookIconId) {
        this.bookIconId = bookIconId;
    }

    public void setCata(int cata) {
        this.cata = cata;
    }

    public void setChildCata(int childCata) {
        this.childCata = childCata;
    }

    /**
     * Any int is accepted, including negatives; no list size is consulted.
     */
    public void setContainCount(int containCount) {
        this.containCount = containCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDicIconId(int dicIconId) {
        this.dicIconId = dicIconId;
    }

    public void setDictionryTitle(String dictionryTitle) {
        this.dictionryTitle = dictionryTitle;
    }

    public void setFooterView(String footerView) {
        this.footerView = footerView;
    }

    public void setForeign_Language(String foreign_Language) {
        this.foreign_Language = foreign_Language;
    }

    public void setForeign_Language_font(String foreign_Language_font) {
        this.foreign_Language_font = foreign_Language_font;
    }

    public void setForeign_Language_font_pron(String foreign_Language_font_pron) {
        this.foreign_Language_font_pron = foreign_Language_font_pron;
    }

    public void setForeign_Language_font_pron_content(String foreign_Language_font_pron_content) {
        this.foreign_Language_font_pron_content = foreign_Language_font_pron_content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setPronounce(String pronounce) {
        this.pronounce = pronounce;
    }

    /**
     * The simplified and traditional character fields are independent; setting one never updates
     * the other.
     */
    public void setSimplifiedChineseharacter(String simplifiedChineseharacter) {
        this.simplifiedChineseharacter = simplifiedChineseharacter;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTraditionalChinesecharacter(String traditionalChinesecharacter) {
        this.traditionalChinesecharacter = traditionalChinesecharacter;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setVoiceIcon(int voiceIcon) {
        this.voiceIcon = voiceIcon;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    @Override
    public String toString() {
        // Prints the twenty constructor fields in constructor order, wrapping Strings in single
        // quotes and leaving ints and the boolean bare. A default-built item therefore prints
        // cata=0, dictionryTitle='null', isOpen=false and so on, since concatenation turns null
        // into the text null. Quotes inside values are not escaped, so the output suits logging
        // but not parsing.
        return "SearchLanguageItem{" +
                "cata=" + cata +
                ", childCata=" + childCata +
                ", dicIconId=" + dicIconId +
                ", dictionryTitle='" + dictionryTitle + '\'' +
                ", containCount=" + containCount +
                ", title='" + title + '\'' +
                ", isOpen=" + isOpen +
                ", wordId='" + wordId + '\'' +
                ", bookIconId=" + bookIconId +
                ", simplifiedChineseharacter='" + simplifiedChineseharacter + '\'' +
                ", traditionalChinesecharacter='" + traditionalChinesecharacter + '\'' +
                ", pronounce='" + pronounce + '\'' +
                ", voiceIcon=" + voiceIcon +
                ", content='" + content + '\'' +
                ", footerView='" + footerView + '\'' +
                ", foreign_Language='" + foreign_Language + '\'' +
                ", foreign_Language_font='" + foreign_Language_font + '\'' +
                ", foreign_Language_font_pron='" + foreign_Language_font_pron + '\'' +
                ", foreign_Language_font_pron_content='" + foreign_Language_font_pron_content + '\'' +
                ", viewType=" + viewType +
                '}';
    }

    /**
     * Parameters follow toString order, not field declaration order, and id is not among them.
     * Many neighbours share a type, so swapping two compiles silently: passing
     * traditionalChinesecharacter before simplifiedChineseharacter stores each in the other's
     * field, and swapping dicIconId and bookIconId does the same for the icon ids.
     */
    public SearchLanguageItem(int cata, int childCata, int dicIconId, String dictionryTitle, int containCount, String title, boolean isOpen, String wordId, int bookIconId, String simplifiedChineseharacter, String traditionalChinesecharacter, String pronounce, int voiceIcon, String content, String footerView, String foreign_Language, String foreign_Language_font, String foreign_Language_font_pron, String foreign_Language_font_pron_content, int viewType) {
        this.cata = cata;
        this.childCata = childCata;
        this.dicIconId = dicIconId;
        this.dictionryTitle = dictionryTitle;
        this.containCount = containCount;
        this.title = title;
        this.isOpen = isOpen;
        this.wordId = wordId;
        this.bookIconId = bookIconId;
        this.simplifiedChineseharacter = simplifiedChineseharacter;
        this.traditionalChinesecharacter = traditionalChinesecharacter;
        this.pronounce = pronounce;
        this.voiceIcon = voiceIcon;
        this.content = content;
        this.footerView = footerView;
        this.foreign_Language = foreign_Language;
        this.foreign_Language_font = foreign_Language_font;
        this.foreign_Language_font_pron = foreign_Language_font_pron;
        this.foreign_Language_font_pron_content = foreign_Language_font_pron_content;
        this.viewType = viewType;
    }
}
