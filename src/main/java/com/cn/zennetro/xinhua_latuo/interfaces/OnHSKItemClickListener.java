package com.cn.zennetro.xinhua_latuo.interfaces;

import android.view.View;

/**
 * Unlike the other listeners, the tapped word's key id is passed. Each method stands for one of
 * four item slots.
 */
public interface OnHSKItemClickListener {

    void onFirstItemClick(String wordId, View view);
    void onSecondItemClick(String wordId, View view);
    void onThirdItemClick(String wordId, View view);
    void onFourthItemClick(String wordId, View view);
}
