/*
 * Process-wide manager that copies a database from assets into the app's database directory the
 * first time it is requested, then opens it read-write and caches the handle by name. getManager
 * initializes lazily from the Application, and the instance methods are synchronized, so one open
 * handle per name is kept.
 */
package com.cn.zennetro.xinhua_latuo.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cn.zennetro.xinhua_latuo.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * assets 中的数据库：第一次使用时复制到应用的数据库目录，每个数据库只打开一个实例
 */
public class AssetsDatabaseManager {
    private static AssetsDatabaseManager manager;
    private final Context context;
    private final Map<String, SQLiteDatabase> databases = new HashMap<>();

    private AssetsDatabaseManager(Context context) {
        // Keeps the application context, so the singleton never holds an Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized void initManager(Context context) {
        if (manager == null) {
            manager = new AssetsDatabaseManager(context);
        }
    }

    /**
     * 未初始化时用 Application 初始化
     */
    public static synchronized AssetsDatabaseManager getManager() {
        if (manager == null) {
            initManager(MyApplication.getInstance());
        }
        return manager;
    }

    public synchronized SQLiteDatabase getDatabase(String dbName) {
        SQLiteDatabase database = databases.get(dbName);
        // A cached handle that was closed elsewhere is reopened and replaces its map entry.
        if (database != null && database.isOpen()) {
            return database;
        }
        File file = context.getDatabasePath(dbName);
        // The asset is copied only when the file is absent; an existing file is reused as is.
        if (!file.exists()) {
            copyAsset(dbName, file);
        }
        database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        databases.put(dbName, database);
        return database;
    }

    public synchronized void closeDatabase(String dbName) {
        // Removed from the map so the next getDatabase opens a fresh handle.
        SQLiteDatabase database = databases.remove(dbName);
        if (database != null) {
            database.close();
        }
    }

    private void copyAsset(String dbName, File file) {
        // The databases directory may not exist yet on first run.
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(dbName);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // Deleting the partial file makes the next call copy again instead of opening a
            // truncated database.
            file.delete();
            throw new IllegalStateException("cannot copy database asset " + dbName, e);
        }
    }
}
