/*
 * Base response body that subclasses extend with a typed data field; msg carries the server's text
 * beside the code.
 */
package com.cn.zennetro.xinhua_latuo.common;

/**
 * 服务器通用返回：code 200 为成功
 */
public class CommonRes {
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
