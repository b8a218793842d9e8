/*
 * Callback for a tap on the item at a given position, with its view.
 */
package com.cn.zennetro.xinhua_latuo.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(int position, View view);
}
