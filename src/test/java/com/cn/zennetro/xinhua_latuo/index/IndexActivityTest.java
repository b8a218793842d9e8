/*
 * Tests the index screen reached from home. The pinyin tab groups syllables by first letter and
 * has a side bar of letters, and the radical tab groups radicals by stroke count. Tapping a
 * syllable or a radical moves the inner pager to a page of characters, and tapping a character
 * opens SearchActivity on that entry. The helpers walk the decor view tree depth first, so each
 * query sees only shown, laid-out views in screen order. tap clicks the nearest ancestor that has
 * a click listener.
 */
package com.cn.zennetro.xinhua_latuo.index;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.cn.zennetro.xinhua_latuo.AppTestSupport;
import com.cn.zennetro.xinhua_latuo.MainActivity;
import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.index.activities.IndexActivity;
import com.cn.zennetro.xinhua_latuo.search.activies.SearchActivity;
import com.cn.zennetro.xinhua_latuo.search.fragments.DetailFragment;
import com.cn.zennetro.xinhua_latuo.views.SideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest extends AppTestSupport {

    /**
     * Set by openIndex, which each test must call first, because every helper below searches under
     * root.
     */
    private IndexActivity index;
    private View root;

    /** Home's index button, then the index screen once its list has loaded. */
    private void openIndex() throws InterruptedException {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.bt_index).performClick();
        index = follow(home, IndexActivity.class);
        root = index.getWindow().getDecorView();
        // The index list fills in asynchronously, and the first shown syllable cell marks that it
        // is ready.
        idleUntil(() -> !texts(R.id.tv_index_0).isEmpty());
    }

    /** The shown views with the id, in screen order. */
    private List<View> shown(int id) {
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    private static void collect(View view, int id, List<View> found) {
        // A hidden or zero-width view is pruned together with its whole subtree, so views that are
        // not on screen or not yet measured never reach the results.
        if (!view.isShown() || view.getWidth() == 0) return;
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            // Children are visited in index order, depth first, which gives the order that the
            // list assertions compare against.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    private List<String> texts(int id) {
        List<String> texts = new ArrayList<>();
        for (View view : shown(id)) texts.add(((TextView) view).getText().toString());
        return texts;
    }

    /** Taps the text as a user would: the click lands on the cell or tab that holds it. */
    private void tap(int id, String text) {
        for (View view : shown(id)) {
            // The text view itself usually has no listener, so the loop climbs parents to the row
            // or tab that holds it and clicks that.
            if (((TextView) view).getText().toString().equals(text)) {
                while (!view.hasOnClickListeners()) view = (View) view.getParent();
                view.performClick();
                idle();
                return;
            }
        }
        // The message lists the texts actually shown, so a failed tap reports what was on screen.
        throw new AssertionError(text + " not shown in " + texts(id));
    }

    private static boolean touch(View view, int action, float y) {
        // The touch lands at the horizontal centre of the view, so only y decides which cell is
        // hit.
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, view.getWidth() / 2f, y, 0));
    }

    /** The character tapped opens SearchActivity (searchType 10), which shows that entry. */
    private void assertOpensEntry(String wordId) {
        SearchActivity search = follow(index, SearchActivity.class);
        assertEquals(10, search.getIntent().getIntExtra("searchType", 0));
        assertEquals(wordId, search.getIntent().getStringExtra("wordId"));
        // Both extras and the fragment type are checked, so a tap that started SearchActivity for
        // another mode or another word fails here.
        assertTrue(search.getSupportFragmentManager().findFragmentById(R.id.search_container) instanceof DetailFragment);
    }

    @Test
    public void pinyinTabLettersCategoriesCharactersOpenTheEntry() throws Exception {
        openIndex();
        // The first group's letter appears only in the floating header, and the in-list headers
        // carry the remaining four groups.
        assertEquals(asList("A"), texts(R.id.float_section_text));
        assertEquals(asList("ai", "hao", "jiao", "ma", "men", "ni", "nin"), texts(R.id.tv_index_0));
        assertEquals(asList("H", "J", "M", "N"), texts(R.id.section_text));

        // side bar: 7 letters, drawn as a centred column of cells 1/26 of its height
        SideBar bar = (SideBar) shown(R.id.side_bar).get(0);
        // The bar is drawn once into an offscreen bitmap before any touch, because it places its
        // letter cells while drawing.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        float h = bar.getHeight();
        // Worked numbers: the 7 cells of height h/26 are centred, so they span h/2 - 3.5h/26 to
        // h/2 + 3.5h/26. The point h/2 - 2h/26 lies 1.5 cells from the top, which is the centre of
        // cell index 1, the second letter, H.
        touch(bar, MotionEvent.ACTION_DOWN, h / 2 - 2 * h / 26);
        // While the finger is down, the dialog view shows H. After the release and an idle pass,
        // the list has scrolled so that H leads.
        assertEquals(asList("H"), texts(R.id.tv_dialog));
        touch(bar, MotionEvent.ACTION_UP, h / 2 - 2 * h / 26);
        idle();
        assertEquals(asList("H"), texts(R.id.float_section_text));
        assertEquals("hao", texts(R.id.tv_index_0).get(0));

        tap(R.id.tv_index_0, "ni");
        // Tapping a syllable moves the inner pager to page 1, the characters of that syllable.
        assertEquals(1, ((ViewPager) shown(R.id.vp).get(0)).getCurrentItem());
        assertEquals(asList("ni"), texts(R.id.tv_tL_hx));
        View label = shown(R.id.tv_tL_hx).get(0); // over the second tab only: the first tab's title shows
        assertTrue(label.getLeft() >= label.getWidth());
        // Each character shows its own tone-marked reading beneath it, in the same order.
        assertEquals(asList("泥", "你"), texts(R.id.tv_index));
        assertEquals(asList("ní", "nǐ"), texts(R.id.tv_index_msg));
        tap(R.id.tv_index, "你");
        assertOpensEntry("LV01c7vb0w");
    }

    @Test
    public void radicalTabStrokesRadicalsRemainingStrokesCharactersOpenTheEntry() throws Exception {
        openIndex();
        // tv_tab_title is the tab layout library's title id. The radical tab loads its own list,
        // hence the wait for 口.
        tap(com.flyco.tablayout.R.id.tv_tab_title, index.getString(R.string.bu_shou));
        idleUntil(() -> texts(R.id.tv_index_0).contains("口"));
        String strokes = index.getString(R.string.hua), left = index.getString(R.string.left);
        // Radical groups are headed by a stroke count followed by the hua string, and the first
        // group, 2 strokes, floats.
        assertEquals(asList("2" + strokes), texts(R.id.float_section_text));
        assertEquals(asList("亻", "又", "口", "女", "氵", "心", "爫"), texts(R.id.tv_index_0));
        assertEquals(asList("3" + strokes, "4" + strokes), texts(R.id.section_text));

        tap(R.id.tv_index_0, "口");
        assertEquals(1, ((ViewPager) shown(R.id.vp).get(0)).getCurrentItem());
        assertEquals(asList("口"), texts(R.id.tv_tL_hx));
        // On the characters page the headers count the strokes left after the radical, prefixed by
        // the left string. contains is used because more headers may be shown at once.
        assertTrue(texts(R.id.float_section_text).contains(left + "2" + strokes));
        assertTrue(texts(R.id.section_text).contains(left + "3" + strokes));
        assertEquals(asList("号", "叫", "吗"), texts(R.id.tv_index));
        tap(R.id.tv_index, "吗");
        assertOpensEntry("LVnZMu2DjZ");
    }

    @Test
    public void tabsWhoseViewsAreRecreatedShowTheirPagesAndListsOnce() throws Exception {
        openIndex();
        tap(com.flyco.tablayout.R.id.tv_tab_title, index.getString(R.string.bu_shou));
        idleUntil(() -> texts(R.id.tv_index_0).contains("口"));
        FragmentManager manager = index.getSupportFragmentManager();
        // Detaching and then attaching each tab fragment in immediate commits rebuilds its views
        // while keeping the fragment instance. This is the case where a page could set up its
        // pager or list a second time.
        for (Fragment tab : manager.getFragments()) {
            manager.beginTransaction().detach(tab).commitNow();
            manager.beginTransaction().attach(tab).commitNow();
        }
        idleUntil(() -> texts(R.id.tv_index_0).contains("口"));
        // Exactly 2 pages and the same 7 radicals, with no duplicates, show that the rebuilt tab
        // was set up only once.
        assertEquals(2, ((ViewPager) shown(R.id.vp).get(0)).getAdapter().getCount());
        assertEquals(asList("亻", "又", "口", "女", "氵", "心", "爫"), texts(R.id.tv_index_0));
        tap(R.id.tv_index_0, "口");
        assertEquals(asList("号", "叫", "吗"), texts(R.id.tv_index));

        // Switching back checks that the pinyin tab, rebuilt the same way, also shows its list and
        // headers once.
        tap(com.flyco.tablayout.R.id.tv_tab_title, index.getString(R.string.pin_yin));
        assertEquals(asList("ai", "hao", "jiao", "ma", "men", "ni", "nin"), texts(R.id.tv_index_0));
        assertEquals(asList("H", "J", "M", "N"), texts(R.id.section_text));
    }
}
