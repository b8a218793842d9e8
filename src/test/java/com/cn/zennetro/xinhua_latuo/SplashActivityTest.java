package com.cn.zennetro.xinhua_latuo;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cn.zennetro.xinhua_latuo.mine.models.DetailCollections;
import com.cn.zennetro.xinhua_latuo.utils.db.AssetsDatabaseManager;
import com.cn.zennetro.xinhua_latuo.utils.db.CollectionDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestSupport {

    private static SplashActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    private static String startedActivity(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstLaunchShowsFiveGuidePagesAndTheLastPageTapOpensHome() {
        SplashActivity splash = launch();
        ViewPager2 banner = splash.findViewById(R.id.main_banner);
        LinearLayout dots = splash.findViewById(R.id.container_indicator);
        assertEquals(5, banner.getAdapter().getItemCount());
        assertEquals(5, dots.getChildCount());
        assertFalse(splash.getSharedPreferences("first_in", 0).getBoolean("first", true));

        banner.setCurrentItem(4, false);
        shadowOf(splash.getMainLooper()).idle();
        View lastPage = ((RecyclerView) banner.getChildAt(0)).findViewHolderForAdapterPosition(4).itemView;
        lastPage.performClick();

        assertEquals(MainActivity.class.getName(), startedActivity(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void swipingPastTheLastGuidePageOpensHome() {
        SplashActivity splash = launch();
        ViewPager2 banner = splash.findViewById(R.id.main_banner);
        banner.setCurrentItem(3, false);
        shadowOf(splash.getMainLooper()).idle();
        assertNull(startedActivity(splash));

        banner.setCurrentItem(4, false);
        banner.beginFakeDrag();
        banner.fakeDragBy(-40);
        banner.endFakeDrag();
        shadowOf(splash.getMainLooper()).idle();

        assertEquals(MainActivity.class.getName(), startedActivity(splash));
        assertNull(startedActivity(splash));
    }

    @Test
    public void laterLaunchShowsTheLogoThenHomeAfterOneSecondAndTheAppIsReady() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("first_in", 0).edit().putBoolean("first", false).commit();

        long start = System.currentTimeMillis();
        SplashActivity splash = launch();
        assertTrue(((ImageView) splash.findViewById(R.id.iv_splash)).getDrawable() instanceof BitmapDrawable);
        assertNull(startedActivity(splash));
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(System.currentTimeMillis() - start >= 900);
        assertEquals(MainActivity.class.getName(), startedActivity(splash));

        // MyApplication.onCreate: the default favourites folder, fonts and the dictionary database
        DetailCollections folder = CollectionDao.getInstance(app).getDefaultCollectionFile();
        assertEquals(app.getString(R.string.default_collection_jar), folder.getName());
        assertEquals(0, folder.getId());
        idleUntil(() -> MyApplication.getInstance().getSongTypeface() != null);
        try (Cursor cursor = AssetsDatabaseManager.getManager().getDatabase("lvdict.db")
                .rawQuery("SELECT refid FROM cndict WHERE keyword = ?", new String[]{"你"})) {
            assertEquals(1, cursor.getCount());
        }
    }
}
