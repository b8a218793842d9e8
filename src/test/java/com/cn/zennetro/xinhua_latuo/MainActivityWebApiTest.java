package com.cn.zennetro.xinhua_latuo;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cn.zennetro.xinhua_latuo.constant.MyUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.zip.ZipFile;

import webapi.WebApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's version check, APK download and install, token refresh, avatar. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityWebApiTest extends WebApiTestSupport {

    @Test
    public void aNewerVersionIsOfferedDownloadedWithProgressAndHandedToTheInstaller() throws Exception {
        MainActivity home = open(MainActivity.class, new Intent());
        awaitNet();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        ProgressBar progress = update.findViewById(R.id.progress_bar_app);

        update.findViewById(R.id.sure).performClick();
        awaitNet();

        assertFalse(update.isShowing());
        assertTrue(progress.getProgress() > 0);
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("/apk/xinhua_latuo-1.0.7.apk"));
        try (ZipFile apk = new ZipFile(new File(home.getFilesDir(), "apk/xinhua_latuo-1.0.7.apk"))) {
            assertNotNull(apk.getEntry("classes.dex"));
        }
    }

    @Test
    public void aStoredTokenIsRefreshedAndTheAccountsAvatarShown() throws Exception {
        String token = WebApiServer.addUser("13800000002", "abcd1234");
        String avatar = pngDataUri();
        post(MyUrl.setImgUrl, "token", token, "imgBase64", avatar);
        SharedPreferences login = RuntimeEnvironment.getApplication().getSharedPreferences("login", 0);
        login.edit().putBoolean("isLogin", true).putString("token", token).commit();

        MainActivity home = open(MainActivity.class, new Intent());
        awaitNet();

        assertEquals(avatar, MyApplication.getInstance().userInfo.getData().getImg());
        ImageView header = home.findViewById(R.id.iv_main_header);
        assertEquals(8, ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth());
        assertEquals(token, login.getString("token", ""));
    }

    @Test
    public void anOlderVersionIsNotOfferedAndATokenTheServerRejectsEndsTheLogin() throws Exception {
        WebApiServer.setLatestVersion("0.9.9", true, "旧版本");
        SharedPreferences login = RuntimeEnvironment.getApplication().getSharedPreferences("login", 0);
        login.edit().putBoolean("isLogin", true).putString("account", "13800000002").putString("token", "unknown").commit();

        open(MainActivity.class, new Intent());
        awaitNet();

        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(login.getBoolean("isLogin", true));
        assertEquals("", login.getString("token", null));
        assertTrue(ShadowToast.showedToast("token 无效或已过期"));
    }
}
