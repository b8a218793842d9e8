/*
 * User info response; data is preset to an empty UserInfo, so getData returns a non-null object
 * until setData replaces it.
 */
package com.cn.zennetro.xinhua_latuo.mine.models;

import com.cn.zennetro.xinhua_latuo.common.CommonRes;

/**
 * 用户信息接口的返回
 */
public class MyInfoRes extends CommonRes {
    private UserInfo data = new UserInfo();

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
