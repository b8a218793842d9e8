/*
 * Wraps each activity's base context with the saved language before attachment, so strings and
 * layouts resolve in that locale.
 */
package com.cn.zennetro.xinhua_latuo;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.cn.zennetro.xinhua_latuo.utils.language.LanguageUtil;
import com.cn.zennetro.xinhua_latuo.utils.language.SpUtil;

/**
 * 所有页面的基类：按保存的界面语言显示
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so the locale is already set when the first layout inflates.
        super.attachBaseContext(LanguageUtil.wrap(base, SpUtil.getInstance(base).getString("language")));
    }
}
