/*
 * Two-way callback: onConfirm receives a String, while cancel passes nothing back.
 */
package com.cn.zennetro.xinhua_latuo.search.interfaces;

public interface CreateNewListener {
    void onConfirm(String text);

    void cancel();
}
