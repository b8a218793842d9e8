/*
 * Response envelope whose data carries the latest version; data stays null if the body has none.
 */
package com.cn.zennetro.xinhua_latuo.common;

/**
 * 最新版本接口的返回
 */
public class LatestVersionRes extends CommonRes {
    private LatestVersion data;

    public LatestVersion getData() {
        return data;
    }

    public void setData(LatestVersion data) {
        this.data = data;
    }
}
