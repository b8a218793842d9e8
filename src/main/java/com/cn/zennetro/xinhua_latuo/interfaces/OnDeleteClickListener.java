/*
 * Callback for confirming or cancelling a delete, plus item taps by position.
 */
package com.cn.zennetro.xinhua_latuo.interfaces;

import android.view.View;

public interface OnDeleteClickListener {
    void onConfirm();
    void onCancel();

    void onItemClick(int position, View view);
}
