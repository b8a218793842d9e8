/*
 * Serializable holder for an html string, two further strings named next and pre, and a boolean
 * flag, with plain accessors. Nothing links the fields: unset strings stay null and flag stays
 * false until setFlag runs.
 */
package com.cn.zennetro.xinhua_latuo.search.models;

import java.io.Serializable;

public class HtmlContent implements Serializable {
    private String html;
    private String next;
    private String pre;
    private boolean flag;

    public String getHtml() {
        return html;
    }

    public String getNext() {
        return next;
    }

    public String getPre() {
        return pre;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setPre(String pre) {
        this.pre = pre;
    }
}
