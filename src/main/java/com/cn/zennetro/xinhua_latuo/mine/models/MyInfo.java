/*
 * Serializable bean for one row with a title, a message, an option id and a view type. Ints
 * default to 0, so an optionId that was never set cannot be told apart from a real 0.
 */
package com.cn.zennetro.xinhua_latuo.mine.models;

import java.io.Serializable;

public class MyInfo implements Serializable {
    private String title;
    private String msg;
    private int optionId;
    private int itemType;

    public int getItemType() {
        return itemType;
    }

    public String getMsg() {
        return msg;
    }

    public int getOptionId() {
        return optionId;
    }

    public String getTitle() {
        return title;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
