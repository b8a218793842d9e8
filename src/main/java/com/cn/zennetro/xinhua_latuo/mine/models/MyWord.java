/*
 * Serializable record linking a userId to an entryId, with an id, a fid and an addTime; plain
 * getters and setters with no checks, so ints default to 0 and references to null.
 */
package com.cn.zennetro.xinhua_latuo.mine.models;

import java.io.Serializable;
import java.util.Date;

public class MyWord implements Serializable {

    private int id;
    private int fid;
    private int userId;
    private String entryId;
    /**
     * The Date is stored and handed out as the same object, so mutating it after setAddTime or
     * getAddTime changes this record too.
     */
    private Date addTime;

    public Date getAddTime() {
        return addTime;
    }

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
