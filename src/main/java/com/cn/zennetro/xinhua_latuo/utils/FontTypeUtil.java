/*
 * Pins fontScale of the given context's resources to 1, updating the configuration only when the
 * current scale differs.
 */
package com.cn.zennetro.xinhua_latuo.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * 应用字体设置：界面字号不随系统字体大小变化（词条页字号由应用自己的设置决定）
 */
public class FontTypeUtil {

    public static void init(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != 1f) {
            configuration.fontScale = 1f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
