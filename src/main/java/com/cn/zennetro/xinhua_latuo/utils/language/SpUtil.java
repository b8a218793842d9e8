package com.cn.zennetro.xinhua_latuo.utils.language;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 语言设置的存取：key -> 语言代码，语言代码 -> 语言序号（0 中文，1 英文）
 */
public class SpUtil {
    private static SpUtil instance;
    private final SharedPreferences preferences;

    private SpUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("language_setting", Context.MODE_PRIVATE);
    }

    public static synchronized SpUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SpUtil(context);
        }
        return instance;
    }

    /**
     * 保存 key -> value，同时保存 value -> index
     */
    public void saveEntry(String key, String value, int index) {
        preferences.edit().putString(key, value).putInt(value, index).apply();
    }

    /**
     * 未保存时返回 ""
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    /**
     * 未保存时返回 0（中文）
     */
    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }
}
