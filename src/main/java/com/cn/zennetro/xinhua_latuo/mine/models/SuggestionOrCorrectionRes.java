package com.cn.zennetro.xinhua_latuo.mine.models;

import java.util.List;

/**
 * 反馈/纠错列表接口的返回
 */
public class SuggestionOrCorrectionRes {
    private int code;
    private String msg;
    private List<SuggestionOrCorrection> data;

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

    public List<SuggestionOrCorrection> getData() {
        return data;
    }

    public void setData(List<SuggestionOrCorrection> data) {
        this.data = data;
    }
}
