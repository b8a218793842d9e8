/*
 * Thin wrappers over android.util.Log; the methods without a tag use the fixed app tag, with log
 * and debug both at debug level.
 */
package com.cn.zennetro.xinhua_latuo.utils;

import android.util.Log;

/**
 * 日志输出，默认 tag 为 xinhua_latuo
 */
public class LogUtil {
    private static final String TAG = "xinhua_latuo";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * warn and error take the tag from the caller instead.
     */
    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
