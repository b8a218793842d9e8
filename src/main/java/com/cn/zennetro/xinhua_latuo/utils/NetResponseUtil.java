/*
 * Shows a failed response code as a global toast: known server codes get their own message, and
 * any other code gets the generic network error with the code appended.
 */
package com.cn.zennetro.xinhua_latuo.utils;

import android.content.Context;

import com.cn.zennetro.xinhua_latuo.R;

/**
 * 服务器返回 code 不是 200 时的提示
 */
public class NetResponseUtil {

    public static void handleErrorCode(Context context, int code) {
        int message;
        switch (code) {// 服务器的错误码
            case 10001: message = R.string.input_complete; break;// 参数不完整
            case 10002: message = R.string.account_exists; break;
            case 10003: message = R.string.account_not_registered; break;
            case 10004: message = R.string.wrong_password; break;
            case 10005: message = R.string.wrong_code; break;
            case 10006: message = R.string.token_invalid; break;// token 无效或过期
            default:
                // Example: code 500 shows the net_error text followed by " (500)"; the return
                // skips the shared toast below.
                ToastUtils.showGlobalToast(context.getString(R.string.net_error) + " (" + code + ")");
                return;
        }
        ToastUtils.showGlobalToast(context.getString(message));
    }
}
