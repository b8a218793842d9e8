/*
 * Wraps a list of HSKModel in one Serializable object; Java serialization succeeds only if the
 * list implementation itself is serializable.
 */
package com.cn.zennetro.xinhua_latuo.mine.models;

import java.io.Serializable;
import java.util.List;

public class HSKSerializableModel implements Serializable {
    private List<HSKModel> hskModels;

    public List<HSKModel> getHskModels() {
        return hskModels;
    }

    public void setHskModels(List<HSKModel> hskModels) {
        this.hskModels = hskModels;
    }
}
