/*
 * Helpers for the app's own package: version name, package name, and handing a downloaded APK to
 * the system installer through a content URI.
 */
package com.cn.zennetro.xinhua_latuo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.cn.zennetro.xinhua_latuo.MyApplication;

import java.io.File;

public class AppUtils {

    /**
     * 当前版本号，如 "1.0.6"
     */
    public static String getVersionName() {
        Context context = MyApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package is not expected to fail; rethrowing unchecked
            // spares callers a try block.
            throw new IllegalStateException(e);
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 调用系统安装程序安装下载好的 apk
     */
    public static void installApk(Activity activity, File apk) {
        // The authority must match a FileProvider declared under this name and apk must lie inside
        // one of its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI; NEW_TASK allows starting it
        // outside the caller's task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
