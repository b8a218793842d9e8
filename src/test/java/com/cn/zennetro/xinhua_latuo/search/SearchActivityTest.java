/*
 * Drives SearchActivity through its result pages and checks what each page lists. `open` starts
 * the activity with the home screen's extras. `type` sets the search box and advances the main
 * looper past the debounce. `list` waits until the fragment in the search container is of the
 * wanted class and its RecyclerView has rows. Tests compare the row labels that `rows` reads,
 * including dictionary headers with counts, "推荐"/"其他" groups, "查看更多" and "已全部显示" rows, and "暂无数据".
 * They also cover the history list and deletion, collapse and expand, and a new query arriving
 * while one runs. That last case uses an open transaction on lvdict.db to hold a page's query
 * until `endTransaction`.
 */
package com.cn.zennetro.xinhua_latuo.search;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.zennetro.xinhua_latuo.AppTestSupport;
import com.cn.zennetro.xinhua_latuo.MainActivity;
import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.search.activies.SearchActivity;
import com.cn.zennetro.xinhua_latuo.search.fragments.DetailFragment;
import com.cn.zennetro.xinhua_latuo.search.fragments.SearchHanZiFragment;
import com.cn.zennetro.xinhua_latuo.search.fragments.SearchLvFragment;
import com.cn.zennetro.xinhua_latuo.search.fragments.SearchMainFragment;
import com.cn.zennetro.xinhua_latuo.search.fragments.SearchPinYinFragment;
import com.cn.zennetro.xinhua_latuo.search.models.SearchMainItemBean;
import com.cn.zennetro.xinhua_latuo.utils.db.AssetsDatabaseManager;
import com.cn.zennetro.xinhua_latuo.utils.db.SearchHistoryDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search screens (Chinese, Latvian, history), started as the home screen starts them. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends AppTestSupport {

    /**
     * searchType 0 and language "汉" start the screen in Chinese mode, as the home screen does.
     */
    static SearchActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("searchType", 0).putExtra("language_han_type", "汉");
        // `setup()` runs create, start and resume, so the views and first page exist on return.
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /**
     * Suggestion, result and detail pages all take turns in this container, so the fragment found
     * here is the page on screen.
     */
    private static Fragment top(SearchActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.search_container);
    }

    /** Types into the search box and lets the 500 ms debounce fire. */
    static void type(SearchActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_search_content)).setText(text);
        // The looper clock moves by the debounce, so the pending query starts before the caller
        // reads a page.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Waits for the page on top to be of the given kind and to show its list. */
    static RecyclerView list(SearchActivity activity, Class<? extends Fragment> page) throws Exception {
        // A lambda cannot assign a local, so the found list is carried out through this
        // one-element array.
        RecyclerView[] found = new RecyclerView[1];
        idleUntil(() -> {
            Fragment f = top(activity);
            // A page of another class, or one whose view is not yet created, gives null and the
            // wait goes on.
            found[0] = page.isInstance(f) && f.getView() != null ? findList(f.getView()) : null;
            // An empty adapter is not accepted, so a page still loading is not returned; pages
            // with no result still have rows such as "暂无数据".
            return found[0] != null && found[0].getAdapter() != null && found[0].getAdapter().getItemCount() > 0;
        });
        return found[0];
    }

    /**
     * Depth-first, it returns the first RecyclerView in child order, or null when the tree has
     * none.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        // The ViewGroup check in the loop condition makes leaf views skip the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView rv = findList(((ViewGroup) view).getChildAt(i));
            if (rv != null) return rv;
        }
        return null;
    }

    /**
     * Checks that the detail page is on top and that its web content contains the entry id, then
     * goes back.
     */
    private static void assertEntryOpened(SearchActivity activity, String refId) throws Exception {
        assertTrue(top(activity) instanceof DetailFragment);
        WebView page = top(activity).getView().findViewById(R.id.web_detail);
        // The detail HTML is loaded later than the fragment appears, so the test waits for it.
        idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains(refId));
        // Back pops the detail page, so the result page is on top again for the next step.
        activity.onBackPressed();
        idle();
    }

    @Test
    public void chineseModeShowsHanziAndPinyinResultsWithMoreCollapseAndNoResult() throws Exception {
        SearchActivity activity = open();
        type(activity, "好");
        RecyclerView hanzi = list(activity, SearchHanZiFragment.class);
        // Twelve Chinese entries are split into six recommended and six other, and each group
        // shows only its first two before "查看更多".
        assertEquals(asList("汉拉词典 12", "推荐 6", "好 hǎo", "好吃 hǎochī", "查看更多",
                "其他 6", "爱好 àihào", "你好 nǐ hǎo", "查看更多",
                "拉汉词典 8", "diena", "labdien", "查看更多"), rows(hanzi));
        assertEquals("①labs; ②patīkams; ③skaists; ④mīlēt; ⑤labestība",
                ((TextView) row(hanzi, 2).findViewById(R.id.tv_search_main_content)).getText().toString());

        // Taps the recommended group's "查看更多" row. All six then show, and the row turns into
        // "已全部显示"; the other groups are unchanged.
        click(hanzi, 4, 0);
        List<String> all = asList("汉拉词典 12", "推荐 6", "好 hǎo", "好吃 hǎochī", "好看 hǎokàn",
                "好像 hǎoxiàng", "好 hào", "好奇 hàoqí", "已全部显示", "其他 6", "爱好 àihào", "你好 nǐ hǎo", "查看更多",
                "拉汉词典 8", "diena", "labdien", "查看更多");
        assertEquals(all, rows(hanzi));
        // The arrow on the Chinese dictionary header hides every entry and more-row under it,
        // leaving only the group titles. The Latvian section is untouched.
        click(hanzi, 0, R.id.iv_dic_name_arrow_down);
        assertEquals(asList("汉拉词典 12", "推荐 6", "其他 6",
                "拉汉词典 8", "diena", "labdien", "查看更多"), rows(hanzi));
        // A second tap must bring back exactly the expanded rows, not the first collapsed view.
        click(hanzi, 0, R.id.iv_dic_name_arrow_down);
        assertEquals(all, rows(hanzi));

        // pinyin without tone digits: every reading; with them: that reading, and words containing it
        type(activity, "hao");
        assertEquals(asList("汉拉词典 3", "推荐 3", "好 hǎo", "好 hào", "查看更多",
                "拉汉词典 0", "暂无数据"), rows(list(activity, SearchPinYinFragment.class)));
        // With a tone digit, two entries match exactly and five more contain that reading, for
        // seven in all.
        type(activity, "hao4");
        assertEquals(asList("汉拉词典 7", "推荐 2", "好 hào", "号 hào", "其他 5",
                "爱好 àihào", "好 hào", "查看更多", "拉汉词典 0", "暂无数据"),
                rows(list(activity, SearchPinYinFragment.class)));

        View noResult = activity.findViewById(R.id.re_no_result);
        // "?" matches nothing, so the no-result view shows. Typing "好" hides it again.
        type(activity, "hao4?");
        assertEquals(View.VISIBLE, noResult.getVisibility());
        type(activity, "好");
        assertEquals(View.GONE, noResult.getVisibility());
        // Waits for the hanzi page to show its rows again after the no-result view.
        list(activity, SearchHanZiFragment.class);
    }

    @Test
    public void languageToggleRerunsTheQueryInLatvianModeAndBack() throws Exception {
        // Starts from the home screen. Its pinyin search button launches SearchActivity, and
        // `follow` returns that started activity.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.tv_search_pinyin).performClick();
        SearchActivity activity = follow(home.get(), SearchActivity.class);
        TextView language = activity.findViewById(R.id.tv_language);
        type(activity, "lab");
        // In Chinese mode "lab" finds no Chinese entry but four Latvian ones, so the Latvian
        // section comes second.
        List<String> chinese = asList("汉拉词典 0", "推荐 0", "暂无数据",
                "拉汉词典 4", "diena", "rīts", "查看更多");
        assertEquals(chinese, rows(list(activity, SearchPinYinFragment.class)));

        // The toggle reruns "lab" on the Latvian page, which lists the Latvian dictionary first.
        language.performClick();
        assertEquals("LV", language.getText().toString());
        home.pause().resume(); // back on home, its label shows the mode the search box opens in
        assertEquals("LV", text(home.get(), R.id.tv_language));
        RecyclerView lv = list(activity, SearchLvFragment.class);
        assertEquals(asList("拉汉词典 7", "推荐 4", "labdien", "labrīt", "查看更多",
                "其他 3", "diena", "rīts", "查看更多", "汉拉词典 4", "好 hǎo", "你好 nǐ hǎo", "查看更多"), rows(lv));
        // Row 12 is the Chinese section's "查看更多". After the tap that section spans rows 9 to 14
        // and ends with "已全部显示".
        click(lv, 12, 0);
        assertEquals(asList("汉拉词典 4", "好 hǎo", "你好 nǐ hǎo", "晚上好 wǎnshang hǎo",
                "早上好 zǎoshang hǎo", "已全部显示"), rows(lv).subList(9, 15));

        type(activity, "ābo");
        assertEquals(asList("拉汉词典 1", "推荐 1", "ābols", "其他 0", "暂无数据",
                "汉拉词典 1", "苹果 píngguǒ"), rows(list(activity, SearchLvFragment.class)));

        type(activity, "lab");
        list(activity, SearchLvFragment.class);
        // Toggling back must give the same Chinese-mode rows as before, not ones left over from
        // Latvian mode.
        language.performClick();
        assertEquals("汉", language.getText().toString());
        assertEquals(chinese, rows(list(activity, SearchPinYinFragment.class)));
    }

    @Test
    public void openedEntriesAreListedInHistoryWhichCollapsesAndDeletes() throws Exception {
        SearchActivity activity = open();
        // With no history yet, the main page lists the suggestions.
        RecyclerView main = list(activity, SearchMainFragment.class);
        List<String> suggestions = asList("你 nǐ", "好 hǎo");
        assertEquals(suggestions, rows(main));
        // Opens entries from the suggestion list, the pinyin page and the hanzi page, and each
        // adds a history row.
        click(main, 0, 0);
        assertEntryOpened(activity, "LV01c7vb0w");

        type(activity, "lab");
        click(list(activity, SearchPinYinFragment.class), 4, 0);
        assertEntryOpened(activity, "LVrGTJDrn8");
        type(activity, "好");
        click(list(activity, SearchHanZiFragment.class), 3, 0);
        assertEntryOpened(activity, "LV5AIGQeWp");

        // A new activity reads history newest first, and the header shows the count.
        activity = open();
        main = list(activity, SearchMainFragment.class);
        List<String> history = asList("搜索历史 3", "好吃 hǎochī", "diena", "你 nǐ");
        assertEquals(history, rows(main));
        // Tapping the header collapses the history to the header alone; a second tap restores it.
        click(main, 0, 0);
        assertEquals(asList("搜索历史 3"), rows(main));
        click(main, 0, 0);
        assertEquals(history, rows(main));

        // The header's delete icon adds "全部删除 取消" to the header. A row's delete icon then removes
        // that row, here diena, and the stored count drops to match.
        click(main, 0, R.id.iv_delete);
        click(main, 2, R.id.iv_delete);
        assertEquals(asList("搜索历史 2 全部删除 取消", "好吃 hǎochī", "你 nǐ"), rows(main));
        SearchHistoryDao dao = SearchHistoryDao.getInstance(activity);
        assertEquals(2, dao.getHistoryCount());

        // Deleting everything empties the table, hides the list and shows the no-history text. A
        // reopened activity falls back to the suggestions.
        click(main, 0, R.id.tv_delete_all_history);
        assertEquals(0, dao.getHistoryCount());
        assertEquals(View.GONE, main.getVisibility());
        assertEquals(View.VISIBLE, top(activity).getView().findViewById(R.id.tv_no_search_list_text).getVisibility());
        assertEquals(suggestions, rows(list(open(), SearchMainFragment.class)));
    }

    /** A history row redrawn in a deleted row's place shows its own traditional form and gloss. */
    @Test
    public void historyRowsRedrawnAfterADeleteShowTheirOwnTraditionalFormAndGloss() throws Exception {
        // Both rows are written straight through the DAO; 学 is given an empty gloss and 你 a
        // non-empty one.
        SearchHistoryDao dao = SearchHistoryDao.getInstance(RuntimeEnvironment.getApplication());
        dao.addHistory(new SearchMainItemBean(-1, true, -1, "学", "", "xué", R.mipmap.icon_voice, "", "LVxue0x001", "", "", 1));
        Thread.sleep(5); // newest first: 你, then 学
        dao.addHistory(new SearchMainItemBean(-1, true, -1, "你", "", "nǐ", R.mipmap.icon_voice, "✪tu; ✪tavs", "LV01c7vb0w", "", "", 1));
        RecyclerView main = list(open(), SearchMainFragment.class);
        // After the header's delete and the removal of 你, 学 is drawn at row 1. It must show its
        // traditional form and its own empty gloss, not 你's.
        click(main, 0, R.id.iv_delete);
        click(main, 1, R.id.iv_delete);
        assertEquals(asList("搜索历史 1 全部删除 取消", "学 (學) xué"), rows(main));
        assertEquals("", ((TextView) row(main, 1).findViewById(R.id.tv_search_main_content)).getText().toString());
    }

    /** Collapse-all and expand-all on each result page when its first group found nothing. */
    @Test
    public void collapseAllRestoresTheRowsUnderTheirTitlesWhenTheFirstGroupIsEmpty() throws Exception {
        SearchActivity activity = open();
        // Each case is a query whose first group finds nothing on that page.
        Object[][] cases = {{"见", SearchHanZiFragment.class}, {"guo3", SearchPinYinFragment.class},
                {"你", SearchLvFragment.class}};
        for (Object[] c : cases) {
            if (c[1] == SearchLvFragment.class) {
                // The Latvian case needs Latvian mode. The test waits for that page before typing,
                // so the query goes to it.
                activity.findViewById(R.id.tv_language).performClick();
                list(activity, SearchLvFragment.class);
            }
            type(activity, (String) c[0]);
            @SuppressWarnings("unchecked")
            RecyclerView rv = list(activity, (Class<? extends Fragment>) c[1]);
            List<String> shown = rows(rv);
            // Row 2 is the first group's "暂无数据" row, which confirms that the group is empty.
            assertEquals("暂无数据", shown.get(2));
            click(rv, 0, R.id.iv_dic_name_arrow_down);
            // Collapsing must shrink the list, and expanding must restore the same rows in the
            // same places.
            assertTrue(rv.getAdapter().getItemCount() < shown.size());
            click(rv, 0, R.id.iv_dic_name_arrow_down);
            assertEquals(shown, rows(rv));
        }
    }

    /**
     * A new query on a shown result page: the list the page shows stays in place while the query
     * runs (held up here), then the new rows, counts and no-result view follow it.
     */
    @Test
    public void aShownResultPageTakesANewQuery() throws Exception {
        SearchActivity activity = open();
        // Each case gives the query that shows the page, the page class, the new query and the
        // rows expected after it.
        Object[][] cases = {{"好", SearchHanZiFragment.class, "你", asList("汉拉词典 6", "推荐 3", "你 nǐ", "你好 nǐ hǎo",
                "查看更多", "其他 3", "不分你我 bù fēn nǐ wǒ", "迷你 mínǐ", "查看更多", "拉汉词典 5", "diena", "jūs", "查看更多")},
                {"hao4", SearchPinYinFragment.class, "hao", asList("汉拉词典 3", "推荐 3", "好 hǎo", "好 hào", "查看更多",
                        "拉汉词典 0", "暂无数据")},
                {"lab", SearchLvFragment.class, "ābo", asList("拉汉词典 1", "推荐 1", "ābols", "其他 0", "暂无数据",
                        "汉拉词典 1", "苹果 píngguǒ")}};
        for (Object[] c : cases) {
            if (c[1] == SearchLvFragment.class) {
                activity.findViewById(R.id.tv_language).performClick();
            }
            type(activity, (String) c[0]);
            @SuppressWarnings("unchecked")
            RecyclerView rv = list(activity, (Class<? extends Fragment>) c[1]);
            Fragment page = top(activity);
            View loading = page.getView().findViewById(R.id.progress_bar);
            // The row count before the new query, compared while the query is held up.
            int shown = rv.getAdapter().getItemCount();
            SQLiteDatabase db = AssetsDatabaseManager.getManager().getDatabase("lvdict.db");
            // The open transaction holds the page's query until `endTransaction`.
            db.beginTransaction();
            // Each page takes a new query through its own method; the pinyin page uses
            // `updatePinyin`.
            if (page instanceof SearchHanZiFragment) ((SearchHanZiFragment) page).search((String) c[2]);
            if (page instanceof SearchPinYinFragment) ((SearchPinYinFragment) page).updatePinyin((String) c[2]);
            if (page instanceof SearchLvFragment) ((SearchLvFragment) page).search((String) c[2]);
            // While the query is held, the old rows must stay in place.
            assertEquals(shown, rv.getAdapter().getItemCount());
            db.endTransaction();
            // The progress bar hiding marks the end of the query.
            idleUntil(() -> loading.getVisibility() == View.GONE);
            assertEquals(c[3], rows(rv));
            if (page instanceof SearchPinYinFragment) {
                ((SearchPinYinFragment) page).updatePinyin("zzz");
                idleUntil(() -> loading.getVisibility() == View.GONE);
                assertEquals(View.GONE, rv.getVisibility());
                assertEquals(View.VISIBLE, page.getView().findViewById(R.id.iv_spell_or_latuo_no_search_list_icon).getVisibility());
            }
        }
    }

    /** Leaving each result page while its search still runs: the queries are held up until the page is gone. */
    @Test
    public void leavingAResultPageWhileItsSearchRunsCrashesNothing() throws Exception {
        SearchActivity activity = open();
        Runnable[] searches = {() -> type(activity, "好"), () -> type(activity, "hao"),
                () -> activity.findViewById(R.id.tv_language).performClick()}; // "hao" in LV mode
        for (Runnable search : searches) {
            // For each search, queries are held while the page starts searching and is left with
            // back. The transaction ends only after that, and `crashesOf` must report nothing.
            SQLiteDatabase db = AssetsDatabaseManager.getManager().getDatabase("lvdict.db");
            db.beginTransaction();
            assertEquals(emptyList(), crashesOf(() -> {
                search.run();
                idle();
                activity.onBackPressed();
                db.endTransaction();
            }));
        }
    }
}
