/*
 * Records searched entries in search_history.db through one lazily created shared instance.
 * addHistory deletes any row with the same refid before inserting, so each entry appears once and
 * a repeated search moves it to the top. createTime holds epoch milliseconds, which drives the
 * newest-first order of both the paged read and the full read; only the full read assigns item
 * types and icons.
 */
package com.cn.zennetro.xinhua_latuo.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.search.models.SearchMainItemBean;
import com.cn.zennetro.xinhua_latuo.utils.StringTypeCheckUtil;
import com.cn.zennetro.xinhua_latuo.utils.TraditionalChinesecharacterUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDao {

    private static SearchHistoryDao instance;
    private SearchHistoryDbHelper dbHelper;


    private String historyTable = "history";

    private SearchHistoryDao(Context context) {
        // Opens search_history.db at version 2; the helper's onUpgrade does nothing, so a database
        // already created at version 1 keeps its table unchanged.
        dbHelper = new SearchHistoryDbHelper(context, "search_history.db", null, 2);
    }

    public synchronized static SearchHistoryDao getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHistoryDao(context);
        }
        return instance;
    }


    public void addHistory(SearchMainItemBean searchMainItemBean) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Removing the old row first and inserting a fresh one with the current time is what moves
        // a repeated search to the front of the list.
        db.delete(historyTable, "refid = ?", new String[]{searchMainItemBean.getContentId()});

        String refId = searchMainItemBean.getContentId();
        String word = searchMainItemBean.getWord();
        String pron = searchMainItemBean.getPron();
        String content = searchMainItemBean.getContent();
        String translatFont = searchMainItemBean.getTranslateFont();
        String translateContent = searchMainItemBean.getTranslateContent();
        ContentValues values = new ContentValues();
        values.put("refid", refId);
        values.put("word", word);
        values.put("pron", pron);
        values.put("content", content);
        values.put("translateFont", translatFont);
        values.put("translateContent", translateContent);
        // Milliseconds keep searches made within the same second in order, unlike the day strings
        // used for collections.
        values.put("createTime", System.currentTimeMillis());
        db.insert(historyTable, null, values);
    }

    /**
     * 删除搜索记录
     *
     */
    public void deleteHistory(SearchMainItemBean searchMainItemBean) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(historyTable, "refid = ?", new String[]{searchMainItemBean.getContentId()});
    }

    public List<SearchMainItemBean> getHistoryPage(int page, int pageItem) {
        List<SearchMainItemBean> lstHistory = new ArrayList<>();
        //分页查询，page 从 0 开始
        String sql = "select * from " + historyTable + " order by createTime desc limit "
                +pageItem+" offset "+page*pageItem+";";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            SearchMainItemBean bean = new SearchMainItemBean();
            bean.setContentId(cursor.getString(cursor.getColumnIndex("refid")));
            bean.setWord(cursor.getString(cursor.getColumnIndex("word")));
            bean.setPron(cursor.getString(cursor.getColumnIndex("pron")));
            bean.setContent(cursor.getString(cursor.getColumnIndex("content")));
            bean.setTranslateFont(cursor.getString(cursor.getColumnIndex("translateFont")));
            bean.setTranslateContent(cursor.getString(cursor.getColumnIndex("translateContent")));
            // Every paged row gets type 1, without the word check that getAllHistory applies.
            bean.setType(1);
            lstHistory.add(bean);
        }
        cursor.close();
        return lstHistory;
    }

    public int getHistoryCount() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // count(*) yields one row even on an empty table, so the result is 0 rather than an error.
        Cursor cursor = db.query(historyTable, new String[]{"count(*)"}, null, null, null, null, null);
        cursor.moveToNext();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }


    /**
     * 获取搜索记录
     *
     */
    public List<SearchMainItemBean> getAllHistory() {
        List<SearchMainItemBean> lstHistory = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.query(historyTable, null, null, null, null, null, "createTime desc");//按时间降序排列
        // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop body never
        // runs and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            SearchMainItemBean bean = new SearchMainItemBean();
            bean.setContentId(cursor.getString(cursor.getColumnIndex("refid")));

            String word = cursor.getString(cursor.getColumnIndex("word"));
            bean.setWord(word);
            if(!TextUtils.isEmpty(word)){

                bean.setWordFanti(TraditionalChinesecharacterUtils.toTraditional(word));
            }
            bean.setPron(cursor.getString(cursor.getColumnIndex("pron")));
            bean.setContent(cursor.getString(cursor.getColumnIndex("content")));
            bean.setTranslateFont(cursor.getString(cursor.getColumnIndex("translateFont")));
            bean.setTranslateContent(cursor.getString(cursor.getColumnIndex("translateContent")));

            // A non-empty, all-Chinese word gives type 1, as do the two content ids written out
            // here; anything else, such as the word "hello", gives type 4.
            if ((!TextUtils.isEmpty(bean.getWord()) && StringTypeCheckUtil.isAllChinese(bean.getWord()))
                    || "LV01c7vb0w".equals(bean.getContentId()) || "LVIAB9asoQ".equals(bean.getContentId())) {
                bean.setType(1);
            } else {
                bean.setType(4);
            }
            bean.setIconId(R.mipmap.icon_history);
            lstHistory.add(bean);
            cursor.moveToNext();
        }
        cursor.close();
        return lstHistory;
    }
}
