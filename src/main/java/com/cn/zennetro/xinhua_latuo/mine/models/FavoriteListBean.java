/*
 * Serializable bean for one entry inside a favorites folder, the element type of AllCollection's
 * favoriteList. It holds the time added, the entry id, the folder id, its own id and the user id.
 */
package com.cn.zennetro.xinhua_latuo.mine.models;

import java.io.Serializable;
import java.util.Date;

public class FavoriteListBean implements Serializable {
    // 添加时间
    private Date addTime;
    // 收藏条目ID
    private String entryId;
    // 文件夹ID
    private int fid;
    // 条目ID
    private int id;
    // 用户ID
    private int userId;

    public Date getAddTime() {
        return addTime;
    }

    /**
     * The entry id is a String while id is an int, so they are distinct keys, and an unset entryId
     * is null rather than 0.
     */
    public String getEntryId() {
        return entryId;
    }

    public int getFid() {
        return fid;
    }

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
