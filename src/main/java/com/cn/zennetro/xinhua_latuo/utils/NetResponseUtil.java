package com.cn.zennetro.xinhua_latuo.utils;

import android.content.Context;

import com.cn.zennetro.xinhua_latuo.R;

/**
 * 服务器返回 code 不是 200 时的提示
 */
public class NetResponseUtil {

    public static void handleErrorCode(Context context, int code) {
        ToastUtils.showGlobalToast(context.getString(R.string.net_error) + " (" + code + ")");
    }
}
