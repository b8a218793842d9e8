/*
 * Defines the schema of search_history.db: a single history table of searched entries, created by
 * onCreate only when the file is first made. createTime is an integer column because
 * SearchHistoryDao stores epoch milliseconds in it and sorts on it.
 */
package com.cn.zennetro.xinhua_latuo.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class SearchHistoryDbHelper extends SQLiteOpenHelper {

    /**
     * history
     *      _id
     *      refid
     *      word
     *      pron
     *      content
     *      translateFont
     *      translateContent
     *      createTime
     */
    public SearchHistoryDbHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // refid has no unique constraint; single rows per entry come only from SearchHistoryDao
        // deleting by refid before each insert.
        db.execSQL("create table history(" +
                "_id integer primary key autoincrement," +
                "refid nvarchar(20), " +
                "word nvarchar(20)," +
                "pron nvarchar(20)," +
                "content text," +
                "translateFont nvarchar(20)," +
                "translateContent text," +
                " createTime integer);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
