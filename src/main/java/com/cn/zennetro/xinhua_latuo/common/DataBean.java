/*
 * Immutable holder of one guide-page drawable resource id, read by the pager adapter.
 */
package com.cn.zennetro.xinhua_latuo.common;

/**
 * 引导页：一张图片
 */
public class DataBean {
    private final int imageRes;

    public DataBean(int imageRes) {
        this.imageRes = imageRes;
    }

    public int getImageRes() {
        return imageRes;
    }
}
