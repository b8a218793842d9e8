/*
 * Shows dictionary search results in a list: onCreate reads the query type and text from the
 * arguments and starts a thread that queries the lvdict.db database, fills items, and then posts
 * to the UI thread to build the RecyclerView, its adapter and the click listener. The tuijian,
 * tongyin and tongbushou types add flat content rows. The pinyin type adds a pinyin title row
 * before each reading's rows. The yingwen type builds two collapsible groups, entries (group 1)
 * and example sentences (group 2), each made of a header, its loaded rows and a "more" row, loaded
 * pageSize rows at a time. Tapping a header opens or closes its group, tapping a content row opens
 * its detail through SearchActivity or sends the user to login, and tapping a "more" row loads the
 * next page on the main thread and then redraws the list.
 */
package com.cn.zennetro.xinhua_latuo.search.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.zennetro.xinhua_latuo.MyApplication;
import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.common.FreeWordsStr;
import com.cn.zennetro.xinhua_latuo.interfaces.OnItemClickListener;
import com.cn.zennetro.xinhua_latuo.mine.activities.LoginActivity;
import com.cn.zennetro.xinhua_latuo.search.activies.SearchActivity;
import com.cn.zennetro.xinhua_latuo.search.adapters.SearchResultAdapter;
import com.cn.zennetro.xinhua_latuo.search.models.SearchItem;
import com.cn.zennetro.xinhua_latuo.search.models.SearchItemContent;
import com.cn.zennetro.xinhua_latuo.search.models.SearchItemTitle;
import com.cn.zennetro.xinhua_latuo.search.models.SearchMainItemBean;
import com.cn.zennetro.xinhua_latuo.utils.CommonContentStringUtils;
import com.cn.zennetro.xinhua_latuo.utils.HexUtil;
import com.cn.zennetro.xinhua_latuo.utils.LogUtil;
import com.cn.zennetro.xinhua_latuo.utils.PinyinUtil;
import com.cn.zennetro.xinhua_latuo.utils.StringTypeCheckUtil;
import com.cn.zennetro.xinhua_latuo.utils.db.AssetsDatabaseManager;
import com.cn.zennetro.xinhua_latuo.utils.language.SpUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The arguments must carry show_type and word, because the loading thread calls methods on both;
 * newInstance and newInstanceWithCount set them under the keys below.
 */
public class SearchResultFragment extends Fragment {
    /**
     * Bundle keys shared by the two factory methods and onCreate.
     */
    private static final String SHOW_TYPE_KEY = "show_type";
    private static final String WORD_KEY = "word";
    private static final String COUNT_KEY = "count";
    private String showType;
    private String word;
    private View rootView;
    private RecyclerView recyclerView;
    private SearchResultAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Group headers in the order they were built; when a closed header is tapped, its stored rows
     * are found here by matching group id.
     */
    private List<SearchItemTitle> titleList = new ArrayList<>();
    /**
     * The flat list the adapter shows; headers, content rows, more rows and pinyin titles all sit
     * here, told apart by the item types set in this class: 0 header, 1 content, 2 more, 3 pinyin
     * title.
     */
    private List<SearchItem> items = new ArrayList<>();
    private ImageView noResultIcon;
    private TextView noResultText;

    private AssetsDatabaseManager dbManager;
    private SQLiteDatabase database;

    private SearchItemTitle wordHeader; // 词条标题
    private SearchItemTitle wordMoreItem; // 词条返回多少条部分
    /**
     * Every loaded entry row, whether or not group 1 is currently open.
     */
    private List<SearchItemContent> wordContents = new ArrayList<>();
    private SearchItemTitle exampleHeader; // 例句标题
    private SearchItemTitle exampleMoreItem; // 例句返回多少条部分
    private List<SearchItemContent> exampleContents = new ArrayList<>();

    // 词条部分
    private int wordTotal; // 结果总个数
    private int wordLoaded; //已加载的个数
    private int wordPage; //当前页码
    private int wordPageCount; //总页码
    private int examplePageCount;
    private int exampleTotal;
    private int exampleLoaded;
    private int examplePage;
    /**
     * Rows per page for both English groups; e.g. 65 entries give 65 / 30 = 2 with remainder 5, so
     * wordPageCount is 3 and the pages start at rows 0, 30 and 60.
     */
    private int pageSize = 30;

    private String count;
    private String token;
    // Taken in onCreate, so the loading thread still has it if the fragment is detached meanwhile.
    private FragmentActivity activity;

    /**
     * Message codes sent to handler after a page has been added to items.
     */
    private static final int MSG_WORDS_LOADED = 1;
    private static final int MSG_EXAMPLES_LOADED = 2;
    /**
     * Runs on the main thread, so the adapter is told about inserts only after the page load has
     * already changed items.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_WORDS_LOADED: // 词条部分 加载状态改变
                    // 请求结束后的状态变化: the page went into the open group or only into the
                    // closed group's stored list, and the header count and "more" title changed,
                    // so the whole list is redrawn.
                    adapter.notifyDataSetChanged();
                    break;
                case MSG_EXAMPLES_LOADED: // 词典例句部分 加载状态改变
                    // As for words; the word group above may be open or closed.
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    /**
     * 在数据加载完毕后初始化列表视图。
     */
    private void initViews(View rootView) {
        // Called on the UI thread only after the loading thread has finished its queries, so items
        // is complete for the flat and pinyin types and holds the first pages for yingwen.
        noResultText = rootView.findViewById(R.id.tv_no_search_list);
        noResultIcon = rootView.findViewById(R.id.iv_no_search_list);

        recyclerView = rootView.findViewById(R.id.rv_search_result_list);
        // The header and paging handlers later change items and then call notifyDataSetChanged on
        // this adapter.
        adapter = new SearchResultAdapter(getActivity(), items, word);
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // An empty items list, e.g. a word with no matches or the bihua type, which adds no rows,
        // shows the no-result icon and text instead of rows.
        if (items.size() > 0) {
            noResultIcon.setVisibility(View.GONE);
            noResultText.setVisibility(View.GONE);
        } else {
            noResultIcon.setVisibility(View.VISIBLE);
            noResultText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 通过show_type即查询类型,来加载相关数据库的相关数据。
     */
    private void loadData() {
        LogUtil.log("word==" + word);
        // All queries run off the main thread; building the views is handed back through
        // runOnUiThread once they are done.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The database is opened here and closed in onDestroy; the reference this work
                // holds defers that close until its queries are done.
                database = dbManager.getDatabase("lvdict.db");
                database.acquireReference();
                String sql;
                if (showType.equals("tuijian")) {
                    // The word may hold several keys separated by commas; each is unquoted and
                    // queried in turn, so results follow key order, e.g. 'a','b' runs two queries,
                    // for a and for b.
                    String[] parts = word.split(",");
                    for (int i = 0; i < parts.length; i++) {
                        sql = "SELECT * FROM cndict WHERE keyword = ? ORDER BY id";
                        appendSearchItems(sql, new String[]{unquoteLiteral(parts[i])});
                    }
                } else if (showType.equals("pinyin")) {
                    loadPinyinResults();
                } else if (showType.equals("tongyin")) {
                    String[] parts = word.split(",");
                    for (int i = 0; i < parts.length; i++) {
                        // Finds every entry whose pinyin matches any pinyin of the key, joined to
                        // cnmain for its content; DISTINCT drops repeats from entries sharing a
                        // refid, and only refid and content columns come back.
                        sql = "SELECT DISTINCT m.refid, m.content FROM cndict cn LEFT JOIN cnmain m ON cn.refid = m.refid WHERE cn.pinyin IN ( SELECT pinyin FROM cndict WHERE keyword = ? )ORDER BY m.id";
                        appendSearchItems(sql, new String[]{unquoteLiteral(parts[i])});
                    }
                } else if (showType.equals("tongbushou")) {
                    String[] parts = word.split(",");
                    for (int i = 0; i < parts.length; i++) {
                        // Same shape as the tongyin query but matched on bsindex; the IS NOT NULL
                        // filter means a key with no bsindex yields no rows.
                        sql = "SELECT   DISTINCT m.refid, m.content FROM cndict cn INNER JOIN cnmain m ON cn.refid = m.refid WHERE cn.bsindex IN ( SELECT bsindex FROM cndict WHERE keyword = ? AND bsindex IS NOT NULL ) ORDER BY m.id";
                        appendSearchItems(sql, new String[]{unquoteLiteral(parts[i])});
                    }
                } else if (showType.equals("yingwen")) {
                    // 查询词条
                    // 词条第0页
                    if (wordPage == 0) {
                        // Counted from the tables and rows the pages are loaded from.
                        sql = "SELECT count(*) FROM enentrys en LEFT JOIN maindict m ON en.refid = m.refid WHERE en.keyword match (?) AND type = 1 ORDER BY m.id";
                        // Only the first load counts totals; later paging reuses wordTotal and
                        // wordPageCount.
                        wordTotal = queryCount(sql, new String[]{word});
                        // Rounds up: 60 gives 2 pages, 61 gives 3, and 0 gives 0, which skips the
                        // header below.
                        wordPageCount = wordTotal % pageSize > 0 ? wordTotal / pageSize + 1 : wordTotal / pageSize;
                    }
                    // 例句第0页
                    if (examplePage == 0) {
                        // 获取总数
                        sql = "SELECT count(*) FROM enentrys en LEFT JOIN maindict m ON en.refid = m.refid WHERE en.keyword match (?) AND type = 2 ORDER BY m.id";
                        exampleTotal = queryCount(sql, new String[]{word});
                        examplePageCount = exampleTotal % pageSize > 0 ? exampleTotal / pageSize + 1 : exampleTotal / pageSize;
                    }

                    // 构造item
                    // 搜索到的词条不为空
                    if (wordPage == 0 && wordPageCount > 0) {
                        // The int stored under the saved language string chooses the word order: 0
                        // puts the label before the quoted word, any other value puts it after.
                        String all_language = SpUtil.getInstance(activity).getString("language");
                        if (SpUtil.getInstance(MyApplication.getInstance()).getInt(all_language) == 0) {
                            wordHeader = new SearchItemTitle(activity.getString(R.string.meaning_contains) + "\"" + word + "\"", 0);
                        } else {
                            wordHeader = new SearchItemTitle("\"" + word + "\"" + activity.getString(R.string.meaning_contains), 0);
                        }
                        wordMoreItem = new SearchItemTitle(activity.getString(R.string.add_more), 0);
                        // Group id 1 ties the header, its more row and its content rows together;
                        // the header starts open so the first page is inserted straight into
                        // items.
                        wordHeader.setGroupId(1);
                        wordHeader.setItemType(0);
                        wordHeader.setOpen(true);
                        titleList.add(wordHeader);
                        items.add(wordHeader);
                        // The header is given the same list that each page grows, so reopening the
                        // group brings back every page loaded so far.
                        wordHeader.setWordList(wordContents);
                        wordMoreItem.setGroupId(1);
                        wordMoreItem.setItemType(2);
                        // The more row follows the header directly; loadMoreWords inserts each
                        // page just before it.
                        items.add(wordMoreItem);
                    }
                    // 构造item
                    // 搜索到的例句不为空
                    if (examplePage == 0 && examplePageCount > 0) {
                        String all_language = SpUtil.getInstance(activity).getString("language");
                        if (SpUtil.getInstance(MyApplication.getInstance()).getInt(all_language) == 0) {
                            exampleHeader = new SearchItemTitle(activity.getString(R.string.examples_contains) + "\"" + word + "\"", 0);
                        } else {
                            exampleHeader = new SearchItemTitle("\"" + word + "\"" + activity.getString(R.string.examples_contains), 0);
                        }
                        exampleMoreItem = new SearchItemTitle(activity.getString(R.string.add_more), 0);
                        exampleHeader.setGroupId(2);
                        exampleHeader.setItemType(0);
                        exampleHeader.setOpen(true);
                        titleList.add(exampleHeader);
                        items.add(exampleHeader);
                        exampleHeader.setWordList(exampleContents);
                        exampleMoreItem.setGroupId(2);
                        exampleMoreItem.setItemType(2);
                        items.add(exampleMoreItem);
                    }
                    //加载词条结果
                    loadMoreWords();
                    //加载例句结果
                    loadMoreExamples();
                } else if (showType.equals("bihua")) {
                } else {
                    // Any other type releases the reference and returns without calling initViews
                    // or setupItemClick.
                    database.releaseReference();
                    return;
                }
                database.releaseReference();
                // Uses the activity field rather than getActivity(), which can return null once
                // the fragment is detached.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initViews(rootView);
                        setupItemClick();
                    }
                });
            }
        }).start();
    }

    /**
     * 加载拼音检索的结果。
     */
    private void loadPinyinResults() {
        String sql;

        // Pinyin that already passes the tone check is looked up once; otherwise the word is tried
        // with the digits 1 to 5 appended, e.g. hao as hao1 to hao5, each reading with matches
        // getting its own title.
        if (StringTypeCheckUtil.isPinyinWithTones(word)) {
            sql = "SELECT m.refid, m.content FROM cnentrys cn LEFT JOIN maindict m ON cn.refid = m.refid WHERE cn.pinyin = ? ORDER BY m.id";
            List<SearchItemContent> contents = new ArrayList<>();

            Cursor cursor = database.rawQuery(sql, new String[]{word});

            // On an empty result isAfterLast is true at once, so the loop adds nothing.
            cursor.moveToFirst();
            int refIdIndex = cursor.getColumnIndex("refid");
            int contentIndex = cursor.getColumnIndex("content");
            while (!cursor.isAfterLast()) {
                String refId = cursor.getString(refIdIndex);
                String content = cursor.getString(contentIndex);
                // The stored content is hex text; the decoded form feeds buildCnContent for
                // display, while the raw value is kept through setEnContent.
                String resultContent = HexUtil.hexToString(content);
                String builtContent = CommonContentStringUtils.buildCnContent(refId, resultContent);
                SearchItemContent con = new SearchItemContent();
                con.setWordId(refId);
                con.setItemType(1);
                con.setEnContent(content);
                con.setContent(builtContent);
                contents.add(con);
                cursor.moveToNext();
            }

            // A reading with no rows adds neither title nor rows; otherwise the formatted pinyin
            // title comes before its rows.
            if (contents.size() > 0) {
                SearchItem pyItem = new SearchItemTitle(PinyinUtil.formatPinyin(word), 0);
                pyItem.setItemType(3);
                items.add(pyItem);
                items.addAll(contents);
            }
        } else {//依次拼接声调1-5再搜索

            for (int i = 1; i < 6; i++) {
                sql = "SELECT m.refid, m.content FROM cnentrys cn LEFT JOIN maindict m ON cn.refid = m.refid WHERE cn.pinyin = ? ORDER BY m.id";
                List<SearchItemContent> contents = new ArrayList<>();

                Cursor cursor = database.rawQuery(sql, new String[]{word + i});

                cursor.moveToFirst();
                int refIdIndex = cursor.getColumnIndex("refid");
                int contentIndex = cursor.getColumnIndex("content");
                while (!cursor.isAfterLast()) {
                    String refId = cursor.getString(refIdIndex);
                    String content = cursor.getString(contentIndex);
                    String resultContent = HexUtil.hexToString(content);
                    String builtContent = CommonContentStringUtils.buildCnContent(refId, resultContent);
                    SearchItemContent con = new SearchItemContent();
                    con.setWordId(refId);
                    con.setItemType(1);
                    con.setEnContent(content);
                    con.setContent(builtContent);
                    contents.add(con);
                    cursor.moveToNext();
                }
                if (contents.size() > 0) {
                    SearchItem pyItem = new SearchItemTitle(PinyinUtil.formatPinyin(word + i), 0);
                    pyItem.setItemType(3);
                    items.add(pyItem);
                    items.addAll(contents);
                }
            }
        }
    }

    /**
     * 执行SQL查询语句，并将结果添加至items。
     *
     * @param sql 查询语句
     */
    private void appendSearchItems(String sql) {
        // Overload for queries without bound arguments.
        appendSearchItems(sql, null);
    }

    /**
     * Adds every row to items directly, without a group header. Columns that are absent from the
     * query (keyword and pinyin of the same-sound and same-radical queries) give an index of -1
     * and are left null.
     */
    private void appendSearchItems(String sql, String[] selectionArgs) {
        List<SearchItemContent> contents = new ArrayList<>();
        // SQL查询语句
        Cursor cursor = database.rawQuery(sql, selectionArgs);
        cursor.moveToFirst();
        // refid and content must be in the query; keyword and pinyin are optional, as the existing
        // note describes.
        int refIdIndex = cursor.getColumnIndex("refid");
        int keywordIndex = cursor.getColumnIndex("keyword");
        int pinyinIndex = cursor.getColumnIndex("pinyin");
        int contentIndex = cursor.getColumnIndex("content");
        while (!cursor.isAfterLast()) {
            String refId = cursor.getString(refIdIndex);
            String keyword = keywordIndex < 0 ? null : cursor.getString(keywordIndex);
            String pinyin = pinyinIndex < 0 ? null : cursor.getString(pinyinIndex);
            String content = cursor.getString(contentIndex);
            SearchItemContent con = new SearchItemContent();
            con.setWordId(refId);
            con.setItemType(1);
            con.setEnContent(content);
            con.setWord(keyword);
            con.setPronunciation(pinyin);
            contents.add(con);
            items.add(con);
            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * Strips one pair of matching single or double quotes from the trimmed value and turns each
     * doubled inner quote into one, as SQL literals do: 'it''s' gives it's. A value without a
     * matching pair, or shorter than two characters, is returned as given, untrimmed.
     */
    private static String unquoteLiteral(String value) {
        String trimmed = value.trim();
        if (trimmed.length() >= 2) {
            char q = trimmed.charAt(0);
            if ((q == '\'' || q == '"') && trimmed.charAt(trimmed.length() - 1) == q) {
                String quote = String.valueOf(q);
                return trimmed.substring(1, trimmed.length() - 1).replace(quote + quote, quote);
            }
        }
        return value;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments showType and word stay null and the loading thread cannot run its
        // queries.
        if (getArguments() != null) {
            showType = getArguments().getString(SHOW_TYPE_KEY);
            word = getArguments().getString(WORD_KEY);
            count = getArguments().getString(COUNT_KEY);
        }
        dbManager = AssetsDatabaseManager.getManager();
        activity = getActivity();
        // Loading starts before the view exists; the result reaches the view through
        // runOnUiThread, which then uses rootView.
        loadData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field so initViews can find the list and no-result views when the loading
        // thread is done.
        rootView = inflater.inflate(R.layout.fragment_search_result, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Closed through the manager under the same name that loadData and the paging runnable
        // open.
        dbManager.closeDatabase("lvdict.db");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume from the login preferences; an empty string stands for no saved
        // token.
        token = MyApplication.getInstance().getSharedPreferences("login", Context.MODE_PRIVATE).getString("token", "");
    }

    /**
     * 初始化列表项点击监听
     */
    private void setupItemClick() {
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View childView) {
                //获取当前Item类型的分组ID，便于区分是点击了词条还是点击了例句
                int groupId = items.get(position).getGroupId();

                //如果点击的是分组抬头部分。
                if (items.get(position).getItemType() == 0) {
                    // Opening inserts the group's stored rows right after the header, taken from
                    // titleList by group id; closing removes every content row (type 1) of that
                    // group, leaving the header and its more row in place.
                    if (!((SearchItemTitle) items.get(position)).isOpen()) {
                        ((SearchItemTitle) items.get(position)).setOpen(true);
                        for (int i = 0; i < titleList.size(); i++) {
                            if (titleList.get(i).getGroupId() == groupId) {
                                if (titleList.get(i) != null && titleList.get(i).getWordList() != null) {
                                    // Inserting at position + 1 puts the rows between the header
                                    // and the group's more row, where loadMoreWords also puts new
                                    // pages.
                                    items.addAll(position + 1, titleList.get(i).getWordList());
                                    break;
                                }
                            }
                        }
                    } else {
                        ((SearchItemTitle) items.get(position)).setOpen(false);
                        // Rows are removed through the iterator so the list can shrink while it is
                        // walked.
                        Iterator<SearchItem> iterator = items.iterator();
                        while (iterator.hasNext()) {
                            SearchItem item = iterator.next();
                            if (item.getGroupId() == groupId) {
                                if (item.getItemType() == 1)
                                    iterator.remove();
                            }
                        }
                    }
                    // Both opening and closing shift positions of all rows below, so the whole
                    // list is redrawn.
                    adapter.notifyDataSetChanged();
                } else if (items.get(position).getItemType() == 1) {// 点击的是item内容部分
                    // Two fixed entry ids open their detail without a login check and are added to
                    // search history using lookup values from FreeWordsStr; every other entry
                    // needs a saved token or LoginActivity is started.
                    String wordId = ((SearchItemContent) items.get(position)).getWordId();
                    // The host activity must be a SearchActivity; showDetail and searchHistoryDao
                    // are reached through it.
                    SearchActivity searchActivity = (SearchActivity) getActivity();
                    if ("LV01c7vb0w".equals(wordId))// 点击 你
                    {
                        ((SearchActivity) getActivity()).searchHistoryDao.addHistory(new SearchMainItemBean(-1, true, -1, (FreeWordsStr.getInstance().getLookup()).get("你"), "", "ni",
                                R.mipmap.icon_voice, "", "LV01c7vb0w", "", "", 1));
                        searchActivity.showDetail(wordId, -1);
                    } else if ("LVIAB9asoQ".equals(wordId))// 点击 好
                    {
                        ((SearchActivity) getActivity()).searchHistoryDao.addHistory(new SearchMainItemBean(-1, true, -1, (FreeWordsStr.getInstance().getLookup().get("好")), "", "hao",
                                R.mipmap.icon_voice, "", "LVIAB9asoQ", "", "", 1));
                        searchActivity.showDetail(wordId, -1);
                    } else {
                        // The token is read again at click time, so a login completed after the
                        // last onResume is taken into account.
                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
                        String token = sharedPreferences.getString("token", "");
                        if ((TextUtils.isEmpty(token))) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            searchActivity.showDetail(wordId, 1);
                            LogUtil.log(((SearchItemContent) items.get(position)).getEnContent());
                            if (!TextUtils.isEmpty(token)) {
                            }

                        }
                    }
                } else if (items.get(position).getItemType() == 2) {
                    // Paging runs on the main thread, where the adapter reads items. The handler
                    // message is sent only after items has been changed. The database is taken
                    // again, as a page opened from here may have closed it.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            database = dbManager.getDatabase("lvdict.db");
                            if (items.get(position).getGroupId() == 1) {
                                // Each tap loads at most one page; once wordLoaded equals
                                // wordTotal a tap on this more row does nothing.
                                if (wordLoaded < wordTotal) {
                                    loadMoreWords();
                                    handler.sendEmptyMessage(MSG_WORDS_LOADED);//注意：不是在改变前，而是改变后。
                                }
                            } else if (items.get(position).getGroupId() == 2) {
                                if (exampleLoaded < exampleTotal) {
                                    loadMoreExamples();
                                    handler.sendEmptyMessage(MSG_EXAMPLES_LOADED);
                                }
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * No count is stored, so onCreate reads null for it.
     */
    public static SearchResultFragment newInstance(String showType, String word) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putString(SHOW_TYPE_KEY, showType);
        args.putString(WORD_KEY, word);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance, but also stores count for onCreate to read.
     */
    public static SearchResultFragment newInstanceWithCount(String showType, String word, String count) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putString(SHOW_TYPE_KEY, showType);
        args.putString(WORD_KEY, word);
        args.putString(COUNT_KEY, count);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Loads page wordPage of the entry group: page 2 uses LIMIT 60, 30, giving rows 60 to 89 in
     * m.id order.
     */
    private void loadMoreWords() {
        if (wordLoaded < wordTotal) {
            //sql查询语句
            String sql = "SELECT m.rowId, en.keyword, m.refid, m.content FROM enentrys en LEFT JOIN maindict m ON en.refid = m.refid WHERE en.keyword MATCH (?) AND type = 1 ORDER BY m.id limit " + (wordPage * pageSize) + ", " + pageSize;
            // Runs on the loading thread for the first page and on the main thread for later
            // pages, using whichever database reference was set last.
            Cursor cursor = database.rawQuery(sql, new String[]{word});
            cursor.moveToFirst();
            int refIdIndex = cursor.getColumnIndex("refid");
            int contentIndex = cursor.getColumnIndex("content");
            // wordContents keeps every loaded page, as the header restores it when the group is
            // opened again; page holds this one.
            List<SearchItemContent> page = new ArrayList<>();
            while (!cursor.isAfterLast()) {
                String refId = cursor.getString(refIdIndex);
                String content = cursor.getString(contentIndex);
                String resultContent = HexUtil.hexToString(content);
                String builtContent = CommonContentStringUtils.buildCnContent(refId, resultContent);
                SearchItemContent con = new SearchItemContent();
                con.setGroupId(1);
                con.setWordId(refId);
                con.setItemType(1);
                con.setEnContent(content);
                con.setContent(builtContent);
                page.add(con);
                cursor.moveToNext();
            }
            cursor.close();
            wordContents.addAll(page);
            // 将新查询到的集合加到原集合: in an open group just above its "more" row; a closed
            // group shows them from wordContents when opened.
            if (wordHeader.isOpen()) {
                // The more row stays after the group's loaded rows, so its index is the insert
                // point that keeps pages in order.
                items.addAll(items.indexOf(wordMoreItem), page);
            }
            // 改变查询到的结果数量，
            this.wordLoaded += page.size();
            // The header shows how many rows are loaded so far, e.g. 30 after the first page of
            // 65, then 60, then 65.
            wordHeader.setCount(wordLoaded);
            // When every row is in, the more row's title switches to the all-found text, and
            // further taps stop at the check in the click handler.
            if (wordLoaded == wordTotal) {
                wordMoreItem.setTitle(activity.getString(R.string.all_find));
            }
            // The page is advanced after the insert.
            wordPage++;
        }
    }

    /**
     * Pages group 2 the same way as loadMoreWords, using the example counters, exampleContents and
     * the example header and more row.
     */
    private void loadMoreExamples() {
        if (exampleLoaded < exampleTotal) {
            //sql查询语句
            String sql = "SELECT m.rowId, en.keyword, m.refid, m.content FROM enentrys en LEFT JOIN maindict m ON en.refid = m.refid WHERE en.keyword MATCH (?) AND type = 2 ORDER BY m.id limit " + (examplePage * pageSize) + ", " + pageSize;
            // Same MATCH on the word as the count query, restricted to type 2 rows.
            Cursor cursor = database.rawQuery(sql, new String[]{word});
            cursor.moveToFirst();
            int refIdIndex = cursor.getColumnIndex("refid");
            int contentIndex = cursor.getColumnIndex("content");
            // As for words, exampleContents keeps every loaded page.
            List<SearchItemContent> page = new ArrayList<>();
            while (!cursor.isAfterLast()) {
                String refId = cursor.getString(refIdIndex);
                String content = cursor.getString(contentIndex);
                String resultContent = HexUtil.hexToString(content);
                String builtContent = CommonContentStringUtils.buildCnContent(refId, resultContent);
                SearchItemContent con = new SearchItemContent();
                con.setGroupId(2);
                con.setWordId(refId);
                con.setItemType(1);
                con.setEnContent(content);
                con.setContent(builtContent);
                page.add(con);
                cursor.moveToNext();
            }
            cursor.close();
            exampleContents.addAll(page);
            // 将新查询到的集合加到原集合: just above the example "more" row, wherever the
            // word group above left it open or closed.
            if (exampleHeader.isOpen()) {
                // The group 1 rows above may be shown or hidden, so the more row's index is looked
                // up fresh each time.
                items.addAll(items.indexOf(exampleMoreItem), page);
            }
            // 改变查询到的结果数量，
            this.exampleLoaded += page.size();
            // The header count follows the loaded rows, as for entries.
            exampleHeader.setCount(exampleLoaded);
            if (exampleLoaded == exampleTotal) {
                exampleMoreItem.setTitle(activity.getString(R.string.all_find));
            }
            examplePage++;
        }
    }

    /**
     * 通过sql查询一个结果数量。
     *
     * @param sql           查询语句
     * @param selectionArgs 查询参数
     * @return 第一行第一列的数值
     */
    private int queryCount(String sql, String[] selectionArgs) {
        // Returns the first column of the first row; a count(*) query returns exactly one row, so
        // no matches give 0.
        Cursor cursor = database.rawQuery(sql, selectionArgs);
        cursor.moveToFirst();
        return cursor.getInt(0);
    }
}
