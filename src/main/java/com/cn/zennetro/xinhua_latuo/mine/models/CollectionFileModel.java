/*
 * Serializable bean for a favorites folder: id, name, an int default marker and creation time,
 * with a toString that prints all four fields.
 */
package com.cn.zennetro.xinhua_latuo.mine.models;

import java.io.Serializable;
import java.util.Date;

public class CollectionFileModel implements Serializable {

    private int fid;
    private String fileName;
    /**
     * The default marker is an int here, not the Boolean that AllCollection uses; this class does
     * not fix which values mean default.
     */
    private int isDefault;
    private Date createTime;

    public Date getCreateTime() {
        return createTime;
    }

    public int getFid() {
        return fid;
    }

    public String getFileName() {
        return fileName;
    }


    public int getIsDefault() {
        return isDefault;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * Prints fileName first rather than in field order; null fields print as null, and the Date
     * uses its own toString.
     */
    @Override
    public String toString() {
        return "CollectionFileModel{" +
                "fileName='" + fileName + '\'' +
                ", fid=" + fid +
                ", isDefault=" + isDefault +
                ", createTime=" + createTime +
                '}';
    }
}
