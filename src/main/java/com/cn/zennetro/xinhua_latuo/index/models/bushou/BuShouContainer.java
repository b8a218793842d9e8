/*
 * Pairs a list of BuShou with a count string; the list starts null until setBuShous is called, and
 * nothing checks that count matches the list size.
 */
package com.cn.zennetro.xinhua_latuo.index.models.bushou;

import java.io.Serializable;
import java.util.List;

public class BuShouContainer implements Serializable {

    public List<BuShou> getBuShous() {
        return buShous;
    }

    private List<BuShou> buShous;

    public String getCount() {
        return count;
    }

    public void setBuShous(List<BuShou> buShous) {
        this.buShous = buShous;
    }

    public void setCount(String count) {
        this.count = count;
    }

    private String count;
}
