package com.cn.zennetro.xinhua_latuo;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.zennetro.xinhua_latuo.constant.MyUrl;
import com.cn.zennetro.xinhua_latuo.utils.ToastUtils;
import com.cn.zennetro.xinhua_latuo.utils.db.AssetsDatabaseManager;
import com.cn.zennetro.xinhua_latuo.utils.db.CollectionDao;
import com.cn.zennetro.xinhua_latuo.utils.db.SearchHistoryDao;
import com.cn.zennetro.xinhua_latuo.utils.language.SpUtil;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's Robolectric tests. Robolectric keeps static fields between tests, so the app's
 * singletons, which hold the first Context they were given, are closed and dropped after each
 * test; the next test's MyApplication then creates them afresh.
 */
public abstract class AppTestSupport {

    @After
    public void resetSingletons() throws Exception {
        closeHelper(CollectionDao.class);
        closeHelper(SearchHistoryDao.class);
        AssetsDatabaseManager manager = (AssetsDatabaseManager) staticField(AssetsDatabaseManager.class, "manager").get(null);
        if (manager != null) {
            manager.closeDatabase("lvdict.db");
        }
        for (Class<?> type : new Class<?>[]{CollectionDao.class, SearchHistoryDao.class, SpUtil.class}) {
            staticField(type, "instance").set(null, null);
        }
        staticField(AssetsDatabaseManager.class, "manager").set(null, null);
        staticField(ToastUtils.class, "toast").set(null, null);
    }

    /** Runs what is posted to the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work that other threads post to it. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            Thread.sleep(10);
        }
        idle();
    }

    /** Opens a screen as the app does, from an intent. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen that {@code from} started last, which must be of the given type. */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks a row, or the view with the given id in it. */
    protected static void click(RecyclerView rv, int position, int id) {
        View row = row(rv, position);
        (id == 0 ? row : row.findViewById(id)).performClick();
        idle();
    }

    /** Each row as the texts it shows, the glosses of search rows left out. */
    protected static List<String> rows(RecyclerView rv) {
        List<String> rows = new ArrayList<>();
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            rows.add(texts(row(rv, p)).trim());
        }
        return rows;
    }

    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE || view.getId() == R.id.tv_search_main_content) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** The CDN URL the app signs for a file: auth_key = secs-0-0-md5("/dir/file-secs-0-0-" + key). */
    private static String signedUrl(String dir, String file, long secs) {
        String key = secs + "-0-0-";
        String base = dir.equals("chinese") ? MyUrl.cdnChineseBaseUrl : MyUrl.cdnLatviaBaseUrl;
        return base + file + "?auth_key=" + key + DigestUtils.md5Hex("/" + dir + "/" + file + "-" + key + MyUrl.latviaResourceVersion);
    }

    /**
     * Accepts the signed URLs of the file for the next five seconds as playable sources, which take
     * 100 ms to prepare and play for 1 s; returns them.
     */
    protected static Set<DataSource> playable(String dir, String file) {
        Set<DataSource> sources = new HashSet<>();
        long secs = System.currentTimeMillis() / 1000;
        for (long s = secs; s <= secs + 5; s++) {
            sources.add(DataSource.toDataSource(signedUrl(dir, file, s)));
        }
        sources.forEach(source -> ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(1000, 100)));
        return sources;
    }

    /** A player a tap made: it prepares without holding up the main thread, then plays, and is released once played. */
    protected static void assertPlaysAndIsReleased(ShadowMediaPlayer player) {
        assertEquals(ShadowMediaPlayer.State.PREPARING, player.getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    /** Runs the steps, waits for the worker threads they started, and returns what those threw. */
    protected static List<Throwable> crashesOf(Runnable steps) throws InterruptedException {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        try {
            steps.run();
            for (Thread worker : Thread.getAllStackTraces().keySet()) {
                if (!before.contains(worker) && worker.getName().startsWith("Thread-")) {
                    worker.join(5000);
                }
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        return crashes;
    }

    private static void closeHelper(Class<?> daoType) throws Exception {
        Object dao = staticField(daoType, "instance").get(null);
        if (dao != null) {
            Field helper = daoType.getDeclaredField("dbHelper");
            helper.setAccessible(true);
            ((SQLiteOpenHelper) helper.get(dao)).close();
        }
    }

    private static Field staticField(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
