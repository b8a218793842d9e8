/*
 * Serializable bean for one word entry: the entry text, level, number, parent, an int type, and a
 * list of WordId keys.
 */
package com.cn.zennetro.xinhua_latuo.mine.models;

import java.io.Serializable;
import java.util.List;

public class HSKWord implements Serializable {
    private String entry;
    /**
     * level and no are Strings, so they compare lexically: "10" sorts before "2".
     */
    private String level;
    private String no;
    private String parent;
    private int type;
    /**
     * Every element of this list has to be serializable, or serializing the HSKWord fails with
     * NotSerializableException.
     */
    private List<WordId> keyIds;

    public String getEntry() {
        return entry;
    }

    public List<WordId> getKeyIds() {
        return keyIds;
    }

    public String getLevel() {
        return level;
    }

    public String getNo() {
        return no;
    }

    public String getParent() {
        return parent;
    }

    public int getType() {
        return type;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public void setKeyIds(List<WordId> keyIds) {
        this.keyIds = keyIds;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setType(int type) {
        this.type = type;
    }
}
