/*
 * Shows centered long toasts through one static Toast created on first use and then reused, so a
 * later call replaces the text of the toast already showing instead of queuing another. The first
 * three methods run identical steps; showToastWithIcon shares the same field, while
 * showGlobalToast builds its own short toast from the application context.
 */
package com.cn.zennetro.xinhua_latuo.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cn.zennetro.xinhua_latuo.MyApplication;

public class ToastUtils {
    private static Toast toast;

    /**
     * The context given on the first call builds the shared toast and stays referenced by the
     * static field; later contexts are ignored.
     */
    public static void showToast(Context context, String text) {
        if (toast != null) {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_LONG);
        } else {
            toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        }
        toast.setGravity(Gravity.CENTER, 0, 0); // 设置显示位置为屏幕中央
        toast.show();
    }

    public static void showCenteredToast(Context context, String text) {
        if (toast != null) {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_LONG);
        } else {
            toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToastAtCenter(Context context, String text) {
        if (toast != null) {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_LONG);
        } else {
            toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * The icon is added only when the shared toast is first created, and only where a text toast
     * still has a view (before Android 11). If another method created it earlier, or it already
     * exists, iconResId is ignored.
     */
    public static void showToastWithIcon(Context context, String text, int iconResId) {
        if (toast != null) {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // 添加图标到 Toast
            LinearLayout toastView = (LinearLayout) toast.getView();
            ImageView iconView = new ImageView(context);
            iconView.setImageResource(iconResId);
            if (toastView != null) {
                toastView.addView(iconView, 0);
            }
        }
        toast.show();
    }

    // 显示全局的 Toast 提示
    public static void showGlobalToast(String message) {
        // A new toast on each call, apart from the shared field, with default gravity; makeText
        // gets null text and setText fills it in afterwards.
        Toast toast = Toast.makeText(MyApplication.getInstance().getApplicationContext(), null, Toast.LENGTH_SHORT);
        toast.setText(message);
        toast.show();
    }


}
