/*
 * Callback for a down-up control tapped at a list position, with its view.
 */
package com.cn.zennetro.xinhua_latuo.interfaces;

import android.view.View;

public interface OnDownUpClickListener {
    void onDownUpClick(int position, View view);
}
