/*
 * Shows dictionary search results for one pinyin query in a single RecyclerView. loadData queries
 * cndict and lvdict in lvdict.db on a worker thread and builds a flat list of rows: headers,
 * sub-titles, entries, "more" footers and no-data rows. It then swaps that list into items on the
 * UI thread. Pinyin with tones gets an exact recommend group, a MATCH-based other group and the
 * lvdict group; other input gets a LIKE-based Chinese group and the lvdict group. setupListeners
 * collapses and expands groups by moving rows between items and the collapsed lists, and routes
 * entry and voice taps to SearchActivity and audioHandler. onCreateView must run first, since
 * loading reads rootView and progressBar.
 */
package com.cn.zennetro.xinhua_latuo.search.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.cn.zennetro.xinhua_latuo.MyApplication;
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
import com.cn.zennetro.xinhua_latuo.utils.StringTypeCheckUtil;
import com.cn.zennetro.xinhua_latuo.utils.TraditionalChinesecharacterUtils;
import com.cn.zennetro.xinhua_latuo.utils.db.AssetsDatabaseManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Entry rows carry a cata of 1 (recommend or fuzzy Chinese), 2 (other) or 3 (lvdict), and so does
 * each footer; a sub-title or header with the same childCata removes exactly those rows when it
 * collapses.
 */
public class SearchPinYinFragment extends Fragment {
    /**
     * Rows the adapter was built with. It is cleared and refilled in place rather than reassigned,
     * and every listener indexes it by the adapter position it receives.
     */
    private List<SearchLanguageItem> items = new ArrayList<>();
    private View rootView;
    private RecyclerView recyclerView;
    private ImageView noSearchIcon;
    private TextView noSearchText;
    private ProgressBar progressBar;


    private static final String PINYIN_KEY = "pinyin";
    private static final String IS_CHINESE_KEY = "isChinese";
    private AssetsDatabaseManager dbManager;
    private SQLiteDatabase database;
    private String pinyin;
    /**
     * Number of lvdict rows for the current query; updateEmptyState adds it to combinedCount to
     * decide whether anything was found.
     */
    private int foreignCount;
    private int fuzzyChineseCount;
    /**
     * chineseExactCount counts exact dpinyin hits; totalCount starts at the same value and
     * addOtherEntries adds the other hits to it.
     */
    private int chineseExactCount;
    private int totalCount;
    private int otherCount;
    /**
     * Count shown on the Chinese header: exact plus other hits on the toned path, fuzzy hits
     * otherwise. For example, 3 exact and 4 other hits give 7.
     */
    private int combinedCount;
    private SearchLanguageItemAdapter adapter;
    /**
     * One object kept for the fragment's life: addForeignSection sets its fields again on each
     * load, and updatePinyin zeroes its count before reloading.
     */
    private SearchLanguageItem lvHeader = new SearchLanguageItem();
    private SearchLanguageItem chineseHeader = new SearchLanguageItem();//汉语词典的一级标题
    private ArrayList<SearchLanguageItem> collapsedChinese = new ArrayList<>();//专门收藏被"折叠"的汉字
    private ArrayList<SearchLanguageItem> collapsedOther = new ArrayList<>();//专门收藏被"折叠"的其他词典的词
    private ArrayList<SearchLanguageItem> collapsedForeign = new ArrayList<>();//专门收藏被"折叠"的拉托语词
    private ArrayList<SearchLanguageItem> extraItems = new ArrayList<>();
    /**
     * Full result lists of the latest load, kept so a "more" footer tap can put every row back,
     * not just the first two.
     */
    private List<SearchLanguageItem> chineseResults;
    private List<SearchLanguageItem> otherResults;
    private List<SearchLanguageItem> foreignResults;
    private boolean isChinese=true;

    private final int recommendViewType = 1;
    private final int otherViewType = 2;
    /**
     * Pinyin and mode travel in the arguments Bundle, which onCreate reads back; the Bundle is
     * also restored when Android re-creates the fragment.
     */
    public static SearchPinYinFragment newInstance(String pinyin, Boolean isChinese) {
        SearchPinYinFragment fragment = new SearchPinYinFragment();
        Bundle args = new Bundle();
        args.putString(PINYIN_KEY, pinyin);
        args.putBoolean(IS_CHINESE_KEY, isChinese);
        fragment.setArguments(args);
        return fragment;
    }

    public void setChineseMode(boolean isChinese) {
        this.isChinese = isChinese;
    }

        /**
         * Built with the no-argument constructor, so it is bound to the looper of the thread that
         * constructs the fragment; requestAudio's worker thread posts to it. what 1 streams an mp3
         * from the Latvian CDN base and what 2 streams a wav from the Chinese base, with msg.obj
         * as the file name in both cases.
         */
        private Handler audioHandler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                switch (msg.what) {
                    case 1: {
                        try {
                            String timestamp = "" + System.currentTimeMillis();
                            // A current millisecond value has 13 digits, so keeping the first 10
                            // gives whole seconds. The same string goes into both the hashed path
                            // and the auth_key query.
                            timestamp = timestamp.substring(0, 10);
                            //sign = MD5($program-$refId-$timestamp-$validDuration-$security_key);
                            String url = "/latvia/" + msg.obj + ".mp3-" + timestamp + "-0-0-" + MyUrl.latviaResourceVersion;
                            // The digest covers the path, timestamp, the two zero fields and the
                            // resource version. The request sends the timestamp, the zero fields
                            // and the hex digest, but not the version.
                            String sign = HexUtil.bytesToHex(DigestUtils.md5(url));
                            MediaPlayer player = new MediaPlayer();
                            player.setDataSource(MyUrl.cdnLatviaBaseUrl + msg.obj + ".mp3?auth_key=" + timestamp + "-0-0-" + sign);
                            // Prepared off the main thread, started when ready and released once
                            // played; any failure is only printed, so the tap plays nothing.
                            player.setOnPreparedListener(MediaPlayer::start);
                            player.setOnCompletionListener(MediaPlayer::release);
                            player.prepareAsync();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 2: {
                        try {
                            String timestamp = "" + System.currentTimeMillis();
                            timestamp = timestamp.substring(0, 10);
                            //sign = MD5($program-$refId-$timestamp-$validDuration-$security_key);
                            String url = "/chinese/" + msg.obj + ".wav-" + timestamp + "-0-0-" + MyUrl.latviaResourceVersion;
                            String sign = HexUtil.bytesToHex(DigestUtils.md5(url));
                            MediaPlayer player = new MediaPlayer();
                            player.setDataSource(MyUrl.cdnChineseBaseUrl + msg.obj + ".wav?auth_key=" + timestamp + "-0-0-" + sign);
                            player.setOnPreparedListener(MediaPlayer::start);
                            player.setOnCompletionListener(MediaPlayer::release);
                            player.prepareAsync();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        };

    // 将no_data行统一插入到List中
    private void addNoDataItem(List<SearchLanguageItem> rows) {
        // A row of viewType 5 whose text is the no_data string. Taps on it are ignored, and the
        // header collapse handler looks for it at index 2.
        SearchLanguageItem noDataItem = new SearchLanguageItem();
        noDataItem.setViewType(5);
        noDataItem.setSimplifiedChineseharacter(MyApplication.getInstance().getString(R.string.no_data));
        rows.add(noDataItem);
    }

    /**
     * Footer types 3, 6 and 7 get cata 1, 2 and 3, so collapsing a group also removes its footer;
     * any other type keeps the default cata. The add_more text is swapped for all_find after the
     * first tap, and later taps are then ignored.
     */
    private void addMoreFooter(int type, List<SearchLanguageItem> rows) {
        SearchLanguageItem footer = new SearchLanguageItem();
        footer.setViewType(type);
        if (type == 3) {
            footer.setCata(1);
        } else if (type == 6) {
            footer.setCata(2);
        } else if (type == 7) {
            footer.setCata(3);
        }
        footer.setFooterView(rootView.getContext().getString(R.string.add_more));
        rows.add(footer);
    }


    /**
     * Builds a five-row layout with no query: Chinese header, recommend title, no-data, other
     * title, no-data. Neither sub-title gets a childCata.
     */
    private void addDictionaryHeaders(List<SearchLanguageItem> rows) {
        SearchLanguageItem headerHan = new SearchLanguageItem();
        headerHan.setDictionryTitle(rootView.getContext().getResources().getString(R.string.dictionary_zh));
        headerHan.setDicIconId(R.mipmap.icon_language_han);
        headerHan.setOpen(true);
        headerHan.setViewType(0);
        rows.add(headerHan);

        SearchLanguageItem recommendItem = new SearchLanguageItem();
        recommendItem.setTitle(rootView.getContext().getString(R.string.recommend));
        recommendItem.setViewType(1);
        recommendItem.setOpen(true);
        rows.add(recommendItem);

        // 初始添加无数据提示
        addNoDataItem(rows);
        // 其他模块
        SearchLanguageItem otherItem = new SearchLanguageItem();
        otherItem.setTitle(rootView.getContext().getString(R.string.other));
        otherItem.setViewType(1);
        otherItem.setOpen(true);
        rows.add(otherItem);
        addNoDataItem(rows);

    }

    /**
     * Untoned path, run on loadData's worker thread. LIKE with the query plus "_" matches a
     * dpinyin that is the query followed by exactly one more character: "ab" matches "abc" but not
     * "ab" or "abcd".
     */
    private void addChineseSection(List<SearchLanguageItem> rows) {
        // A fresh header object is stored in the field, so updatePinyin resets the count of the
        // header that is currently shown.
        chineseHeader = new SearchLanguageItem();
        chineseHeader.setDictionryTitle(rootView.getContext().getResources().getString(R.string.dictionary_zh));
        chineseHeader.setDicIconId(R.mipmap.icon_language_han);
        chineseHeader.setOpen(true);
        chineseHeader.setViewType(0);
        rows.add(chineseHeader);
        SearchLanguageItem recommendItem = new SearchLanguageItem();
        recommendItem.setTitle(rootView.getContext().getString(R.string.recommend));
        recommendItem.setViewType(1);
        recommendItem.setOpen(true);
        recommendItem.setChildCata(1);
        rows.add(recommendItem);
        chineseResults = new ArrayList<>();
        fuzzyChineseCount = 0;
        String sql02 = "SELECT * FROM cndict WHERE dpinyin like ? ORDER BY id";
        List<SearchLanguageItem> data2 = new ArrayList<>();
        Cursor cursor2 = database.rawQuery(sql02, new String[]{pinyin + "_"});
        // On an empty result isAfterLast is already true, so the loop is skipped and the count
        // stays 0.
        cursor2.moveToFirst();
        int refid2 = cursor2.getColumnIndex("refid");
        int keyword2 = cursor2.getColumnIndex("keyword");
        int pinyin2 = cursor2.getColumnIndex("pinyin");
        int content2 = cursor2.getColumnIndex("content");
        while (!cursor2.isAfterLast()) {
            fuzzyChineseCount++;
            String refid = cursor2.getString(refid2);
            String keyword = cursor2.getString(keyword2);
            // This local shadows the query field only inside the loop; the row's own pinyin is
            // stored on the item.
            String pinyin = cursor2.getString(pinyin2);
            String content = cursor2.getString(content2);
            SearchLanguageItem chineseItem = new SearchLanguageItem();
            chineseItem.setCata(1);
            chineseItem.setWordId(refid);
            chineseItem.setViewType(2);
            chineseItem.setContent(content);
            chineseItem.setSimplifiedChineseharacter(keyword);
            chineseItem.setTraditionalChinesecharacter(TraditionalChinesecharacterUtils.toTraditional(keyword));
            chineseItem.setPronounce(pinyin);
            data2.add(chineseItem);
            chineseResults.add(chineseItem);
            cursor2.moveToNext();
        }
        cursor2.close();
        // With more than two hits, only the first two are listed, followed by a type 3 footer. For
        // example, 5 hits give 2 rows plus a footer, while 2 hits give both rows and no footer.
        if (chineseResults.size() > 2) {
            rows.add(chineseResults.get(0));
            rows.add(chineseResults.get(1));
            addMoreFooter(3, rows);
        } else {
            rows.addAll(chineseResults);
        }
        recommendItem.setContainCount(fuzzyChineseCount);
        chineseHeader.setContainCount(fuzzyChineseCount);
        // With no "other" group here, the Chinese hits are all of combinedCount.
        combinedCount = fuzzyChineseCount;
        // The no-data row then sits at index 2, which is what the header collapse handler tests to
        // find the other title.
        if (fuzzyChineseCount == 0) {
            addNoDataItem(rows);
        }
    }

    /**
     * Appends lvHeader and one viewType 4 row per lvdict match, holding the matched key and its
     * content. The first two rows are shown and the rest sit behind a type 7 footer.
     */
    private void addForeignSection(String sql, String[] args, List<SearchLanguageItem> rows) {
        lvHeader.setDictionryTitle(rootView.getContext().getResources().getString(R.string.dictionary_lv));
        lvHeader.setDicIconId(R.mipmap.icon_language_lv);
        lvHeader.setViewType(0);
        lvHeader.setOpen(true);
        // lvHeader is never at position 0, so tapping it takes the sub-title branch, which moves
        // every cata 3 row, its footer included, into collapsedForeign.
        lvHeader.setChildCata(3);
        rows.add(lvHeader);
        foreignCount = 0;
        List<SearchLanguageItem> data3 = new ArrayList<>();
        foreignResults = new ArrayList<>();
        Cursor cursor3 = database.rawQuery(sql, args);
        cursor3.moveToFirst();
        int refid3 = cursor3.getColumnIndex("refid");
        int keyword3 = cursor3.getColumnIndex("keyword");
        int realkey3 = cursor3.getColumnIndex("realkey");
        int content3 = cursor3.getColumnIndex("content");
        while (!cursor3.isAfterLast()) {
            foreignCount++;

            String refid = cursor3.getString(refid3);
            cursor3.getString(keyword3);
            String realKey = cursor3.getString(realkey3);
            String content = cursor3.getString(content3);
            SearchLanguageItem latvianItem = new SearchLanguageItem();
            latvianItem.setWordId(refid);
            latvianItem.setViewType(4);
            latvianItem.setCata(3);
            latvianItem.setForeign_Language(realKey);
            latvianItem.setForeign_Language_font_pron_content(content);
            data3.add(lvHeader);
            data3.add(latvianItem);
            foreignResults.add(latvianItem);
            cursor3.moveToNext();
        }
        cursor3.close();
        // Uses the same two-rows-plus-footer rule as the Chinese groups. For example, 4 matches
        // show 2 rows and a footer whose tap reveals all 4.
        lvHeader.setContainCount(foreignCount);
        if (foreignCount > 2) {
            rows.add(foreignResults.get(0));
            rows.add(foreignResults.get(1));
            addMoreFooter(7, rows);
        } else {
            rows.addAll(foreignResults);
        }
        if (foreignCount == 0) {
            addNoDataItem(rows);
        }
    }

    /**
     * Runs only on the first load, on the UI thread after items is filled. It creates the adapter
     * that the refresh path and setupListeners rely on.
     */
    private void initRecyclerView(View rootView) {
        recyclerView = rootView.findViewById(R.id.rcy_spell_or_latuo_language_item);
        noSearchIcon = rootView.findViewById(R.id.iv_spell_or_latuo_no_search_list_icon);
        noSearchText = rootView.findViewById(R.id.tv_spell_or_latuo_no_search_list_text);
        adapter = new SearchLanguageItemAdapter(getActivity(), items, pinyin);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    private void updateEmptyState() {
        // Hides the list and shows the no-search icon and text when neither the Chinese groups nor
        // the lvdict group found anything; otherwise it does the reverse. In the shown code it is
        // called only on refresh loads.
        if (combinedCount + foreignCount == 0) {
            recyclerView.setVisibility(View.GONE);
            noSearchIcon.setVisibility(View.VISIBLE);
            noSearchText.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noSearchIcon.setVisibility(View.GONE);
            noSearchText.setVisibility(View.GONE);
        }
    }

    /**
     * Registers three adapter callbacks. Each one reads and changes items by adapter position and
     * then calls notifyDataSetChanged, so positions are always counted in the list as it is at
     * that moment.
     */
    private void setupListeners() {
        //下拉上移的监听
        adapter.setDownUpListener(new OnDownUpClickListener() {
            @Override
            public void onDownUpClick(int position, View view) {
                //点击下拉上移事件
                if (position == 0) {
                    // The "other" title, when that group exists, follows the recommend sub-title,
                    // after its no-data row when the recommend group found nothing.
                    int other = items.get(2).getViewType() == 5 ? 3 : 2;
                    //展开状态
                    if (items.get(position).isOpen()) {
                        items.get(position).setOpen(false);
                        Iterator<SearchLanguageItem> iterator = items.iterator();
                        while (iterator.hasNext()) {
                            SearchLanguageItem item = iterator.next();
                            // The lvdict rows (cata 3) and the no-data rows have neither this cata
                            // nor these view types, so they stay in place while the header is
                            // collapsed.
                            if (item.getCata() == 1 ||
                                    item.getViewType() == 3) {
                                iterator.remove();
                                collapsedChinese.add(item);//将所有汉字条目和其“更多”行收集起来，等待下次表展开时恢复
                            } else if (item.getCata() == 2 ||
                                    item.getViewType() == 6) {
                                iterator.remove();
                                collapsedOther.add(item);//将所有其他的条目和其“更多”行收集起来
                            }
                        }
                        // Index 1 is always the recommend sub-title. After the removal loop, only
                        // titles and no-data rows remain before the Latvian section.
                        items.get(1).setOpen(false);//二级标题
                        // Only a row carrying the other title is closed, so another row at that
                        // index, such as lvHeader in the untoned layout, keeps its state.
                        if (items.get(other).getTitle() == getActivity().getResources().getString(R.string.other)) {
                            items.get(other).setOpen(false);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        //折叠状态
                        items.get(position).setOpen(true);//将一级标题设置为可展开状态
                        items.get(1).setOpen(true);//二级标题
                        if (items.get(other).getTitle() == getActivity().getResources().getString(R.string.other)) {
                            items.get(other).setOpen(true);
                        }
                        //取出来放回原位置
                        items.addAll(2, collapsedChinese);//使用集合插入方法在特定位置插入
                        // After the Chinese rows go back, the other title has moved down by their
                        // number. For example, with other 2 and three collapsed rows (two entries
                        // and a footer), the title is at 5 and its rows go in at 6; with other 3
                        // and nothing collapsed, they go in at 4.
                        int insertPosition = other + 1 + collapsedChinese.size(); // "other"标题位置 + 1 + chinese.size()
                        items.addAll(insertPosition, collapsedOther);
                        adapter.notifyDataSetChanged();
                        // 清空收藏集合
                        collapsedChinese.clear();
                        collapsedOther.clear();
                    }
                } else {
                    //二级标题折叠
                    if (items.get(position).isOpen()) {
                        items.get(position).setOpen(false);//将二级标题设置为折叠状态
                        Iterator<SearchLanguageItem> iterator = items.iterator();
                        while (iterator.hasNext()) {
                            SearchLanguageItem item = iterator.next();
                            // Every row of a group comes after its title, so removing them never
                            // shifts the title at position, and it can be read again on each pass.
                            if (item.getCata() == items.get(position).getChildCata()) {
                                iterator.remove();
                                if (item.getCata() == 1) {
                                    collapsedChinese.add(item);//将所有汉字条目收集起来，等待下次表展开时恢复
                                } else if (item.getCata() == 2) {
                                    collapsedOther.add(item);//将所有其他的条目收集起来
                                } else {
                                    collapsedForeign.add(item);
                                }
                            }
                        }
                        // The header closes when both the recommend and other groups are
                        // collapsed, or when recommend is collapsed and index 2 holds something
                        // other than the other title, as happens in the untoned layout where index
                        // 2 is lvHeader or a no-data row.
                        if ((collapsedChinese.size() > 0 && collapsedOther.size() > 0) ||
                                (collapsedChinese.size() > 0 &&
                                        items.get(2).getTitle() != getActivity().getResources().getString(R.string.other)))
                            items.get(0).setOpen(false);//当二级标题都关闭后，一级自动折叠
                        adapter.notifyDataSetChanged();
                    } else {
                        //二级标题展开的情况下
                        items.get(position).setOpen(true);//将二级标题设置为展开
                        if (items.get(position).getChildCata() == 1) {
                            // Restores only the rows whose cata matches this title, directly below
                            // it, and empties that list so they are not restored twice.
                            items.addAll(position + 1, collapsedChinese);//将折叠的收藏在二级展开时种类递归一致的全部放回去
                            collapsedChinese.clear();
                        } else if (items.get(position).getChildCata() == 2) {
                            items.addAll(position + 1, collapsedOther);
                            collapsedOther.clear();
                        } else if (items.get(position).getChildCata() == 3) {
                            items.addAll(position + 1, collapsedForeign);
                            collapsedForeign.clear();
                        }
                        //只要存在任一有展开数据就有
                        if (collapsedChinese.size() == 0 || collapsedOther.size() == 0)
                            items.get(0).setOpen(true);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        //词条跳转功能
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Entry rows of the recommend and other groups open a detail of kind 1 and store a
                // history bean. The host activity has to be a SearchActivity for these casts to
                // work.
                if (items.get(position).getViewType() == 2) {//点击的是汉语及一般意义上的词典
                    String wordId = items.get(position).getWordId();
                    String word = items.get(position).getSimplifiedChineseharacter();
                    String pinyin = items.get(position).getPronounce();
                    String content = items.get(position).getContent();
                    ((SearchActivity)getActivity()).showDetail(wordId, 1);
                    ((SearchActivity)getActivity()).searchHistoryDao.addHistory(new SearchMainItemBean(-1, true, R.mipmap.icon_book_gray, word, "", pinyin, R.mipmap.icon_voice,
                            content, wordId, "", "", 1));

                } else if (items.get(position).getViewType() == 3) {//点击的是汉语的 增加更多

                    // The first tap turns the footer into all_find; any later tap stops here, so
                    // the full list is inserted only once.
                    if (items.get(position).getFooterView().equals(getActivity().getString(R.string.all_find))) {
                        return;
                    }
                    items.get(position).setFooterView(getActivity().getString(R.string.all_find));
                    // The two preview rows are removed by identity and the full list is inserted
                    // at 2, right after the recommend title. For example, with 5 results, [header,
                    // title, a, b, footer] becomes [header, title, a, b, c, d, e, footer].
                    items.remove(chineseResults.get(0));
                    items.remove(chineseResults.get(1));

                    items.addAll(2, chineseResults);

                    adapter.notifyDataSetChanged();
                } else if (items.get(position).getViewType() == 4) {//点击的是拉托语
                    // lvdict rows open a detail of kind 3, and their history bean also carries the
                    // matched key and its content.
                    String wordId = items.get(position).getWordId();
                    String word = items.get(position).getSimplifiedChineseharacter();
                    String pinyin = items.get(position).getPronounce();
                    String content = items.get(position).getContent();
                    String type = items.get(position).getForeign_Language();
                    String specialContent = items.get(position).getForeign_Language_font_pron_content();
                    ((SearchActivity)getActivity()).showDetail(wordId, 3);
                    ((SearchActivity)getActivity()).searchHistoryDao.addHistory(new SearchMainItemBean(-1 , true , R.mipmap.icon_book_gray, word  , "",pinyin , R.mipmap.icon_voice,
                            content, wordId, type, specialContent, 1));

                } else if (items.get(position).getViewType() == 5) {
                    return;
                } else if (items.get(position).getViewType() == 6) {//点击的是汉语以外常用词典

                    if (items.get(position).getFooterView().equals(getActivity().getString(R.string.all_find))) {
                        return;
                    }
                    items.get(position).setFooterView(getActivity().getString(R.string.all_find));
                    // The two preview rows sit just above the footer at position p. Once they are
                    // removed the footer is at p-2, so inserting there puts the full list before
                    // it. For example, a footer at 10 with previews at 8 and 9 gets all rows
                    // inserted at 8.
                    items.remove(otherResults.get(0));
                    items.remove(otherResults.get(1));

                    items.addAll(position - 2, otherResults);

                    adapter.notifyDataSetChanged();

                } else if (items.get(position).getViewType() == 7) {//点击的是拉托语 增加更多
                    if (items.get(position).getFooterView().equals(getActivity().getString(R.string.all_find))) {
                        return;
                    }
                    items.get(position).setFooterView(getActivity().getString(R.string.all_find));
                    items.remove(foreignResults.get(0));
                    items.remove(foreignResults.get(1));

                    // Uses the same position arithmetic as the other-group footer, applied to the
                    // lvdict previews and foreignResults.
                    items.addAll(position - 2, foreignResults);

                    adapter.notifyDataSetChanged();
                }
            }
        });
        //语音事件监听
        adapter.setVoiceIconListener(new OnVoiceIconClickListener() {
            @Override
            public void onVoiceIconClick(int position, View view) {
                //点击语音事件播放音频
                String refid = items.get(position).getWordId();
                // Other-group entries are also viewType 2, so they look up audio in cnmain too;
                // rows of any other type play nothing.
                if (items.get(position).getViewType() == 2) {//汉语
                    requestAudio(refid, "cnmain");
                } else if (items.get(position).getViewType() == 4) {//拉托语
                    requestAudio(refid, "lvmain");
                }
            }
        });
    }

    /**
     * Appends the other title with childCata 2, then every MATCH hit as a cata 2 entry row. It has
     * to run after addChineseEntries, because rows.get(0) must be that method's header so the
     * other hits can be added to its count.
     */
    private void addOtherEntries(String otherSql, String[] args, List<SearchLanguageItem> rows) {
        otherCount = 0;
        List<SearchLanguageItem> data1 = new ArrayList<>();
        otherResults = new ArrayList<>();
        Cursor cursor1 = database.rawQuery(otherSql, args);
        SearchLanguageItem otherItem = new SearchLanguageItem();
        otherItem.setTitle(rootView.getContext().getString(R.string.other));
        otherItem.setChildCata(2);
        otherItem.setViewType(1);
        otherItem.setOpen(true);
        rows.add(otherItem);
        cursor1.moveToFirst();
        int refid1 = cursor1.getColumnIndex("refid");
        int keyword1 = cursor1.getColumnIndex("keyword");
        int pinyin1 = cursor1.getColumnIndex("pinyin");
        int content1 = cursor1.getColumnIndex("content");
        while (!cursor1.isAfterLast()) {
            otherCount++;
            totalCount++;

            String refid = cursor1.getString(refid1);
            String keyword = cursor1.getString(keyword1);
            String pinyin = cursor1.getString(pinyin1);
            String content = cursor1.getString(content1);
            SearchLanguageItem otherBookItem = new SearchLanguageItem();
            otherBookItem.setCata(2);
            otherBookItem.setWordId(refid);
            otherBookItem.setViewType(2);
            otherBookItem.setContent(content);
            otherBookItem.setSimplifiedChineseharacter(keyword);
            otherBookItem.setPronounce(pinyin);
            data1.add(otherBookItem);
            otherResults.add(otherBookItem);
            cursor1.moveToNext();
        }
        cursor1.close();
        otherItem.setContainCount(otherCount);
        // For example, 3 exact and 4 other hits make the header show 7, and combinedCount becomes
        // 7 as well.
        combinedCount = rows.get(0).getContainCount() + otherCount;
        rows.get(0).setContainCount(combinedCount);
        // Uses the same two-rows-plus-footer rule, here with a type 6 footer whose tap shows every
        // other hit.
        if (otherCount > 2) {

            rows.add(otherResults.get(0));
            rows.add(otherResults.get(1));
            addMoreFooter(6, rows);
        } else {
            rows.addAll(otherResults);
        }
        //判断数据库查询不到内容
        if (otherCount == 0) {
            addNoDataItem(rows);
        }
    }

    /**
     * First step of the toned path: resets both counters, puts the header at index 0 and the
     * recommend title at index 1, then adds one cata 1 row for each exact dpinyin hit.
     * addOtherEntries and the footer handler rely on those two indexes.
     */
    private void addChineseEntries(String sql, String[] args, List<SearchLanguageItem> rows) {
        totalCount = 0;
        chineseExactCount = 0;
        List<SearchLanguageItem> data = new ArrayList<>();
        chineseResults = new ArrayList<>();
        Cursor cursor = database.rawQuery(sql, args);
        SearchLanguageItem headerHan = new SearchLanguageItem();
        headerHan.setDictionryTitle(rootView.getContext().getResources().getString(R.string.dictionary_zh));
        headerHan.setDicIconId(R.mipmap.icon_language_han);
        headerHan.setOpen(true);
        headerHan.setViewType(0);
        rows.add(headerHan);
        SearchLanguageItem recommendItem = new SearchLanguageItem();
        recommendItem.setTitle(rootView.getContext().getString(R.string.recommend));
        recommendItem.setViewType(1);
        recommendItem.setOpen(true);
        recommendItem.setChildCata(1);
        rows.add(recommendItem);
        cursor.moveToFirst();
        int refidIndex = cursor.getColumnIndex("refid");
        int keywordIndex = cursor.getColumnIndex("keyword");
        int pinyinIndex = cursor.getColumnIndex("pinyin");
        int contentIndex = cursor.getColumnIndex("content");
        while (!cursor.isAfterLast()) {
            chineseExactCount++;
            totalCount++;
            String refid = cursor.getString(refidIndex);
            String keyword = cursor.getString(keywordIndex);
            String pinyin = cursor.getString(pinyinIndex);
            String content = cursor.getString(contentIndex);
            SearchLanguageItem chineseItem = new SearchLanguageItem();
            chineseItem.setCata(1);
            chineseItem.setWordId(refid);
            chineseItem.setViewType(2);
            chineseItem.setContent(content);
            chineseItem.setSimplifiedChineseharacter(keyword);
            chineseItem.setTraditionalChinesecharacter(TraditionalChinesecharacterUtils.toTraditional(keyword));
            chineseItem.setPronounce(pinyin);
            data.add(headerHan);
            data.add(chineseItem);
            chineseResults.add(chineseItem);
            cursor.moveToNext();
        }
        cursor.close();

        recommendItem.setContainCount(chineseExactCount);
        // At this point totalCount equals the exact count; addOtherEntries later raises the
        // header's count by the other hits.
        headerHan.setContainCount(totalCount);
        if (chineseExactCount > 2) {
            rows.add(chineseResults.get(0));
            rows.add(chineseResults.get(1));
            addMoreFooter(3, rows);
        } else {
            rows.addAll(chineseResults);
        }
        if (chineseExactCount == 0) {
            addNoDataItem(rows);
        }
    }

    /**
     * Looks up every row for refid in the given table on a new thread, hex-decodes its content and
     * builds a content string. It then takes the audio name from between the parentheses and hands
     * it to audioHandler. The refid is placed inside single quotes in the query text.
     */
    private void requestAudio(String refid, String tableName) {
        // Uses the same database field as loadData, fetched on the calling thread before the
        // worker starts.
        database = dbManager.getDatabase("lvdict.db");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String sql = "SELECT * FROM " + tableName + " WHERE refid = '" + refid + "' ORDER BY rowid";
                Cursor cursor = database.rawQuery(sql, null);
                cursor.moveToFirst();

                String rowRefid = "";
                String rowContent = "";
                String code = null;
                // When several rows share the refid, each one overwrites code, so the last row
                // decides which audio is played.
                while (!cursor.isAfterLast()) {
                    rowRefid = cursor.getString(cursor.getColumnIndex("refid"));
                    rowContent = cursor.getString(cursor.getColumnIndex("content"));
                    if (tableName.equals("lvmain")) {
                        code = CommonContentStringUtils.buildLvContent(rowRefid, HexUtil.hexToString(rowContent));
                    } else {
                        code = CommonContentStringUtils.buildCnContent(rowRefid, HexUtil.hexToString(rowContent));
                    }

                    cursor.moveToNext();
                }
                cursor.close();
                // With no matching row there is nothing to play.
                if (code == null) {
                    return;
                }
                if (tableName.equals("lvmain")) {
                    //求音频在code里的位置
                    int startIndex = code.indexOf("(");
                    int endIndex = code.indexOf(")");
                    // Content without them has no audio, and nothing is played.
                    if (startIndex < 0 || endIndex < startIndex) {
                        return;
                    }
                    String audioName = code.substring(startIndex + 1, endIndex);
                    Message msg = Message.obtain();
                    msg.obj = audioName;
                    msg.what = 1;
                    audioHandler.sendMessage(msg);
                } else {
                    //求音频在code里的位置
                    //需要再往后去掉一个字符
                    int startIndex = code.indexOf("(");
                    int endIndex = code.indexOf("')");
                    // Chinese content wraps the name in "('" and "')", so the start skips two
                    // characters and the end stops before the quote. Content without them has no
                    // audio, and nothing is played.
                    if (startIndex < 0 || endIndex < startIndex + 2) {
                        return;
                    }
                    // For example, "a('xy')" gives start 1 and end 5, so substring(3, 5) is "xy".
                    String audioName = code.substring(startIndex + 2, endIndex);
                    Message msg = Message.obtain();
                    msg.obj = audioName;
                    msg.what = 2;
                    audioHandler.sendMessage(msg);
                }

            }
        }).start();
    }

    /**
     * 更新搜索拼音的条目数据
     */
    public void updatePinyin(String newPinyin) {
        // Collapsed rows belong to the previous results, so they are dropped before reloading. The
        // refresh path uses the adapter, recyclerView and the empty-state views, which exist only
        // once the first load's UI step has run.
        this.pinyin = newPinyin;
        collapsedChinese.clear();
        collapsedOther.clear();
        collapsedForeign.clear();
        chineseHeader.setContainCount(0);
        lvHeader.setContainCount(0);
        loadData(true);
    }

    /**
     * Reads the query and mode from the arguments when present and gets the shared database
     * manager. Views are not available yet; they come from onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pinyin = getArguments().getString(PINYIN_KEY);
            isChinese = getArguments().getBoolean(IS_CHINESE_KEY);
        }
        dbManager = AssetsDatabaseManager.getManager();
    }

    /**
     * The queries and list building run off the main thread, into a list of their own; views, the
     * adapter and its list items are touched only inside runOnUiThread. refresh is false only on
     * the first load, which creates the adapter and listeners.
     */
    private void loadData(boolean refresh) {
        // Fetched on the calling thread; the worker's query methods read this field.
        database = dbManager.getDatabase("lvdict.db");

        // 显示进度条
        progressBar.setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                List<SearchLanguageItem> rows = new ArrayList<>();
                // Toned pinyin builds three groups, with exact and other hits under one Chinese
                // header; any other input builds the fuzzy Chinese group only. Both paths end with
                // the lvdict group.
                if (StringTypeCheckUtil.isPinyinWithTones(pinyin)) {
                    String sql0 = "SELECT * FROM cndict WHERE dpinyin = ? ORDER BY id";
                    addChineseEntries(sql0, new String[]{String.valueOf(pinyin)}, rows);
                    String otherSql = "SELECT * FROM cndict WHERE dpinyin match ? ORDER BY id";
                    addOtherEntries(otherSql, new String[]{String.valueOf(pinyin)}, rows);
                    //加入拉托语词典
                    String sql1 = "SELECT DISTINCT * FROM lvdict  WHERE content LIKE ?";
                    // The % on both sides matches the query anywhere in an lvdict row's content.
                    addForeignSection(sql1, new String[]{"%" + pinyin + "%"}, rows);
                } else {
                    addChineseSection(rows);
                    String sql1 = "SELECT DISTINCT * FROM lvdict  WHERE content LIKE ?";
                    addForeignSection(sql1, new String[]{"%" + pinyin + "%"}, rows);
                }
                // 在主线程更新UI; if the fragment has detached meanwhile, there is no page to update.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The finished list replaces items in one step on the UI thread, so the
                        // adapter and listeners never see a half-built result.
                        items.clear();
                        items.addAll(rows);
                        if (refresh) {
                            adapter.notifyDataSetChanged();
                            updateEmptyState();
                        } else {
                            initRecyclerView(rootView);
                            setupListeners();
                        }
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        }).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView and progressBar must be set before loadData, because the worker reads
        // rootView's context while it builds rows.
        rootView = inflater.inflate(R.layout.fragment_search_pinyin, container, false);
        progressBar = rootView.findViewById(R.id.progress_bar);
        loadData(false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
