/*
 * Top-level serializable wrapper for the Pinyin list, which nests Cat entries down to Word; the
 * list starts null.
 */
package com.cn.zennetro.xinhua_latuo.index.models.pinyin;

import java.io.Serializable;
import java.util.ArrayList;

public class PinYinSerializableModel implements Serializable {
    public ArrayList<Pinyin> getPinyins() {
        return pinyins;
    }

    public void setPinyins(ArrayList<Pinyin> pinyins) {
        this.pinyins = pinyins;
    }

    private ArrayList<Pinyin> pinyins;
}
