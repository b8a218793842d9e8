package com.cn.zennetro.xinhua_latuo.mine.models;

/**
 * 用户信息接口的返回
 */
public class MyInfoRes {
    private int code;
    private String msg;
    private UserInfo data;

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

    public UserInfo getData() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }

    /**
     * 用户信息，img 为 "data:image/...;base64,..." 格式的头像
     */
    public static class UserInfo {
        private String img;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
