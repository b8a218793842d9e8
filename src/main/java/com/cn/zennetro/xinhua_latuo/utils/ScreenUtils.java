/*
 * Converts dp to px with the system display density, so 10 dp at density 2.0 is 20 px.
 */
package com.cn.zennetro.xinhua_latuo.utils;

import android.content.res.Resources;

public class ScreenUtils {

    /**
     * dp 转 px（按系统屏幕密度）
     */
    public static float dpToPx(int dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
