/*
 * Serializable bean pairing a name with a list of HSKWord entries; both are null until set, and
 * getEntityList returns the stored list itself.
 */
package com.cn.zennetro.xinhua_latuo.mine.models;

import java.io.Serializable;
import java.util.List;

public class HSKModel implements Serializable {
    private String name;
    private List<HSKWord> entityList;

    public List<HSKWord> getEntityList() {
        return entityList;
    }

    public String getName() {
        return name;
    }

    public void setEntityList(List<HSKWord> entityList) {
        this.entityList = entityList;
    }

    public void setName(String name) {
        this.name = name;
    }
}
