package com.cn.zennetro.xinhua_latuo.interfaces;

import android.view.View;

/**
 * Unlike the other listeners, the position is passed as a String. Each method stands for one of
 * four item slots.
 */
public interface OnHSKItemClickListener {

    void onFirstItemClick(String position, View view);
    void onSecondItemClick(String position, View view);
    void onThirdItemClick(String position, View view);
    void onFourthItemClick(String position, View view);
}
