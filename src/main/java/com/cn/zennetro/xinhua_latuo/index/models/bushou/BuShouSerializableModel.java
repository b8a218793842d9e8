/*
 * Top-level serializable wrapper around the BuShouContainer list, which nests BuShou and GuiBu
 * down to Word; the list starts null and is public.
 */
package com.cn.zennetro.xinhua_latuo.index.models.bushou;

import java.io.Serializable;
import java.util.ArrayList;

public class BuShouSerializableModel implements Serializable {
    public ArrayList<BuShouContainer> getBuShouContainers() {
        return buShouContainers;
    }

    public void setBuShouContainers(ArrayList<BuShouContainer> buShouContainers) {
        this.buShouContainers = buShouContainers;
    }

    public  ArrayList<BuShouContainer> buShouContainers;
}
