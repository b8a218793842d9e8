/*
 * Callback pair for a dialog's dismiss and confirm actions.
 */
package com.cn.zennetro.xinhua_latuo.interfaces;

public interface OnDialogKeyListener {
    /**
     * 返回
     */
     void onDismiss();

    /**
     * 确定
     */
     void onConfirm();
}
