package com.cn.zennetro.xinhua_latuo.mine.models;

import com.cn.zennetro.xinhua_latuo.common.CommonRes;

/**
 * 发送验证码接口的返回
 */
public class VerifyCodeModel extends CommonRes {
}
