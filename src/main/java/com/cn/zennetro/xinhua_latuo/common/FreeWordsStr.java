/*
 * Eagerly built singleton holding a fixed map of two characters, each mapped to itself; getLookup
 * returns the map itself, not a copy.
 */
package com.cn.zennetro.xinhua_latuo.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 免登录即可查看的词条：你（LV01c7vb0w）、好（LVIAB9asoQ）
 */
public class FreeWordsStr {
    private static final FreeWordsStr instance = new FreeWordsStr();
    private final Map<String, String> lookup = new HashMap<>();

    private FreeWordsStr() {
        lookup.put("你", "你");
        lookup.put("好", "好");
    }

    public static FreeWordsStr getInstance() {
        return instance;
    }

    public Map<String, String> getLookup() {
        return lookup;
    }
}
