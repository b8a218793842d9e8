/*
 * Serializable record of a Date, a String entryId and three int ids, each behind a plain getter
 * and setter with no validation, so unset ints read 0 and references null.
 */
package com.cn.zennetro.xinhua_latuo.search.models;

import java.io.Serializable;
import java.util.Date;

public class Collection implements Serializable {
    private Date addTime;
    private String entryId;
    private int fid;
    private int id;
    private int userId;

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

    /**
     * The Date is stored as passed, not copied, so later changes to that object show here.
     */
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
