package com.cn.zennetro.xinhua_latuo.utils.net;

import okhttp3.Headers;

/**
 * 网络请求回调，全部在主线程执行：onBefore -> onSuccess | onError -> onAfter；下载时另有 onProgress
 */
public interface ResultCallback {
    void onBefore();

    void onAfter();

    /**
     * @param body 响应内容（下载文件时为 null）
     * @param code HTTP 状态码
     */
    void onSuccess(Headers headers, String body, int code);

    void onError(Exception e);

    /**
     * 下载进度，下载完成时 current == total
     */
    void onProgress(long current, long total, boolean isDownloading);
}
