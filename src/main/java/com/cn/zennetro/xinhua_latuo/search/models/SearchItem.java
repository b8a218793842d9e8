/*
 * Serializable base giving SearchItemContent and SearchItemTitle two int fields, itemType and
 * groupId, both 0 until their setters run.
 */
package com.cn.zennetro.xinhua_latuo.search.models;

import java.io.Serializable;

public class SearchItem implements Serializable{
    private int itemType;
    private int groupId;

    public int getGroupId() {
        return groupId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
