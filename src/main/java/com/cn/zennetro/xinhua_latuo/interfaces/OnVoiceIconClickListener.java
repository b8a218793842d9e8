/*
 * Callback for a voice icon tapped on the item at a given position.
 */
package com.cn.zennetro.xinhua_latuo.interfaces;

import android.view.View;

public interface OnVoiceIconClickListener {
    void onVoiceIconClick(int position, View view);
}
