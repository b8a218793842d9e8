package com.cn.zennetro.xinhua_latuo.mine.models;

/**
 * 发送验证码接口的返回
 */
public class VerifyCodeModel {
    private int code;
    private String msg;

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
}
