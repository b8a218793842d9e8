/*
 * Defines the schema of collection_words.db: a collection table of favorited entries and a
 * collection_file table of folders, joined by the fid value. SQLiteOpenHelper calls onCreate only
 * when the file does not yet exist, and onUpgrade leaves existing tables as they are.
 */
package com.cn.zennetro.xinhua_latuo.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class CollectionDbHelper extends SQLiteOpenHelper {

    /**
     * collection_file
     *      _id
     *      file_name
     *      fid
     *      default_file
     *      createTime
     *
     * collection
     *      _id
     *      refId
     *      pinyin
     *      keyword
     *      fid
     *      id
     *      content
     *      createTime
     */

    public CollectionDbHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite accepts nvarchar(n) with text affinity and does not enforce the length, so longer
        // strings are stored whole.
        db.execSQL("create table collection(" +
                "_id integer primary key autoincrement, " +
                "refId nvarchar(20)," +
                "pinyin nvarchar(10)," +
                "keyword nvarchar(20), " +
                "fid int," +
                "id integer, " +
                "content text, " +
                " createTime nvarchar(20)" +
                ");");
        // default_file holds 1 for the default folder and 0 or another value for the rest, as
        // CollectionDao writes and reads it.
        db.execSQL("create table collection_file(" +
                "_id integer primary key autoincrement, " +
                "file_name nvarchar(20), " +
                "fid integer, " +
                "default_file integer, " +//是否为默认收藏文件夹
                "createTime nvarchar(20)" +
                ");");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


}
