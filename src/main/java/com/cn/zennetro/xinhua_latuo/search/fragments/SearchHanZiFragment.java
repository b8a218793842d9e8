/*
 * Searches a bundled SQLite dictionary for a keyword and shows the hits as one list of header,
 * section, word, footer and no-data rows. loadData runs three loaders on a background thread in a
 * fixed order: Chinese Recommend, Chinese Other, then Latvian. Each appends to a fresh list, which
 * then replaces displayItems on the UI thread. The first load, from onCreateView, also builds the
 * RecyclerView and its listeners, while search reloads into the same adapter. The listeners use
 * each row's view type, category and position to collapse and expand sections, unfold previews,
 * open detail pages, record history and play audio.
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
import com.cn.zennetro.xinhua_latuo.utils.LogUtil;
import com.cn.zennetro.xinhua_latuo.utils.TraditionalChinesecharacterUtils;
import com.cn.zennetro.xinhua_latuo.utils.db.AssetsDatabaseManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;

public class SearchHanZiFragment extends Fragment {
    private AssetsDatabaseManager databaseManager;
    private SQLiteDatabase database;
    /**
     * Counts shown in the Chinese and Latvian headers after the last load; updateEmptyState hides
     * the list only when both are zero.
     */
    private int cnTotalCount, lvTotalCount;
    /**
     * Rows found by the latest Other and Latvian queries, reset at the start of their loaders.
     */
    private int otherCount, lvCount;
    private TextView noSearchListText;
    private ImageView noSearchListIcon;
    private ProgressBar progressBar;
    /**
     * This clears the collapsed lists and the Latvian header's count before reloading. Otherwise
     * they and lvTotalCount would carry over from the previous keyword. The shown rows are
     * replaced when the new ones are ready.
     */
    public void search(String Word) {
        collapsedOther.clear();
        collapsedRecommend.clear();
        collapsedLv.clear();
        // loadLvResults adds its row count to the header's current count, so without this reset a
        // search finding 3 Latvian rows after one that found 5 would show 8.
        headerItem.setContainCount(0);
        this.keyword = Word;
        // true tells loadData to reuse the adapter and listeners built by the first load instead
        // of building them again.
        loadData(true);
    }

    /**
     * Reset in loadRecommendResults and raised once per Recommend row and once per Other row.
     */
    private int totalCount;
    private int recommendCount;
    /**
     * Full result lists of the latest load, one per section; when a section with more than two
     * hits is unfolded, its footer's click handler inserts the whole list.
     */
    private List<SearchLanguageItem> hanziResults, otherResults, lvResults;
    /**
     * Bundle key under which newInstance stores the keyword and onCreate reads it back.
     */
    private static final String CHINESE_WORD_KEY = "ChineseWord";
    private String keyword;
    private View rootView;
    private RecyclerView recyclerView;
    private SearchLanguageItemAdapter adapter;

    /**
     * The list handed to the adapter in setupViews. Loads and clicks change it in place with
     * clear, addAll and remove, so the adapter keeps seeing the same list object.
     */
    private List<SearchLanguageItem> displayItems = new ArrayList<>();
    /**
     * Latvian header row. Unlike the Chinese header and section rows it is one object kept across
     * loads, so its count and open state carry into the next load unless search or loadData resets
     * them.
     */
    private SearchLanguageItem headerItem = new SearchLanguageItem();
    /**
     * Rows taken out of displayItems by collapsing, kept per section (categories 1, 2 and 3) so
     * that expanding can put the same objects back.
     */
    private ArrayList<SearchLanguageItem> collapsedRecommend = new ArrayList<>();
    private ArrayList<SearchLanguageItem> collapsedOther = new ArrayList<>();
    private ArrayList<SearchLanguageItem> collapsedLv = new ArrayList<>();

    /**
     * Queries Latvian entries and turns each into a view type 4, category 3 row, adds the hit
     * count to headerItem's count and appends the rows after the header. With more than two hits
     * only the first two rows and a type 7 footer are shown, and the full list stays in lvResults.
     * Example: 5 hits give two rows and a footer, and after a reset the header shows 5.
     */
    private void loadLvResults(String sql, List<SearchLanguageItem> rows) {
        lvCount = 0;
        List<SearchLanguageItem> results = new ArrayList<>();
        lvResults = new ArrayList<>();
        Cursor cursor = database.rawQuery(sql, null);
        // On an empty result moveToFirst fails and isAfterLast is already true, so the loop adds
        // nothing and lvCount stays 0.
        cursor.moveToFirst();
        int refIdIndex = cursor.getColumnIndex("refid");
        int keywordIndex = cursor.getColumnIndex("keyword");
        int realKeyIndex = cursor.getColumnIndex("realkey");
        int contentIndex = cursor.getColumnIndex("content");
        while (!cursor.isAfterLast()) {
            lvCount++;
            String refId = cursor.getString(refIdIndex);
            String keyword = cursor.getString(keywordIndex);
            String realkey = cursor.getString(realKeyIndex);
            String content = cursor.getString(contentIndex);
            SearchLanguageItem item = new SearchLanguageItem();
            item.setWordId(refId);
            item.setViewType(4);
            item.setCata(3);
            item.setForeign_Language(keyword);
            item.setForeign_Language_font_pron_content(content);
            results.add(headerItem);
            results.add(item);
            lvResults.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        lvTotalCount = lvCount + headerItem.getContainCount();
        headerItem.setContainCount(lvTotalCount);
        // Exactly two hits show both rows with no footer. Three or more show a preview plus a
        // footer, so the footer's handler can rely on lvResults holding at least three rows.
        if (lvCount > 2) {
            rows.add(lvResults.get(0));
            rows.add(lvResults.get(1));
            addFooterItem(7, rows);
        } else {
            rows.addAll(lvResults);
        }
        // With no rows at all the section still gets a visible no-data row under its header.
        if (lvTotalCount == 0) {
            addNoDataItem(rows);
        }
    }

    /**
     * Returns the integer in the first column of the first result row, as a COUNT query gives. The
     * query must return a row, because getInt is read right after moveToFirst. The cursor is
     * closed before returning.
     */
    private int queryCount(String sql) {
        Cursor cursor = database.rawQuery(sql, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * Builds a "more" footer. Types 3, 6 and 7 get categories 1, 2 and 3, the categories of the
     * Recommend, Other and Latvian rows, so collapsing a section takes its footer out along with
     * its items. The text starts as add_more; the click handler switches it to all_find when the
     * section is unfolded and uses that text to ignore later clicks.
     */
    private void addFooterItem(int type, List<SearchLanguageItem> rows) {
        SearchLanguageItem footerItem = new SearchLanguageItem();
        footerItem.setViewType(type);
        if (type == 3) {
            footerItem.setCata(1);
        } else if (type == 6) {
            footerItem.setCata(2);
        } else if (type == 7) {
            footerItem.setCata(3);
        }
        footerItem.setFooterView(rootView.getContext().getString(R.string.add_more));
        rows.add(footerItem);
    }

    /**
     * Placeholder row of view type 5 whose text goes in the Chinese-character field; no category
     * is set on it here.
     */
    private void addNoDataItem(List<SearchLanguageItem> rows) {
        SearchLanguageItem item = new SearchLanguageItem();
        item.setViewType(5);
        item.setSimplifiedChineseharacter(rootView.getContext().getString(R.string.no_data));
        rows.add(item);
    }

    /**
     * Builds the adapter over displayItems and the current keyword. It must run on the UI thread,
     * after the first load has filled displayItems.
     */
    private void setupViews(View rootView) {
        noSearchListText = (TextView) rootView.findViewById(R.id.tv_no_search_list_text);
        noSearchListIcon = (ImageView) rootView.findViewById(R.id.iv_no_search_list_icon);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcy_language_item);
        adapter = new SearchLanguageItemAdapter(getActivity(), displayItems, keyword);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        updateEmptyState();
    }

    /**
     * Shows the list when either dictionary found something, and the empty icon and text
     * otherwise; for example, 0 Chinese and 2 Latvian hits keep the list visible.
     */
    private void updateEmptyState() {
        if (cnTotalCount + lvTotalCount != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noSearchListIcon.setVisibility(View.GONE);
            noSearchListText.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noSearchListIcon.setVisibility(View.VISIBLE);
            noSearchListText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty public constructor, which Android needs to re-create the fragment; the keyword comes
     * from the arguments instead.
     */
    public SearchHanZiFragment() {
    }

    /**
     * The word goes into the arguments Bundle, which survives re-creation, and onCreate reads it
     * back into keyword.
     */
    public static SearchHanZiFragment newInstance(String word) {
        SearchHanZiFragment fragment = new SearchHanZiFragment();
        Bundle args = new Bundle();
        args.putString(CHINESE_WORD_KEY, word);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Registers the collapse, item click and voice icon listeners. Each takes an adapter position
     * and indexes displayItems directly, so each relies on the adapter showing displayItems row
     * for row.
     */
    private void setListeners() {

        adapter.setDownUpListener(new OnDownUpClickListener() {
            @Override
            public void onDownUpClick(int position, View view) {
                // Position 0 is the Chinese header. It collapses or expands Recommend and Other
                // together, removing every cata 1 or 2 row and any type 3 or 6 footer into the
                // collapsed lists. The Other section row follows the Recommend row at index 1,
                // after the Recommend no-data row when Recommend found nothing.
                if (position == 0) {
                    // This is the Other section row's index after collapsing. With no Recommend
                    // hits the rows begin header, Recommend, no-data, Other, giving 3; otherwise
                    // Recommend's items and footer are out of the way once collapsed, giving 2.
                    // Example: with Recommend's two items and footer at 2 to 4, Other sits at 5
                    // before the loop and at 2 after it.
                    int other = displayItems.get(2).getViewType() == 5 ? 3 : 2;
                    if (displayItems.get(position).isOpen()) {
                        displayItems.get(position).setOpen(false);
                        Iterator<SearchLanguageItem> iterator = displayItems.iterator();
                        while (iterator.hasNext()) {
                            SearchLanguageItem item = iterator.next();
                            if (item.getCata() == 1 || item.getViewType() == 3) {
                                iterator.remove();
                                collapsedRecommend.add(item);
                            } else if (item.getCata() == 2 || item.getViewType() == 6) {
                                iterator.remove();
                                collapsedOther.add(item);
                            }
                        }
                        // Both section rows are marked closed as well, so their own toggles expand
                        // them later.
                        displayItems.get(1).setOpen(false);
                        displayItems.get(other).setOpen(false);
                        adapter.notifyDataSetChanged();
                    } else {
                        displayItems.get(position).setOpen(true);
                        displayItems.get(1).setOpen(true);
                        displayItems.get(other).setOpen(true);
                        // Recommend rows go back right after the Recommend row at index 1. Other
                        // rows follow after the Other section row, which now sits at other + the
                        // number of Recommend rows.
                        displayItems.addAll(2, collapsedRecommend);
                        // Example: other is 2 and three Recommend rows (two items and a footer)
                        // come back at 2 to 4. Other then sits at 5, and its rows go in from 6,
                        // which is 2 + 1 + 3.
                        displayItems.addAll(other + 1 + collapsedRecommend.size(), collapsedOther);
                        adapter.notifyDataSetChanged();
                        // Emptied after reinsertion so the next collapse starts without
                        // duplicates.
                        collapsedRecommend.clear();
                        collapsedOther.clear();
                    }
                } else {
                    // Any other position is a section row or the Latvian header. Every row whose
                    // category equals that row's child category (1 Recommend, 2 Other, 3 Latvian)
                    // is moved to that section's collapsed list, footer included.
                    if (displayItems.get(position).isOpen()) {
                        displayItems.get(position).setOpen(false);
                        Iterator<SearchLanguageItem> iterator = displayItems.iterator();
                        while (iterator.hasNext()) {
                            SearchLanguageItem item = iterator.next();
                            LogUtil.log("");
                            if (item.getCata() == displayItems.get(position).getChildCata()) {
                                iterator.remove();
                                if (item.getCata() == 1) {
                                    collapsedRecommend.add(item);
                                } else if (item.getCata() == 2) {
                                    collapsedOther.add(item);
                                } else {
                                    collapsedLv.add(item);
                                }
                            }
                        }
                        // The Chinese header shows closed only once Recommend and Other both hold
                        // collapsed rows; while either list is empty it stays as it was.
                        if (collapsedRecommend.size() > 0 && collapsedOther.size() > 0) {
                            displayItems.get(0).setOpen(false);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        displayItems.get(position).setOpen(true);
                        // The section's rows return right after the clicked row, in the order they
                        // were removed.
                        if (displayItems.get(position).getChildCata() == 1) {
                            displayItems.addAll(position + 1, collapsedRecommend);
                            collapsedRecommend.clear();
                        } else if (displayItems.get(position).getChildCata() == 2) {
                            displayItems.addAll(position + 1, collapsedOther);
                            collapsedOther.clear();
                        } else if (displayItems.get(position).getChildCata() == 3) {
                            displayItems.addAll(position + 1, collapsedLv);
                            collapsedLv.clear();
                        }

                        // Mirrors the check above: as soon as either Chinese collapsed list is
                        // empty, the Chinese header shows open. This also runs when the Latvian
                        // header is expanded.
                        if (collapsedRecommend.size() == 0 || collapsedOther.size() == 0)
                            displayItems.get(0).setOpen(true);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Clicks act by view type. Type 2 is a Chinese word and 4 a Latvian word; 3, 6 and
                // 7 are the Recommend, Other and Latvian footers; 5, the no-data row, does
                // nothing.
                if (displayItems.get(position).getViewType() == 2) {

                    String refId = displayItems.get(position).getWordId();
                    String chinese = displayItems.get(position).getSimplifiedChineseharacter();
                    String pinyin = displayItems.get(position).getPronounce();
                    String content = displayItems.get(position).getContent();
                    SearchActivity activity = (SearchActivity) getActivity();
                    // For these two refIds the history entry is built from fixed field values
                    // rather than from the clicked row, with -1 where other rows pass the book
                    // icon.
                    if ("LV01c7vb0w".equals(refId)) {
                        ((SearchActivity) getActivity()).searchHistoryDao
                                .addHistory(new SearchMainItemBean(-1, true, -1, "你", "", "nǐ", R.mipmap.icon_voice, "✪tu; ✪tavs", "LV01c7vb0w", "", "", 1));
                        // The second argument is 1 for Chinese words here and 3 for Latvian ones
                        // below, the same numbers as the rows' categories.
                        activity.showDetail(refId, 1);
                    } else if ("LVIAB9asoQ".equals(refId)) {
                        ((SearchActivity) getActivity()).searchHistoryDao
                                .addHistory(new SearchMainItemBean(-1, true, -1, "好", "", "hǎo", R.mipmap.icon_voice, "✪labs; ✪patīkams; ✪skaists; ✪mīlēt; ✪labestība", "LVIAB9asoQ", "", "", 1));
                        activity.showDetail(refId, 1);
                    } else {
                        activity.showDetail(refId, 1);
                        ((SearchActivity) getActivity()).searchHistoryDao
                                .addHistory(new SearchMainItemBean(-1, true, R.mipmap.icon_book_gray, chinese, "", pinyin, R.mipmap.icon_voice, content, refId, "", "", 1));
                    }
                } else if (displayItems.get(position).getViewType() == 3) {
                    // Text already set to all_find means the section was unfolded, so a second
                    // click does nothing.
                    if (displayItems.get(position).getFooterView().equals(getActivity().getString(R.string.all_find))) {
                    } else {
                        displayItems.get(position).setFooterView(getActivity().getString(R.string.all_find));
                        // Unfolds Recommend: the two preview rows are taken out and the full list
                        // goes in at 2, right after the Recommend row and before the footer.
                        // Example: 5 hits turn header, Recommend, a, b, footer into header,
                        // Recommend, a to e, footer. The footer exists only with three or more
                        // hits, so both get calls find a row.
                        displayItems.remove(hanziResults.get(0));
                        displayItems.remove(hanziResults.get(1));
                        displayItems.addAll(2, hanziResults);
                        adapter.notifyDataSetChanged();
                    }
                } else if (displayItems.get(position).getViewType() == 4) {
                    String refId = displayItems.get(position).getWordId();
                    String chinese = displayItems.get(position).getSimplifiedChineseharacter();
                    String pinyin = displayItems.get(position).getPronounce();
                    String content = displayItems.get(position).getContent();
                    String lvFont = displayItems.get(position).getForeign_Language();
                    String lvFontPronContent = displayItems.get(position).getForeign_Language_font_pron_content();
                    ((SearchActivity) getActivity()).showDetail(refId, 3);
                    ((SearchActivity) getActivity()).searchHistoryDao
                            .addHistory(new SearchMainItemBean(-1, true, R.mipmap.icon_book_gray, chinese, "", pinyin, R.mipmap.icon_voice, content, refId, lvFont, lvFontPronContent, 1));
                } else if (displayItems.get(position).getViewType() == 5) {

                } else if (displayItems.get(position).getViewType() == 6) {
                    if (displayItems.get(position).getFooterView().equals(getActivity().getString(R.string.all_find))) {
                    } else {
                        displayItems.get(position).setFooterView(getActivity().getString(R.string.all_find));
                        displayItems.remove(otherResults.get(0));
                        displayItems.remove(otherResults.get(1));
                        // Before removal the previews sit at position - 2 and position - 1. Once
                        // they are gone the footer itself moves to position - 2, so the full list
                        // goes in just above it. Example: a footer at 8 moves to 6, and the rows
                        // fill 6 onward.
                        displayItems.addAll(position - 2, otherResults);
                        adapter.notifyDataSetChanged();
                    }
                } else if (displayItems.get(position).getViewType() == 7) {
                    if (displayItems.get(position).getFooterView().equals(getActivity().getString(R.string.all_find))) {
                    } else {
                        displayItems.get(position).setFooterView(getActivity().getString(R.string.all_find));
                        displayItems.remove(lvResults.get(0));
                        displayItems.remove(lvResults.get(1));
                        // Same position arithmetic as for the Other footer, applied to the Latvian
                        // rows below both Chinese sections.
                        displayItems.addAll(position - 2, lvResults);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        adapter.setVoiceIconListener(new OnVoiceIconClickListener() {
            @Override
            public void onVoiceIconClick(int position, View view) {
                // Chinese word rows look up the cnmain table and Latvian rows lvmain; other rows
                // play nothing.
                String refId = displayItems.get(position).getWordId();
                if (displayItems.get(position).getViewType() == 2) {
                    playWordAudio(refId, "cnmain");
                } else if (displayItems.get(position).getViewType() == 4) {
                    playWordAudio(refId, "lvmain");
                }
            }
        });
    }

    /**
     * Reloads every section for the current keyword. The progress bar shows at once and hides only
     * after the rows reach the UI thread; refresh chooses between building the views on the first
     * load and just notifying the existing adapter.
     */
    private void loadData(boolean refresh) {
        progressBar.setVisibility(View.VISIBLE);
        database = databaseManager.getDatabase("lvdict.db");
        // onDestroy closes the database, maybe while these queries still run, so they hold a
        // reference of their own until they are done.
        SQLiteDatabase db = database;
        db.acquireReference();
        // The queries run on a plain thread and build the rows in a list of their own; they replace
        // displayItems, the list the adapter holds, on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<SearchLanguageItem> rows = new ArrayList<>();
                String[] words = keyword.split(",");

                //推荐结果
                String sql = "SELECT * FROM cndict WHERE keyword like '" + keyword.replace("'", "") + "%' ORDER BY id";
                // The three loaders append to rows in a fixed order. Index 0 is the
                // Chinese header and index 1 is the Recommend section, followed by its items,
                // footer or no-data row, then the Other section, then the Latvian header and its
                // rows. The click handlers depend on this order.
                loadRecommendResults(sql, rows);

                //其他结果
                String sql1 = "SELECT * FROM cndict WHERE keyword like '_%" + keyword.replace("'", "") + "%' ORDER BY id";
                loadOtherResults(sql1, rows);

                // headerItem is set up afresh on every load and then appended after the Other
                // rows, so its position depends on how many Chinese rows came before it.
                headerItem.setDictionryTitle(rootView.getContext().getResources().getString(R.string.dictionary_lv));
                headerItem.setDicIconId(R.mipmap.icon_language_lv);
                headerItem.setViewType(0);
                headerItem.setOpen(true);
                headerItem.setChildCata(3);
                rows.add(headerItem);

                //拉丁维亚搜索结果
                String lv_Sql = "SELECT DISTINCT * FROM lvdict  WHERE content LIKE '%%%" + keyword.replace("'", "") + "%%'";
                loadLvResults(lv_Sql, rows);
                // Released once the queries are done; the UI step below does not touch the
                // database.
                db.releaseReference();

                // When refresh is false this is the first load, and the RecyclerView and listeners
                // are created here on the UI thread. Later loads only notify the adapter. If the
                // fragment has detached meanwhile, there is no page left to show the rows on.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Replaced in place because the adapter holds this list object, not rows.
                        displayItems.clear();
                        displayItems.addAll(rows);
                        if (refresh) {
                            adapter.notifyDataSetChanged();
                            updateEmptyState();
                        } else {
                            setupViews(rootView);
                            setListeners();
                        }
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        }).start();
    }

    /**
     * Appends the Other section row, then a view type 2, category 2 row for each Chinese keyword
     * that contains the text after its first character, and adds their count to the Chinese
     * header. It reads that header from rows index 0, so it must run after loadRecommendResults.
     * Example: 4 Recommend and 3 Other hits give a header count of 7 and show two Other rows plus
     * a type 6 footer.
     */
    private void loadOtherResults(String sql1, List<SearchLanguageItem> rows) {
        otherCount = 0;
        List<SearchLanguageItem> results1 = new ArrayList<>();
        otherResults = new ArrayList<>();
        Cursor cursor1 = database.rawQuery(sql1, null);
        SearchLanguageItem otherHeader = new SearchLanguageItem();
        otherHeader.setTitle(rootView.getContext().getString(R.string.other));
        otherHeader.setChildCata(2);
        otherHeader.setViewType(1);
        otherHeader.setOpen(true);
        rows.add(otherHeader);
        cursor1.moveToFirst();
        int refIdIndex1 = cursor1.getColumnIndex("refid");
        int keywordIndex1 = cursor1.getColumnIndex("keyword");
        int pinyinIndex1 = cursor1.getColumnIndex("pinyin");
        int contentIndex1 = cursor1.getColumnIndex("content");
        while (!cursor1.isAfterLast()) {
            otherCount++;
            totalCount++;
            String refId = cursor1.getString(refIdIndex1);
            String keyword = cursor1.getString(keywordIndex1);
            String pinyin = cursor1.getString(pinyinIndex1);
            String content = cursor1.getString(contentIndex1);
            SearchLanguageItem item = new SearchLanguageItem();
            item.setCata(2);
            item.setWordId(refId);
            item.setViewType(2);
            item.setContent(content);
            item.setSimplifiedChineseharacter(keyword);
            item.setPronounce(pinyin);
            results1.add(item);
            otherResults.add(item);
            cursor1.moveToNext();
        }
        cursor1.close();
        otherHeader.setContainCount(otherCount);
        cnTotalCount = rows.get(0).getContainCount() + otherCount;
        rows.get(0).setContainCount(cnTotalCount);
        if (otherCount > 2) {
            rows.add(otherResults.get(0));
            rows.add(otherResults.get(1));
            addFooterItem(6, rows);
        } else {
            rows.addAll(otherResults);
        }
        if (otherCount == 0) {
            addNoDataItem(rows);
        }
    }

    /**
     * Starts rows with the Chinese header and the Recommend section row, then builds a view type
     * 2, category 1 row for each keyword that starts with the text. Totals are reset here, so this
     * loader must run first in each load. The Chinese header's count covers Recommend only until
     * loadOtherResults adds its share.
     */
    private void loadRecommendResults(String sql, List<SearchLanguageItem> rows) {
        totalCount = 0;
        recommendCount = 0;
        List<SearchLanguageItem> results = new ArrayList<>();
        hanziResults = new ArrayList<>();
        Cursor cursor = database.rawQuery(sql, null);
        SearchLanguageItem chineseHeader = new SearchLanguageItem();
        chineseHeader.setDictionryTitle(rootView.getContext().getResources().getString(R.string.dictionary_zh));
        chineseHeader.setDicIconId(R.mipmap.icon_language_han);
        chineseHeader.setOpen(true);
        chineseHeader.setViewType(0);
        rows.add(chineseHeader);
        SearchLanguageItem recommendHeader = new SearchLanguageItem();
        recommendHeader.setTitle(rootView.getContext().getString(R.string.recommend));
        recommendHeader.setViewType(1);
        recommendHeader.setOpen(true);
        recommendHeader.setChildCata(1);
        rows.add(recommendHeader);
        cursor.moveToFirst();
        int refIdIndex = cursor.getColumnIndex("refid");
        int keywordIndex = cursor.getColumnIndex("keyword");
        int pinyinIndex = cursor.getColumnIndex("pinyin");
        int contentIndex = cursor.getColumnIndex("content");
        while (!cursor.isAfterLast()) {
            recommendCount++;
            totalCount++;
            String refId = cursor.getString(refIdIndex);
            String keyword = cursor.getString(keywordIndex);
            String pinyin = cursor.getString(pinyinIndex);
            String content = cursor.getString(contentIndex);

            SearchLanguageItem item = new SearchLanguageItem();
            item.setCata(1);
            item.setWordId(refId);
            item.setViewType(2);
            item.setContent(content);
            item.setSimplifiedChineseharacter(keyword);
            // Only Recommend rows carry a traditional form; Other rows leave it unset.
            item.setTraditionalChinesecharacter(TraditionalChinesecharacterUtils.toTraditional(keyword));
            item.setPronounce(pinyin);

            results.add(chineseHeader);
            results.add(item);
            hanziResults.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        recommendHeader.setContainCount(recommendCount);
        chineseHeader.setContainCount(totalCount);
        // Same preview rule as the other sections: more than two hits show two rows and a type 3
        // footer, otherwise all of them.
        if (recommendCount > 2) {
            rows.add(hanziResults.get(0));
            rows.add(hanziResults.get(1));
            addFooterItem(3, rows);
        } else {
            rows.addAll(hanziResults);
        }
        if (recommendCount == 0) {
            addNoDataItem(rows);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, keyword is not set here.
            keyword = getArguments().getString(CHINESE_WORD_KEY);
        }
        databaseManager = AssetsDatabaseManager.getManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_hanzi, container, false);
        // Found before loadData, which shows the bar as its first step.
        progressBar = rootView.findViewById(R.id.progress_bar);
        // false marks the first load; the list and its listeners are built when the rows arrive,
        // after this view has been returned.
        loadData(false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        databaseManager.closeDatabase("lvdict.db");
        super.onDestroy();
    }

    /**
     * Message codes telling the Handler whether msg.obj names a Latvian mp3 file or a Chinese wav
     * file.
     */
    private final int MSG_LV_AUDIO = 1;
    private final int MSG_CN_AUDIO = 2;
    // Plays audio from a signed URL: auth_key = timestamp-0-0-md5(path-timestamp-0-0-key)
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Runs on the looper of the thread that created the fragment, since the Handler was
            // built with no looper argument; playWordAudio's worker thread only sends it the file
            // name.
            switch (msg.what) {
                case MSG_LV_AUDIO:
                    try {
                        long millis = System.currentTimeMillis();
                        String millisText = millis + "";
                        // A 13-digit millisecond time cut to its first 10 digits is the time in
                        // whole seconds, which starts the auth_key.
                        String ts = millisText.substring(0, 10);
                        MediaPlayer mp;
                        String authPrefix = ts + "-0-0-";
                        // The signed text is the file's path, a dash, the ts-0-0- prefix and
                        // MyUrl.latviaResourceVersion; for a name x it reads
                        // /latvia/x.mp3-<ts>-0-0-<version>.
                        String toSign = "/latvia/" + msg.obj + ".mp3-" + authPrefix + MyUrl.latviaResourceVersion;
                        // The 16-byte MD5 digest is turned into hex by HexUtil and placed after
                        // the prefix in the query string.
                        String sign = HexUtil.bytesToHex(DigestUtils.md5(toSign));
                        mp = new MediaPlayer();
                        mp.setDataSource(MyUrl.cdnLatviaBaseUrl + msg.obj + ".mp3" + "?auth_key=" + authPrefix + sign);
                        // Prepared off the main thread, started when ready and released once
                        // played.
                        mp.setOnPreparedListener(MediaPlayer::start);
                        mp.setOnCompletionListener(MediaPlayer::release);
                        mp.prepareAsync();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_CN_AUDIO:
                    try {
                        long millis = System.currentTimeMillis();
                        String millisText = millis + "";
                        String ts = millisText.substring(0, 10);
                        MediaPlayer mp;
                        String authPrefix = ts + "-0-0-";
                        // Chinese files are signed the same way, under /chinese/ with a .wav name
                        // and the same version value.
                        String toSign = "/chinese/" + msg.obj + ".wav-" + authPrefix + MyUrl.latviaResourceVersion;
                        String sign = HexUtil.bytesToHex(DigestUtils.md5(toSign));
                        mp = new MediaPlayer();
                        mp.setDataSource(MyUrl.cdnChineseBaseUrl + msg.obj + ".wav" + "?auth_key=" + authPrefix + sign);
                        mp.setOnPreparedListener(MediaPlayer::start);
                        mp.setOnCompletionListener(MediaPlayer::release);
                        mp.prepareAsync();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Looks up the word's row in table, cnmain or lvmain as passed by the voice listener, on a new
     * thread. It then extracts an audio file name from the decoded content and posts it to
     * messageHandler. Nothing plays when no row matches or the content holds no name.
     */
    private void playWordAudio(String refId, String table) {
        database = databaseManager.getDatabase("lvdict.db");
        // Held open against onDestroy until the query is done, as in loadData.
        SQLiteDatabase db = database;
        db.acquireReference();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // refId goes inside single quotes; rowid order decides which row comes last and so
                // which one is used.
                String sql = "SELECT * FROM " + table + " WHERE refid = '" + refId + "' ORDER BY rowid";
                Cursor cursor = database.rawQuery(sql, null);
                cursor.moveToFirst();
                int refIdIndex = cursor.getColumnIndex("refid");
                int contentIndex = cursor.getColumnIndex("content");
                String audioContent = null;
                // Every matching row is parsed, but only the last row's parse result is kept in
                // audioContent.
                while (!cursor.isAfterLast()) {
                    String refId = cursor.getString(refIdIndex);
                    String content = cursor.getString(contentIndex);
                    if (table.equals("lvmain")) {
                        // Stored content is hex text, which hexToString decodes before the content
                        // builder parses it.
                        audioContent = CommonContentStringUtils.buildLvContent(refId, HexUtil.hexToString(content));
                    } else {
                        audioContent = CommonContentStringUtils.buildCnContent(refId, HexUtil.hexToString(content));
                    }
                    cursor.moveToNext();
                }
                cursor.close();
                db.releaseReference();
                // With no matching row there is nothing to play.
                if (audioContent == null) {
                    return;
                }
                if (table.equals("lvmain")) {
                    String audioName = "";
                    // For lvmain, the audio name is the text between the first "(" and the first
                    // ")". Content without them has no audio, and nothing is played.
                    if (audioContent.indexOf("(") < 0 || audioContent.indexOf(")") < audioContent.indexOf("(")) {
                        return;
                    }
                    // Example: content word (abc) rest gives abc.
                    audioName = audioContent.substring(audioContent.indexOf("(") + 1, audioContent.indexOf(")"));
                    Message msg = Message.obtain();
                    msg.obj = audioName;
                    msg.what = MSG_LV_AUDIO;
                    // Handed to messageHandler so the player is created on its thread rather than
                    // on this worker.
                    messageHandler.sendMessage(msg);
                } else {
                    // For cnmain, the name starts two characters after the first "(", which skips
                    // "('", and ends before the first "')"; content without them has no audio.
                    if (audioContent.indexOf("(") < 0 || audioContent.indexOf("')") < audioContent.indexOf("(") + 2) {
                        return;
                    }
                    // Example: x('abc') y has ( at 1 and ') at 6, so the name is the text from 3
                    // to 6, abc.
                    String audioName = audioContent.substring(audioContent.indexOf("(") + 2, audioContent.indexOf("')"));
                    Message msg = Message.obtain();
                    msg.obj = audioName;
                    msg.what = MSG_CN_AUDIO;
                    messageHandler.sendMessage(msg);
                }
            }
        }).start();
    }

}
