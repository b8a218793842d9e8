/*
 * Login and registration response: CommonRes code and msg plus a nested LoginData holding the
 * numeric user id and token. data has no default, so it is null when the response carries none.
 */
package com.cn.zennetro.xinhua_latuo.mine.models;

import com.cn.zennetro.xinhua_latuo.common.CommonRes;

/**
 * 注册、登录接口的返回
 */
public class RegisterModel extends CommonRes {
    private LoginData data;

    public LoginData getData() {
        return data;
    }

    public void setData(LoginData data) {
        this.data = data;
    }

    /**
     * 登录成功后的用户 id 与 token
     */
    public static class LoginData {
        private int id;
        private String token;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
