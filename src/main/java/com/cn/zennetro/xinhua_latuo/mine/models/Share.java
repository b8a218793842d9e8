/*
 * Name and icon resource id with getters only; no code here assigns them.
 */
package com.cn.zennetro.xinhua_latuo.mine.models;

/**
 * 分享渠道：名称与图标
 */
public class Share {
    private String name;
    private int iconId;

    public String getName() {
        return name;
    }

    public int getIconId() {
        return iconId;
    }
}
