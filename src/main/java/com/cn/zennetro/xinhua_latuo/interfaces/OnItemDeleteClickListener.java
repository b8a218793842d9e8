/*
 * Callback asking to delete the item at a given position, with its view.
 */
package com.cn.zennetro.xinhua_latuo.interfaces;

import android.view.View;

public interface OnItemDeleteClickListener {
    void onItemDelete(int position, View view);
}
