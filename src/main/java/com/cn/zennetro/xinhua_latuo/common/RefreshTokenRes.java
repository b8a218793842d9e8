package com.cn.zennetro.xinhua_latuo.common;

/**
 * 返回 data 为布尔值的接口（刷新 token、校验账号和验证码）
 */
public class RefreshTokenRes {
    private int code;
    private String msg;
    private boolean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
