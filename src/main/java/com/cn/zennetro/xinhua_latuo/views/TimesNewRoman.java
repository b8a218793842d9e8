/*
 * Shows text in the typeface returned by MyApplication's getTimesTypeface(). The override of
 * setTypeface(Typeface) discards the face it is passed, so every such call ends with the
 * application's face, whatever it asked for.
 */
package com.cn.zennetro.xinhua_latuo.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cn.zennetro.xinhua_latuo.MyApplication;

public class TimesNewRoman extends TextView {
    public TimesNewRoman(Context context) {
        super(context);
    }

    @Override
    public void setTypeface(@Nullable Typeface tf) {
        // The tf argument, including null, is never read; only the application's face is applied.
        super.setTypeface(MyApplication.getInstance().getTimesTypeface());
    }

    public TimesNewRoman(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimesNewRoman(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TimesNewRoman(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
