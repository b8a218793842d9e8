package com.cn.zennetro.xinhua_latuo.common;

/**
 * 最新版本接口的返回
 */
public class LatestVersionRes {
    private int code;
    private String msg;
    private LatestVersion data;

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

    public LatestVersion getData() {
        return data;
    }

    public void setData(LatestVersion data) {
        this.data = data;
    }
}
