/*
 * Searches a bundled dictionary database for a keyword and shows the hits as one RecyclerView
 * list: a Latvian section (keyword hits under a recommend title, then content-only hits under an
 * "other" title) and a Chinese section. Each load runs three full-text queries on a worker thread
 * into a new row list, then swaps it into the adapter's list on the UI thread; the first load also
 * builds the views and listeners, and later search calls only refresh. Every row has a view type
 * and a group (cata). Header and title arrows move groups into collapsed buffers and back, and
 * footers expand a group from two preview rows to all of them. Tapping an entry opens its detail
 * through SearchActivity and records history, while the voice icon finds the entry's sound name
 * and plays it from a signed URL.
 */
package com.cn.zennetro.xinhua_latuo.search.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.constant.MyUrl;
import com.cn.zennetro.xinhua_latuo.interfaces.OnDownUpClickListener;
import com.cn.zennetro.xinhua_latuo.interfaces.OnItemClickListener;
import com.cn.zennetro.xinhua_latuo.interfaces.OnVoiceIconClickListener;
import com.cn.zennetro.xinhua_latuo.search.activies.SearchActivity;
import com.cn.zennetro.xinhua_latuo.search.adapters.SearchLanguageItemAdapter;
import com.cn.zennetro.xinhua_latuo.search.models.SearchLanguageItem;
import com.cn.zennetro.xinhua_latuo.search.models.SearchMainItemBean;
import com.cn.zennetro.xinhua_latuo.utils.CommonContentStringUtils;
import com.cn.zennetro.xinhua_latuo.utils.HexUtil;
import com.cn.zennetro.xinhua_latuo.utils.db.AssetsDatabaseManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;

public class SearchLvFragment extends Fragment
{
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Built once in bindViews over items, so items is only ever changed in place (clear, addAll,
     * remove) and never reassigned; each change is followed by notifyDataSetChanged.
     */
    private SearchLanguageItemAdapter adapter;
    //创建数据集合
    private List<SearchLanguageItem> items = new ArrayList<>();
    //汉语词典的头部布局
    private SearchLanguageItem headerHan = new SearchLanguageItem();
    // 手风琴效果集合
    private ArrayList<SearchLanguageItem> lvCollapsed = new ArrayList();
    /**
     * Rows taken out by folding wait here, one buffer per group, until their title or header is
     * opened again; search() empties all three so stale rows never come back.
     */
    private ArrayList<SearchLanguageItem> otherCollapsed = new ArrayList();
    private ArrayList<SearchLanguageItem> hanCollapsed = new ArrayList();

    /**
     * Message codes for playHandler; fetchAudio picks one by the table it read, lvmain or cnmain.
     */
    private final int MSG_LV_AUDIO = 1;
    private final int MSG_HAN_AUDIO = 2;

    //三个list集合
    private List<SearchLanguageItem> lvResults;
    /**
     * Full result lists from the latest load, one per section; the list shows only the first two
     * of each when there are more than two, and footer clicks insert the rest from here.
     */
    private List<SearchLanguageItem> otherResults;
    private List<SearchLanguageItem> hanResults;
    private SQLiteDatabase fetchDatabase;
    private AssetsDatabaseManager assetsDbManager;
    private SQLiteDatabase searchDatabase;
    /**
     * Counts the Latvian keyword hits plus the content hits, but not the Chinese hits;
     * loadLvResults resets it and loadOtherResults adds to it.
     */
    private int totalMatches;
    private int lvMatches;
    private int otherMatches;
    private int hanMatches;
    /**
     * Latvian header count after both Latvian queries; together with hanMatches it decides in
     * updateVisibility whether the page is empty.
     */
    private int combinedCount;

    //Fragment参数
    private static final String ARG_PARAM1 = "param1";
    /**
     * Argument keys written by newInstance and read in onCreate.
     */
    private static final String ARG_PARAM2 = "param2";
    private String keyword;
    private Boolean autoExpand;

    /**
     * Expects the first load from onCreateView to have finished, because a refresh load calls
     * notifyDataSetChanged on the adapter that the first load creates.
     */
    public void search(String s) {
        keyword = s;
        otherCollapsed.clear();
        lvCollapsed.clear();
        hanCollapsed.clear();
        // Clears all collapsed buffers before reloading, so collapsed rows from an earlier search
        // are not put back into the new results; the shown rows are replaced once loaded.
        loadData(true);
    }

    // 加载查询的结果，即生成集合
    private void loadData(boolean refresh) {
        // Fetched again on every load from the shared manager, because onDestroy closes the
        // database by name.
        searchDatabase = assetsDbManager.getDatabase("lvdict.db");
        // onDestroy closes the database, maybe while these queries still run, so they hold a
        // reference of their own until they are done.
        SQLiteDatabase db = searchDatabase;
        db.acquireReference();
        // 显示滚动条
        progressBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Rows are collected in a local list and copied into items on the UI thread, so
                // the adapter never sees a half-built list.
                List<SearchLanguageItem> rows = new ArrayList<>();
                // 拉脱维亚语词条查询语句
                String sql = "SELECT DISTINCT * FROM lvdict "
                        + " WHERE keyword MATCH ?" + " ORDER BY id";
                // Order matters: the Latvian header must be added first, because loadOtherResults
                // later reads rows.get(0) as that header and adds its own count to it.
                loadLvResults(sql, new String[]{keyword + "*"}, rows);
                // 拉脱维亚语内容查询
                // 为了除去前面搜索结果，需要构建一个stringBuilder
                StringBuilder ids = new StringBuilder();
                // Joins the keyword-hit ids for the exclusion list, e.g. ids 3, 7 and 9 give
                // "3,7,9" once the trailing comma is cut. With no hits the string stays empty,
                // which gives NOT IN (); SQLite accepts that and excludes nothing.
                for (int i = 0; i < lvResults.size(); i++) {
                    ids.append(lvResults.get(i).getId());
                    ids.append(",");
                }
                String excludedIds = "";
                if (!TextUtils.isEmpty(ids)) {
                    excludedIds = ids.substring(0, ids.length() - 1);
                }
                // 排除已找到词条的内容查询语句
                String sql2 = " SELECT DISTINCT * FROM lvdict "
                        + " WHERE content MATCH ?"
                        + " AND id NOT IN (" + excludedIds + ") " + "ORDER BY id";
                // 加载其他查询结果
                loadOtherResults(sql2, new String[]{keyword + "*"}, rows);
                // Third query, on the Chinese table; its hits form the second dictionary section.
                String sql3 = "SELECT DISTINCT * FROM cndict "
                        + " WHERE content MATCH ?";
                // 加载汉语词典查询结果
                loadHanResults(sql3, new String[]{"%" + keyword + "*"}, rows);
                // Released only after all three cursors are closed, which ends the hold taken
                // before the thread started.
                db.releaseReference();

                // Adapter, list and view changes must run on the UI thread; the first load
                // (refresh false) creates the views and adapter, later searches only refresh the
                // existing adapter. If the fragment has detached meanwhile, there is no page left.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Refills the adapter's own list instead of replacing it, because the
                        // adapter keeps a reference to this list.
                        items.clear();
                        items.addAll(rows);
                        if (refresh) {
                            adapter.notifyDataSetChanged();
                            updateVisibility();
                        } else {
                            // First load: the adapter is created here over the freshly filled
                            // items, so no notify call is needed, and the listeners are attached
                            // once.
                            bindViews(rootView);
                            setupListeners();
                        }
                        // 隐藏滚动条
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        }).start();
    }

    /**
     * Appends the Latvian dictionary header and the recommend title, then builds one entry row
     * (cata 1, type 4) per keyword hit into lvResults. The trailing "*" in the argument makes
     * MATCH a prefix search. With 5 hits the rows become header, title, hit 0, hit 1 and a type 3
     * footer, while lvResults keeps all 5. With 2 hits both are added with no footer. With 0 hits
     * a no-data row lands at index 2, which the header-arrow handler checks.
     */
    private void loadLvResults(String sql, String[] args, List<SearchLanguageItem> rows) {
        // Reset here because this is the first of the three loaders, and totalMatches carries on
        // into loadOtherResults.
        totalMatches = 0;
        lvMatches = 0;

        Cursor cursor = searchDatabase.rawQuery(sql, args);

        List<SearchLanguageItem> lists = new ArrayList<>();
        lvResults = new ArrayList<>();

        // Add header and recommendation titles
        SearchLanguageItem headerLv = new SearchLanguageItem();
        headerLv.setDictionryTitle(rootView.getContext().getResources().getString(R.string.dictionary_lv));
        headerLv.setDicIconId(R.mipmap.icon_language_lv);
        headerLv.setOpen(true);
        headerLv.setViewType(0);
        rows.add(headerLv);
        SearchLanguageItem headerLvRecommend = new SearchLanguageItem();
        headerLvRecommend.setTitle(rootView.getContext().getString(R.string.recommend));
        headerLvRecommend.setViewType(1);
        headerLvRecommend.setOpen(true);
        headerLvRecommend.setChildCata(1);
        rows.add(headerLvRecommend);

        // Get the cursor's index
        cursor.moveToFirst();
        int indexId = cursor.getColumnIndex("id");
        int indexRefId = cursor.getColumnIndex("refid");
        int indexKeyword = cursor.getColumnIndex("keyword");
        int indexRealKey = cursor.getColumnIndex("realkey");
        int indexContent = cursor.getColumnIndex("content");

        // 计算左边查询的匹配个数
        //  添加数据到ViewType中去
        while (!cursor.isAfterLast()) {
            lvMatches++;
            totalMatches++;
            int id = cursor.getInt(indexId);
            String refId = cursor.getString(indexRefId);
            String keyword = cursor.getString(indexKeyword);
            cursor.getString(indexRealKey);
            String content = cursor.getString(indexContent);

            SearchLanguageItem item = new SearchLanguageItem();
            item.setCata(1);
            item.setViewType(4);
            item.setId(id);
            item.setWordId(refId);
            item.setForeign_Language(keyword);
            item.setForeign_Language_font_pron_content(content);

            lists.add(headerLv);
            lists.add(item);

            lvResults.add(item);
            cursor.moveToNext();
        }
        cursor.close();

        // recommend itemcount
        headerLvRecommend.setContainCount(lvMatches);
        //all itemcount
        headerLv.setContainCount(totalMatches);

        // Add results to adapter
        if (lvMatches > 2) {
            rows.add(lvResults.get(0));
            rows.add(lvResults.get(1));
            addFooter(3, rows);
        } else {
            rows.addAll(lvResults);
        }
        if (lvMatches == 0) {
            showNoData(rows);
        }
    }
    // 添加Footer
    private void addFooter(int type, List<SearchLanguageItem> rows) {
        SearchLanguageItem item = new SearchLanguageItem();
        item.setViewType(type);
        if (type == 3) {
            item.setCata(1);
        } else if (type == 6) {
            item.setCata(2);
        } else if (type == 7) {
            item.setCata(3);
        }
        item.setFooterView(rootView.getContext().getString(R.string.add_more));
        rows.add(item);
    }
    /**
     * Appends the "other" title (childCata 2) and one entry row (cata 2, type 4) per content-only
     * hit, and adds these hits to the Latvian header's count. For example, with 5 keyword hits and
     * 4 content hits the header shows 9 and combinedCount is 9. It shows the rows the same way as
     * the keyword section, with a type 6 footer above two hits.
     */
    private void loadOtherResults(String sql, String[] args, List<SearchLanguageItem> rows) {
        otherMatches = 0;

        List<SearchLanguageItem> lists = new ArrayList<>();
        otherResults = new ArrayList<>();

        Cursor cursor = searchDatabase.rawQuery(sql, args);
        SearchLanguageItem headerOther = new SearchLanguageItem();
        headerOther.setTitle(rootView.getContext().getString(R.string.other));
        headerOther.setChildCata(2);
        headerOther.setViewType(1);
        headerOther.setOpen(true);
        rows.add(headerOther);

        // 获取游标的索引
        cursor.moveToFirst();
        int refIdColumnIndex = cursor.getColumnIndex("refid");
        int keywordColumnIndex = cursor.getColumnIndex("keyword");
        int realkeyColumnIndex = cursor.getColumnIndex("realkey");
        cursor.getColumnIndex("pinyin");
        int contentColumnIndex = cursor.getColumnIndex("content");

        // 计算右边查询的匹配个数,并保存到集合里
        // 添加数据到ViewType中去
        while (!cursor.isAfterLast()) {
            otherMatches++;
            totalMatches++;
            String refId = cursor.getString(refIdColumnIndex);
            String keyword = cursor.getString(keywordColumnIndex);
            String content = cursor.getString(contentColumnIndex);
            cursor.getString(realkeyColumnIndex);
            SearchLanguageItem item = new SearchLanguageItem();
            item.setCata(2);
            item.setViewType(4);
            item.setWordId(refId);
            item.setForeign_Language(keyword);
            item.setForeign_Language_font_pron_content(content);
            lists.add(item);

            otherResults.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        headerOther.setContainCount(otherMatches);
        // rows.get(0) is the Latvian header only because loadLvResults ran first in this same
        // list.
        combinedCount = rows.get(0).getContainCount() + otherMatches;
        rows.get(0).setContainCount(combinedCount);

        // Add results to adapter
        if (otherMatches > 2) {
            rows.add(otherResults.get(0));
            rows.add(otherResults.get(1));
            addFooter(6, rows);
        } else {
            rows.addAll(otherResults);
        }
        if (otherMatches == 0) {
            showNoData(rows);
        }
    }

    /**
     * Appends the Chinese dictionary header, then one type 2 row (cata 3) per hit that carries the
     * character, pinyin and content. It shows the rows the same way as the other sections, with a
     * type 7 footer. hanMatches is kept apart from totalMatches and is only used in
     * updateVisibility.
     */
    private void loadHanResults(String sql, String[] args, List<SearchLanguageItem> rows) {
        // Add header
        headerHan.setDictionryTitle(rootView.getContext().getResources().getString(R.string.dictionary_zh));
        headerHan.setDicIconId(R.mipmap.icon_language_han);
        headerHan.setViewType(0);
        headerHan.setOpen(true);
        headerHan.setChildCata(3);
        rows.add(headerHan);
        hanMatches = 0;

        List<SearchLanguageItem> lists = new ArrayList<>();
        hanResults = new ArrayList<>();

        Cursor cursor = searchDatabase.rawQuery(sql, args);
        // 获取游标的索引
        cursor.moveToFirst();
        int refIdColumnIndex = cursor.getColumnIndex("refid");
        int keywordColumnIndex = cursor.getColumnIndex("keyword");
        int pinyinColumnIndex = cursor.getColumnIndex("pinyin");
        int contentColumnIndex = cursor.getColumnIndex("content");
        // 计算右边查询的匹配个数
        // 添加数据到ViewType中去
        while (!cursor.isAfterLast()) {
            hanMatches++;
            String refId = cursor.getString(refIdColumnIndex);
            String keyword = cursor.getString(keywordColumnIndex);
            String pinyin = cursor.getString(pinyinColumnIndex);
            String content = cursor.getString(contentColumnIndex);
            SearchLanguageItem item = new SearchLanguageItem();
            item.setWordId(refId);
            item.setViewType(2);
            item.setCata(3);
            item.setSimplifiedChineseharacter(keyword);
            item.setPronounce(pinyin);
            item.setContent(content);

            lists.add(headerHan);
            lists.add(item);

            hanResults.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        headerHan.setContainCount(hanMatches);

        // Add results to adapter
        if (hanMatches > 2) {
            rows.add(hanResults.get(0));
            rows.add(hanResults.get(1));
            addFooter(7, rows);
        } else {
            rows.addAll(hanResults);
        }
        if (hanMatches == 0) {
            showNoData(rows);
        }
    }
    /**
     * The row has no cata set here, so neither fold loop matches it and it stays in place, which
     * lets the header handler find it at index 2.
     */
    private void showNoData(List<SearchLanguageItem> rows) {
        SearchLanguageItem item = new SearchLanguageItem();
        item.setViewType(5);
        item.setSimplifiedChineseharacter(rootView.getContext().getString(R.string.no_data));
        rows.add(item);
    }
    /**
     * The adapter also gets the keyword that is current at the first load.
     */
    private void bindViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcy_lv);
        noDataImage = (ImageView) rootView.findViewById(R.id.iv_lv_no_data);
        noDataText = (TextView) rootView.findViewById(R.id.tv_lv_no_data);
        adapter = new SearchLanguageItemAdapter(getActivity(), items, keyword);

        // 设置RecyclerView的布局管理器，这步不能忘
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 设置RecyclerView的适配器，这步不能忘
        recyclerView.setAdapter(adapter);
    }
    // 更改UI的显示
    private void updateVisibility() {
        // Runs on refresh loads only. Example: 0 Latvian and 0 Chinese hits hide the list and show
        // the no-data image and text; any hit reverses this.
        if (combinedCount + hanMatches == 0) {
            recyclerView.setVisibility(View.GONE);
            noDataImage.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noDataImage.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);
        }
    }

    /**
     * param1 becomes the keyword for the first load; param2 is stored as autoExpand.
     */
    public static SearchLvFragment newInstance(String param1, boolean param2) {
        SearchLvFragment fragment = new SearchLvFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putBoolean(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    // 连接Listener
    private void setupListeners() {
        // 连接点击up《-》down
        adapter.setDownUpListener(new OnDownUpClickListener() {
            // Position 0 is the Latvian dictionary header, and it folds or opens both Latvian
            // groups at once. Any other position is a section title or the Chinese header, which
            // folds or opens only the group named by its childCata.
            @Override
            public void onDownUpClick(final int position, View view) {
                // 收缩全部（header上的箭头）
                if (position == 0) {
                    // The "other" title follows the recommend title, after its no-data row when
                    // the keyword search found nothing.
                    int other = items.get(2).getViewType() == 5 ? 3 : 2;
                    if (items.get(position).isOpen()) {
                        items.get(position).setOpen(false);
                        // Moves every Latvian keyword row or type 3 footer into lvCollapsed and
                        // every content row or type 6 footer into otherCollapsed, in list order;
                        // titles and the Chinese section stay.
                        Iterator<SearchLanguageItem> iterator = items.iterator();
                        while (iterator.hasNext()) {
                            SearchLanguageItem item = iterator.next();
                            if (item.getCata() == 1 || item.getViewType() == 3) {
                                iterator.remove();
                                lvCollapsed.add(item);
                            } else if (item.getCata() == 2 || item.getViewType() == 6) {
                                iterator.remove();
                                otherCollapsed.add(item);
                            }
                        }
                        // Index 1 is always the recommend title, so its arrow is closed along with
                        // the header's.
                        items.get(1).setOpen(false);
                        if (items.get(other).getTitle() == getActivity().getResources().getString(R.string.other)) {
                            items.get(other).setOpen(false);
                        }
                        adapter.notifyDataSetChanged();

                    } else { // 当子项目收缩并且叉号点击
                        items.get(position).setOpen(true);
                        items.get(1).setOpen(true);
                        if (items.get(other).getTitle() == getActivity().getResources().getString(R.string.other)) {
                            items.get(other).setOpen(true);
                        }
                        // Keyword rows go back right after the recommend title. The content rows
                        // then go after the "other" title, which has moved down by the number of
                        // rows just inserted: with 3 buffered rows and other at 2, the title sits
                        // at 5 and its rows start at 3 + 2 + 1 = 6.
                        items.addAll(2, lvCollapsed);
                        items.addAll(lvCollapsed.size() + other + 1, otherCollapsed);
                        adapter.notifyDataSetChanged();
                        // Emptied only after reinsertion, so the next fold starts from empty
                        // buffers.
                        lvCollapsed.clear();
                        otherCollapsed.clear();
                    }
                }
                // 收缩各级标题（header下的箭头）
                else {
                    // 子项展开时点击，收缩子项
                    if (items.get(position).isOpen()) {
                        items.get(position).setOpen(false);
                        // Removes every row whose cata equals the clicked row's childCata, e.g.
                        // the Chinese header (childCata 3) takes out all Chinese entries and their
                        // footer, and files each row in the buffer for its group.
                        Iterator<SearchLanguageItem> iterator = items.iterator();
                        while (iterator.hasNext()) {
                            SearchLanguageItem item = iterator.next();
                            if (item.getCata() == items.get(position).getChildCata()) {
                                iterator.remove();
                                if (item.getCata() == 1) {
                                    lvCollapsed.add(item);
                                } else if (item.getCata() == 2) {
                                    otherCollapsed.add(item);
                                } else {
                                    hanCollapsed.add(item);
                                }
                            }
                        }
                        // lv的header的箭头更改
                        if ((lvCollapsed.size() > 0 && otherCollapsed.size() > 0)
                                || (lvCollapsed.size() > 0
                                && items.get(2).getTitle() != getActivity().getResources().getString(R.string.other))) {
                            // The Latvian header arrow shows closed once its groups are folded;
                            // for example, both Latvian buffers holding rows closes it.
                            items.get(0).setOpen(false);
                        }
                        adapter.notifyDataSetChanged();
                        // 展开子项并且点击
                    } else { items.get(position).setOpen(true);
                        if ( items.get(position).getChildCata() == 1) {
                            // Buffered rows return right under their title in the order they were
                            // removed, which keeps any earlier footer expansion.
                            items.addAll(position + 1, lvCollapsed);
                            lvCollapsed.clear();
                        } else if (items.get(position).getChildCata() == 2) {
                            items.addAll(position + 1, otherCollapsed);
                            otherCollapsed.clear();
                        } else if (items.get(position).getChildCata() == 3) {
                            items.addAll(position + 1, hanCollapsed);
                            hanCollapsed.clear();
                        }
                        // The header arrow reopens as soon as either Latvian buffer is empty.
                        if (lvCollapsed.size() == 0 || otherCollapsed.size() == 0) {
                            items.get(0).setOpen(true);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // 连接短按
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(final int position, View view) {
                // These values are read for every row type, though only the entry branches use
                // them; a footer or no-data row simply gives back whatever its fields hold.
                String refId = items.get(position).getWordId();
                String chinese = items.get(position).getSimplifiedChineseharacter();
                String content = items.get(position).getContent();
                String pinyin = items.get(position).getPronounce();
                String foreign_Language = items.get(position).getForeign_Language();
                String foreign_Language_font_pron_content = items.get(position).getForeign_Language_font_pron_content();
                SearchActivity activity = (SearchActivity) getActivity();
                // 汉语条目的点击
                if (items.get(position).getViewType() == 2) {
                    // The second argument picks the detail kind: 1 for Chinese entries and 3 for
                    // Latvian ones. History stores the entry with a matching type, 1 here and 4
                    // below.
                    activity.showDetail(refId, 1);
                    ((SearchActivity) getActivity()).searchHistoryDao.addHistory(new SearchMainItemBean(-1,
                            true, R.mipmap.icon_book_gray, chinese,
                            "", pinyin,
                            R.mipmap.icon_voice, content, refId, "", "", 1));
                } else if (items.get(position).getViewType() == 3) {
                    // 展开全部推荐结果
                    if (items.get(position).getFooterView().equals(getActivity().getString(R.string.all_find))) {
                        // Once expanded, the footer reads all_find, and repeat taps stop here so
                        // rows are not inserted twice.
                        return;
                    }
                    items.get(position).setFooterView(getActivity().getString(R.string.all_find));
                    // Drops the two preview rows and inserts the whole list at index 2, right
                    // under the recommend title. With 5 hits, header, title, r0, r1, footer
                    // becomes header, title, r0 to r4, footer.
                    items.remove(lvResults.get(0));
                    items.remove(lvResults.get(1));
                    items.addAll(2, lvResults);
                    adapter.notifyDataSetChanged();
                }
                // 拉脱维亚语条目的点击
                else if (items.get(position).getViewType() == 4) {
                    activity.showDetail(refId, 3);
                    ((SearchActivity) getActivity()).searchHistoryDao.addHistory(new SearchMainItemBean(-1,
                            true, R.mipmap.icon_book_gray, chinese,
                            "", pinyin, R.mipmap.icon_voice, content, refId,
                            foreign_Language, foreign_Language_font_pron_content, 4));
                } else if (items.get(position).getViewType() == 5) {
                } else if (items.get(position).getViewType() == 6) {
                    // 添加更多item
                    if (items.get(position).getFooterView().equals(getActivity().getString(R.string.all_find))) {
                        return;
                    }
                    items.get(position).setFooterView(getActivity().getString(R.string.all_find));
                    items.remove(otherResults.get(0));
                    items.remove(otherResults.get(1));
                    // With the two preview rows directly above the footer, removing them moves the
                    // footer up by two to position - 2, so the full list goes in just ahead of it.
                    // Example: footer at 7 with previews at 5 and 6 means the footer moves to 5
                    // and the results take 5 to 8.
                    items.addAll(position - 2, otherResults);
                    adapter.notifyDataSetChanged();
                } else if (items.get(position).getViewType() == 7) {
                    // 添加更多
                    if (items.get(position).getFooterView().equals(getActivity().getString(R.string.all_find))) {
                        return;
                    }
                    items.get(position).setFooterView(getActivity().getString(R.string.all_find));
                    items.remove(hanResults.get(0));
                    items.remove(hanResults.get(1));
                    // Same shifting as the "other" footer, applied to the Chinese results.
                    items.addAll(position - 2, hanResults);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // 连接voiceIcon点击
        adapter.setVoiceIconListener(new OnVoiceIconClickListener() {
            @Override
            public void onVoiceIconClick(int position, View view) {
                // Only entry rows play sound: Chinese rows read the cnmain table and Latvian rows
                // read lvmain; other row types do nothing.
                String refId = items.get(position).getWordId();
                // 播放汉语语音
                if (items.get(position).getViewType() == 2) {
                    fetchAudio(refId, "cnmain");
                }
                // 播放拉托维亚语言文字
                else if (items.get(position).getViewType() == 4) {
                    fetchAudio(refId, "lvmain");
                }
            }
        });
    }

    // 获取音频名称
    private void fetchAudio(final String refId, final String tbName) {
        // Runs the lookup on a worker thread and sends the sound name to playHandler, because the
        // player is set up there and not on the worker.
        fetchDatabase = assetsDbManager.getDatabase("lvdict.db");
        // Held open against onDestroy until the query is done, as in loadData.
        SQLiteDatabase db = fetchDatabase;
        db.acquireReference();
        // Fetch the interpreted sound name
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Selects every row for the entry in the chosen table, ordered by rowid.
                String sql = "SELECT * FROM " + tbName + " WHERE refid = '" + refId + "' ORDER BY rowid";
                Cursor cursor = fetchDatabase.rawQuery(sql, null);
                cursor.moveToFirst();
                String rowRefId = "";
                String rowContent = "";
                String audioContent = null;
                // Each row's content is hex-decoded and parsed; the loop overwrites audioContent,
                // so only the last row's parsed text is used.
                while (!cursor.isAfterLast()) {
                    rowRefId = cursor.getString(cursor.getColumnIndex("refid"));
                    rowContent = cursor.getString(cursor.getColumnIndex("content"));
                    if (tbName.equals("lvmain")) {
                        audioContent = CommonContentStringUtils.buildLvContent(rowRefId, HexUtil.hexToString(rowContent));
                    } else {
                        audioContent = CommonContentStringUtils.buildCnContent(rowRefId, HexUtil.hexToString(rowContent));
                    }
                    cursor.moveToNext();
                }
                cursor.close();
                db.releaseReference();
                // With no matching row there is nothing to play.
                if (audioContent == null) {
                    return;
                }
                // The Latvian sound name is the text between the first "(" and the first ")" of
                // the parsed content, e.g. "x (abc) y" gives "abc". Content without them has no
                // audio, and nothing is played.
                if (tbName.equals("lvmain")) {
                    // indexOf finds the first ")" anywhere in the text, so one that appears before
                    // the "(" gives last < loc and nothing is played.
                    int loc = audioContent.indexOf("(");
                    int last = audioContent.indexOf(")");
                    if (loc < 0 || last < loc) {
                        return;
                    }
                    String sounds = audioContent.substring(loc + 1, last);
                    Message msg = Message.obtain();
                    msg.obj = sounds;
                    msg.what = MSG_LV_AUDIO;
                    // Sent as a message so the player work runs on the handler's looper, not on
                    // this worker thread.
                    playHandler.sendMessage(msg);
                } else {
                    // The Chinese sound name sits between "(" plus one more character and the
                    // first "')", e.g. "a ('xyz') b" gives "xyz". A closing mark before loc + 2
                    // means there is no name, and nothing is played.
                    int loc = audioContent.indexOf("(");
                    int last = audioContent.indexOf("')");
                    if (loc < 0 || last < loc + 2) {
                        return;
                    }
                    String sounds = audioContent.substring(loc + 2, last);
                    Message msg = Message.obtain();
                    msg.obj = sounds;
                    msg.what = MSG_HAN_AUDIO;
                    playHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Created with the no-argument Handler constructor, so messages run on the looper of the
     * thread that constructs the fragment.
     */
    private Handler playHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_LV_AUDIO:
                    try {
                        // 播放拉托维亚语音
                        long curTime = System.currentTimeMillis();
                        String timeStr = curTime + "";
                        // The first ten digits of the millisecond clock, which are whole seconds
                        // while the clock has thirteen digits.
                        timeStr = timeStr.substring(0, 10);
                        // The signed string is "/latvia/<name>.mp3-<seconds>-0-0-<resource
                        // version>", and its MD5 in hex becomes the last field of auth_key; the
                        // URL repeats the seconds and the zero fields in front of the digest.
                        String key =  "/" + "latvia" + "/" + msg.obj + ".mp3-" +
                                timeStr + "-0-0-" + MyUrl.latviaResourceVersion;
                        String authKey = HexUtil.bytesToHex(DigestUtils.md5(key));
                        // Each tap builds a new player that prepares off the main thread, starts
                        // when ready and is released once it has played; any failure is caught
                        // here and only printed.
                        MediaPlayer player = new MediaPlayer();
                        player.setDataSource(MyUrl.cdnLatviaBaseUrl + msg.obj + ".mp3" +
                                "?auth_key=" + timeStr + "-0-0-" + authKey);
                        player.setOnPreparedListener(MediaPlayer::start);
                        player.setOnCompletionListener(MediaPlayer::release);
                        player.prepareAsync();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_HAN_AUDIO:
                    try {
                        // 播放汉语语音
                        long curTime = System.currentTimeMillis();
                        String timeStr = curTime + "";
                        timeStr = timeStr.substring(0, 10);
                        // Same signing scheme as the Latvian case, with the "/chinese/" path and
                        // .wav file, but still signed with the Latvian resource version constant.
                        String key =  "/" + "chinese" + "/" + msg.obj + ".wav-" + timeStr + "-0-0-" + MyUrl.latviaResourceVersion;
                        String authKey = HexUtil.bytesToHex(DigestUtils.md5(key));

                        // 每次点击都需要重新生成播放
                        MediaPlayer player = new MediaPlayer();
                        // The Chinese base URL plus name and .wav, followed by the same auth_key
                        // layout of seconds, zero fields and digest.
                        player.setDataSource(MyUrl.cdnChineseBaseUrl
                                + msg.obj + ".wav" + "?auth_key=" + timeStr + "-0-0-" + authKey);
                        // 播放语音
                        player.setOnPreparedListener(MediaPlayer::start);
                        player.setOnCompletionListener(MediaPlayer::release);
                        player.prepareAsync();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the keyword stays null, and the first load then searches for "null*".
        if (getArguments() != null) {
            keyword = getArguments().getString(ARG_PARAM1);
            autoExpand = getArguments().getBoolean(ARG_PARAM2);
        }
        // 初始化DataBase数据
        assetsDbManager=AssetsDatabaseManager.getManager();
    }

    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The root view is kept because the loaders and footers read their strings through its
        // context.
        rootView = inflater.inflate(R.layout.fragment_search_lv, container, false);
        //添加滚动条
        progressBar = rootView.findViewById(R.id.progress_bar);
        // 获取控件和适配器
        loadData(false);
        return rootView;
    }

    /**
     * Looked up in bindViews and switched only by updateVisibility.
     */
    private ImageView noDataImage;
    private TextView noDataText;

    // 关闭DataBase数据
    @Override
    public void onDestroy() {
        // 关闭DB数据
        assetsDbManager.closeDatabase("lvdict.db");
        super.onDestroy();
    }



    /**
     * Shown when each load starts, and hidden on the UI thread once the new rows are in place.
     */
    private ProgressBar progressBar;
}
