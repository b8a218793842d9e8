package com.cn.zennetro.xinhua_latuo.utils.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

public class LanguageUtil {

    /**
     * 未设置语言时为中文（与语言序号 0 一致）
     */
    private static Locale toLocale(String language) {
        return new Locale(TextUtils.isEmpty(language) ? LanguageType.CHINESE.getLanguage() : language);
    }

    /**
     * 修改 context 资源的语言（Android N 以下）
     */
    public static void updateLocale(Context context, String language) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(toLocale(language));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * 返回使用该语言的 context（Android N 及以上，在 attachBaseContext 中使用）
     */
    public static Context wrap(Context context, String language) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(toLocale(language));
        return context.createConfigurationContext(configuration);
    }
}
