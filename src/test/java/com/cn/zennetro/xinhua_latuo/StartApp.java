package com.cn.zennetro.xinhua_latuo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import webapi.WebApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the web API stand-in (stubs/webapi), boots the app on
 * Robolectric, its host, from the launcher activity, follows it to the home screen as a user would
 * (through the guide pages of a first launch), waits for the home screen's version check, and
 * writes a PNG of each screen and dialog it reaches to target/screens/.
 * Run with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        WebApiServer.start();
        try {
            run();
        } finally {
            WebApiServer.stop();
        }
    }

    private void run() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        ViewPager2 guide = splash.findViewById(R.id.main_banner);
        if (guide.getAdapter() == null) {
            shot(splash, "splash");
        } else {
            int pages = guide.getAdapter().getItemCount();
            for (int page = 0; page < pages; page++) {
                guide.setCurrentItem(page, false);
                shadowOf(splash.getMainLooper()).idle();
                shot(splash, "guide_" + (page + 1));
            }
            View last = ((RecyclerView) guide.getChildAt(0)).findViewHolderForAdapterPosition(pages - 1).itemView;
            last.performClick();
        }
        Intent home = shadowOf(splash).getNextStartedActivity();
        while (home == null) {
            shadowOf(splash.getMainLooper()).idle();
            home = shadowOf(splash).getNextStartedActivity();
        }
        Activity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        shot(main, "home");
        for (long end = System.currentTimeMillis() + 10_000; ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end; ) {
            shadowOf(main.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (ShadowDialog.getLatestDialog() != null) {
            shot(main, ShadowDialog.getLatestDialog().getWindow().getDecorView(), "update");
        }
    }

    private static void shot(Activity activity, String name) throws IOException {
        shot(activity, activity.getWindow().getDecorView(), name);
    }

    private static void shot(Activity activity, View root, String name) throws IOException {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] " + activity.getClass().getSimpleName() + " -> target/screens/" + name + ".png");
    }
}
