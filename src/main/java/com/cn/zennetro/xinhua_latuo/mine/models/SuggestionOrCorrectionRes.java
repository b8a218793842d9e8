/*
 * List response of feedback entries; data stays null, not empty, when the body has no list.
 */
package com.cn.zennetro.xinhua_latuo.mine.models;

import com.cn.zennetro.xinhua_latuo.common.CommonRes;

import java.util.List;

/**
 * 反馈/纠错列表接口的返回
 */
public class SuggestionOrCorrectionRes extends CommonRes {
    private List<SuggestionOrCorrection> data;

    public List<SuggestionOrCorrection> getData() {
        return data;
    }

    public void setData(List<SuggestionOrCorrection> data) {
        this.data = data;
    }
}
