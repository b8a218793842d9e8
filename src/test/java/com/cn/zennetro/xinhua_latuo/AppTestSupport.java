package com.cn.zennetro.xinhua_latuo;

import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import com.cn.zennetro.xinhua_latuo.utils.ToastUtils;
import com.cn.zennetro.xinhua_latuo.utils.db.AssetsDatabaseManager;
import com.cn.zennetro.xinhua_latuo.utils.db.CollectionDao;
import com.cn.zennetro.xinhua_latuo.utils.db.SearchHistoryDao;
import com.cn.zennetro.xinhua_latuo.utils.language.SpUtil;

import org.junit.After;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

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

    /** Runs the main looper until the condition holds, for work that other threads post to it. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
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
