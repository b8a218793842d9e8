/*
 * Response whose data is a single boolean; it reads false when the field is absent.
 */
package com.cn.zennetro.xinhua_latuo.common;

/**
 * 返回 data 为布尔值的接口（刷新 token、校验账号和验证码）
 */
public class RefreshTokenRes extends CommonRes {
    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
