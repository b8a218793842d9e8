/*
 * Callback reporting the touched letter string together with its index.
 */
package com.cn.zennetro.xinhua_latuo.interfaces;

public interface OnTouchingLetterChangedListener {
    void onTouchingLetterChanged(String s, int index);
}
