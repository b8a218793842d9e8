/*
 * Selection flag with a fixed title; the adapter reads selected on bind to choose the text color,
 * and only the flag can change after construction.
 */
package com.cn.zennetro.xinhua_latuo.mine.models;

/**
 * HSK 等级筛选项
 */
public class Category {
    private boolean selected;
    private String title;

    public Category(boolean selected, String title) {
        this.selected = selected;
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }
}
