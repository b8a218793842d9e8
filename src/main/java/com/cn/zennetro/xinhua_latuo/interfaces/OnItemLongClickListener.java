/*
 * Long-press callback that also hands over the RecyclerView view holder, not just position and
 * view.
 */
package com.cn.zennetro.xinhua_latuo.interfaces;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemLongClickListener {
    void onItemLongClick(RecyclerView.ViewHolder holder, int position, View view);
}
