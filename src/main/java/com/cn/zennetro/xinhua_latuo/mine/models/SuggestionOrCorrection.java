/*
 * Serializable, so an entry can be put into an Intent or Bundle as one extra; holds the content
 * text and the Date it was added.
 */
package com.cn.zennetro.xinhua_latuo.mine.models;

import java.io.Serializable;
import java.util.Date;

/**
 * 一条反馈或纠错
 */
public class SuggestionOrCorrection implements Serializable {
    private String content;
    // 提交时间
    private Date addTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getAddTime() {
        return addTime;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }
}
