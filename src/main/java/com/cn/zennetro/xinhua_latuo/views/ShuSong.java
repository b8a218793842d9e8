/*
 * Shows text in the typeface returned by MyApplication's getSongTypeface(). The override of
 * setTypeface(Typeface) discards the face it is given, so every such call applies the
 * application's face, whatever it asked for.
 */
package com.cn.zennetro.xinhua_latuo.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cn.zennetro.xinhua_latuo.MyApplication;

public class ShuSong extends TextView {
    public ShuSong(Context context) {
        super(context);
    }

    @Override
    public void setTypeface(@Nullable Typeface tf) {
        // The tf argument, null included, is never read.
        super.setTypeface(MyApplication.getInstance().getSongTypeface());
    }

    public ShuSong(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShuSong(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShuSong(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
