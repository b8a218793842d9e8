/*
 * Keeps favorited dictionary entries and the folders that hold them in a local SQLite database,
 * reached through one lazily created shared instance. Entries live in the collection table and
 * folders in collection_file, and the two are linked by the fid column, so deleting a folder by
 * fid also removes its entries. Dates are stored as yyyy-MM-dd strings, so ordering by createTime
 * sorts by day only, and dates read back carry no time of day. One folder is marked as the default
 * through its default_file flag, which setDefaultCollectionFile moves and getDefaultCollectionFile
 * reads.
 */
package com.cn.zennetro.xinhua_latuo.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cn.zennetro.xinhua_latuo.mine.models.CollectionLvModel;
import com.cn.zennetro.xinhua_latuo.mine.models.DetailCollections;
import com.cn.zennetro.xinhua_latuo.utils.StringTypeCheckUtil;
import com.cn.zennetro.xinhua_latuo.utils.TraditionalChinesecharacterUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CollectionDao {

    /**
     * Created on the first getInstance call; the Context given then is the one the helper keeps,
     * and the arguments of later calls are ignored.
     */
    private static CollectionDao instance;
    private CollectionDbHelper dbHelper;


    private String collectionTable = "collection";
    private String collectionFileTable = "collection_file";

    private CollectionDao(Context context) {
        // Opens collection_words.db at schema version 1; CollectionDbHelper creates both tables
        // the first time the file is opened.
        dbHelper = new CollectionDbHelper(context, "collection_words.db", null, 1);
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot each build an instance
     * and open two helpers on the same file.
     */
    public synchronized static CollectionDao getInstance(Context context) {
        if (instance == null) {
            instance = new CollectionDao(context);
        }
        return instance;
    }

    public void addCollection(CollectionLvModel collectionLvModel) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("refId", collectionLvModel.getWordId());
        values.put("content", collectionLvModel.getContent());
        values.put("fid", collectionLvModel.getFid());
        // The id column holds the model's collection id, which is separate from the auto-increment
        // _id key and is what deleteCollectionById matches.
        values.put("id", collectionLvModel.getCollectionId());
        values.put("pinyin", collectionLvModel.getPron());
        values.put("keyword", collectionLvModel.getWord());
        SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd");
        // createTime is written only when a collected time exists; otherwise the column stays
        // null, and getCollectionsByFid then leaves the collected time unset when reading the row
        // back.
        if (collectionLvModel.getCollectedTime() != null) {

            values.put("createTime", sfd.format(collectionLvModel.getCollectedTime()));
        }
        db.insert(collectionTable, null, values);

    }

    /**
     * Unlike addCollection, the add time is formatted without a null check, so the model must
     * carry one.
     */
    public void addCollectionFile(DetailCollections detailCollections) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("file_name", detailCollections.getName());
        values.put("fid", detailCollections.getId());
        // A value of 1 marks the default folder; getDefaultCollectionFile selects on it, and
        // getCollectionFiles sorts it first.
        values.put("default_file", detailCollections.getIsDefault());
        SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd");
        values.put("createTime", sfd.format(detailCollections.getAddTime()));


        db.insert(collectionFileTable, null, values);

    }


    /**
     * 判断该ID是否已被收藏
     * 用于判断是否收藏
     */
    public boolean isCollected(String refId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // moveToNext on a fresh cursor is true exactly when at least one row matches, so the
        // answer covers every folder, not just one.
        Cursor cursor = db.rawQuery("select * from " + collectionTable + " where refId = ?", new String[]{refId});
        boolean result = cursor.moveToNext();
        cursor.close();
        return result;

    }

    /**
     * 根据Collection ID删除收藏
     */
    public void deleteCollectionById(int id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DELETE FROM " + collectionTable + " WHERE id = " + id);
    }

    /**
     * 删除收藏夹以及收藏夹下的所有收藏
     */
    public void deleteCollectionsByFid(int fid) {
        // Both tables are keyed on fid, so the folder row and every entry pointing at it are
        // removed.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DELETE FROM " + collectionFileTable + " WHERE fid = " + fid);
        db.execSQL("DELETE FROM " + collectionTable + " WHERE fid = " + fid);
    }

    public void deleteCollectionByFidAndRefId(String fid, String refId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The values are bound as arguments, and refid matches the refId column because SQLite
        // column names ignore case; the same word in other folders is kept.
        db.execSQL("DELETE FROM " + collectionTable + " WHERE fid = ? and refid = ?", new Object[]{fid, refId});
    }

    /**
     * 根据ids批量查找单词收藏
     *
     */
    public List<CollectionLvModel> getCollectionsByRefIds() {
        StringBuilder refIds = new StringBuilder();
        String idstring = refIds.substring(0, refIds.length() - 1);

        List<CollectionLvModel> lstCollections = new ArrayList<>();

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + collectionTable
                + " where refId in (" + idstring + ") "
                + " order by createTime desc;", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            CollectionLvModel collectionbean = new CollectionLvModel();
            collectionbean.setWordId(cursor.getString(cursor.getColumnIndex("refId")));
            collectionbean.setContent(cursor.getString(cursor.getColumnIndex("content")));
            lstCollections.add(collectionbean);
            cursor.moveToNext();
        }
        cursor.close();
        return lstCollections;
    }

    public boolean existsInFile(String refId, int fid) {
        boolean exists = false;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Unlike isCollected, the match is limited to one folder, so the same word can be present
        // in another folder while this returns false.
        Cursor cursor = db.rawQuery("select * from " + collectionTable + " where refId=? and fid="
                + fid, new String[]{refId});
        if (cursor.moveToFirst()) {
            exists = true;
        }
        return exists;
    }


    /**
     * 根据文件id获取该文件下的所有收藏（字典和词典都有）
     */
    public List<CollectionLvModel> getCollectionsByFid(int fid) {
        List<CollectionLvModel> lstCollections = new ArrayList<>();

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // yyyy-MM-dd strings sort lexically in date order, so ordering by the text column gives
        // newest day first; rows from the same day come in no set order.
        Cursor cursor = db.rawQuery("select * from " + collectionTable + " where fid = " + fid
                + " order by createTime desc ;", null);
        while (cursor.moveToNext()) {
            CollectionLvModel collectionbean = new CollectionLvModel();

            collectionbean.setWordId(cursor.getString(cursor.getColumnIndex("refId")));
            collectionbean.setCollectionId(cursor.getInt(cursor.getColumnIndex("id")));
            String keyword = cursor.getString(cursor.getColumnIndex("keyword"));
            collectionbean.setWord(keyword);
            // The traditional form is only computed for a non-empty keyword; otherwise it stays
            // unset.
            if(!TextUtils.isEmpty(keyword)){

                collectionbean.setFantiWord(TraditionalChinesecharacterUtils.toTraditional(keyword));
            }

            collectionbean.setContent(cursor.getString(cursor.getColumnIndex("content")));
            String str = cursor.getString(cursor.getColumnIndex("createTime"));
            SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd");
            // A row whose date will not parse, including a null createTime, is logged and kept
            // with no collected time, so one bad row does not end the list.
            try {
                Date date = sfd.parse(str);
                collectionbean.setCollectedTime(date);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A non-empty keyword made only of Chinese characters gives type 0 and reads pinyin;
            // anything else, such as the keyword "abc" or an empty one, gives type 4 and skips
            // pinyin.
            if (TextUtils.isEmpty(collectionbean.getWord()) || !StringTypeCheckUtil.isAllChinese(collectionbean.getWord())) {

                collectionbean.setItemType(4);//其他
            } else {

                collectionbean.setPron(cursor.getString(cursor.getColumnIndex("pinyin")));
                collectionbean.setItemType(0);//词语
            }

            lstCollections.add(collectionbean);
        }
        cursor.close();
        return lstCollections;
    }


    /**
     * 根据文件id获取其所有收藏条目的数量
     */
    public int getCountByFid(int fid) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // count(*) returns exactly one row even when the folder is empty, so moveToNext and
        // getInt(0) give 0 rather than failing.
        Cursor cursor = db.query(collectionTable, new String[]{"count(*)"}, "fid = " + fid, null, null, null, null);
        cursor.moveToNext();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * 获取全部收藏夹的内容，按添加时间降序
     */
    public List<DetailCollections> getCollectionFiles() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        List<DetailCollections> lstCollectionFiles = new ArrayList<>();
        // default_file descending puts the default folder (1) before the rest (0), then folders
        // are ordered newest day first.
        Cursor cursor = db.rawQuery("select * from " + collectionFileTable + "  order by default_file desc, createTime desc;", null);
        while (cursor.moveToNext()) {
            DetailCollections detailCollections = new DetailCollections();
            detailCollections.setName(cursor.getString(cursor.getColumnIndex("file_name")));
            detailCollections.setId(cursor.getInt(cursor.getColumnIndex("fid")));
            detailCollections.setIsDefault(cursor.getInt(cursor.getColumnIndex("default_file")));
            String str = cursor.getString(cursor.getColumnIndex("createTime"));
            SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = sfd.parse(str);
                detailCollections.setAddTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            lstCollectionFiles.add(detailCollections);
        }
        cursor.close();
        return lstCollectionFiles;
    }

    /**
     * 获取默认收藏夹
     */
    public DetailCollections getDefaultCollectionFile() {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        DetailCollections detailCollections = null;
        Cursor cursor = db.rawQuery("select * from " + collectionFileTable + " where default_file = 1", null);
        // If several rows carried the flag, each pass overwrites the result, so the last row
        // returned wins; with no match the method returns null.
        while (cursor.moveToNext()) {
            detailCollections = new DetailCollections();
            detailCollections.setName(cursor.getString(cursor.getColumnIndex("file_name")));
            detailCollections.setId(cursor.getInt(cursor.getColumnIndex("fid")));
            detailCollections.setIsDefault(cursor.getInt(cursor.getColumnIndex("default_file")));
            String str = cursor.getString(cursor.getColumnIndex("createTime"));
            SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = sfd.parse(str);
                detailCollections.setAddTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return detailCollections;
    }

    public void setDefaultCollectionFile(int fid) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The flag is cleared everywhere before it is set, so at most one default remains; doing
        // the steps in the other order would clear the new default as well, and an fid matching no
        // folder leaves no default at all.
        db.execSQL("UPDATE " + collectionFileTable + " SET default_file = 0  WHERE default_file = 1 ");
        db.execSQL("UPDATE " + collectionFileTable + " SET default_file = 1  WHERE fid = " + fid);
    }

    public void renameCollectionFile(String name, int fid) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The new name is bound as an argument, so quotes in it need no escaping.
        db.execSQL("UPDATE " + collectionFileTable + " SET file_name = ?  WHERE fid = " + fid, new Object[]{name});
    }

}
