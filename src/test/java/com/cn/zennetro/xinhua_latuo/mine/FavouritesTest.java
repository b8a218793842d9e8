/*
 * Drives favourites through the UI and checks the results both on screen and in CollectionDao.
 * From an entry's SearchActivity page the test collects into the default folder and toggles
 * folders in the collection dialog. On CollectionActivity it adds, renames, sets default and
 * bulk-deletes folders, and on CollectionListActivity it lists, plays, opens and deletes entries.
 * folders() and rows() flatten rows into strings so a whole list compares in one assertion. The
 * DAO is seeded and read directly, and MyApplication.currentCollections is checked to follow the
 * default folder.
 */
package com.cn.zennetro.xinhua_latuo.mine;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.zennetro.xinhua_latuo.AppTestSupport;
import com.cn.zennetro.xinhua_latuo.MyApplication;
import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.mine.activities.CollectionActivity;
import com.cn.zennetro.xinhua_latuo.mine.activities.CollectionListActivity;
import com.cn.zennetro.xinhua_latuo.mine.activities.MineActivity;
import com.cn.zennetro.xinhua_latuo.mine.models.CollectionLvModel;
import com.cn.zennetro.xinhua_latuo.mine.models.DetailCollections;
import com.cn.zennetro.xinhua_latuo.search.activies.SearchActivity;
import com.cn.zennetro.xinhua_latuo.utils.db.CollectionDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourites: from the entry page, from Mine → favourites, and inside a folder. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends AppTestSupport {

    /**
     * Word ids of two entries the app can load; the tests expect them back in intents, in DAO rows
     * and on the loaded page.
     */
    private static final String NI = "LV01c7vb0w", TU = "LVrrY25Pb0";

    private static String day(Date date) {
        // Rows end with the collection day in this yyyy-MM-dd form, so the expected strings build
        // the date the same way.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    private static int res(ImageView view) {
        // Icons are compared by the resource id their drawable was created from, as recorded by
        // the Robolectric shadow.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Types a name into the name dialog that is showing and confirms it. */
    private static void name(String name) {
        // The latest dialog is the one opened by the preceding tap, so name must directly follow
        // the tap that shows the dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_new_name)).setText(name);
        dialog.findViewById(R.id.sure).performClick();
        // Running the main looper lets effects posted by the confirm appear before the next
        // assertion.
        idle();
    }

    /** Confirms or cancels the delete dialog that is showing. */
    private static void answer(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    /**
     * Folder rows as "[x] *name count ✓": the select box in edit mode, * for the red default badge,
     * ✓ for a folder holding the entry (collection dialog).
     */
    private static List<String> folders(RecyclerView rv) {
        List<String> rows = new ArrayList<>();
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            View row = row(rv, p);
            String s = ((TextView) row.findViewById(R.id.tv_dic_name)).getText().toString();
            View badge = row.findViewById(R.id.tv_dic);
            // A badge marks the default folder only when it is visible and its background came
            // from red_round.
            if (badge.getVisibility() == View.VISIBLE
                    && shadowOf(badge.getBackground()).getCreatedFromResId() == R.drawable.red_round) s = "*" + s;
            TextView count = row.findViewById(R.id.tv_collection_count);
            if (count.getVisibility() == View.VISIBLE) s += " " + count.getText();
            ImageView flag = row.findViewById(R.id.iv_right_collection);
            // flag and select exist only in some row layouts, so a null view adds nothing to the
            // string.
            if (flag != null && res(flag) == R.mipmap.icon_collected) s += " ✓";
            ImageView select = row.findViewById(R.id.select);
            if (select != null && select.getVisibility() == View.VISIBLE) {
                // Example: in edit mode an unchecked folder A with 0 entries gives "[ ] A 0", and
                // a checked default folder holding 1 entry gives "[x] *name 1".
                s = (res(select) == R.mipmap.icon_checkbox_checked ? "[x] " : "[ ] ") + s;
            }
            rows.add(s);
        }
        return rows;
    }

    private static int fid(CollectionDao dao, String name) {
        // Folder ids come from the DAO, so they are looked up by name; an unknown name fails the
        // test.
        for (DetailCollections folder : dao.getCollectionFiles()) {
            if (folder.getName().equals(name)) return folder.getId();
        }
        throw new AssertionError(name);
    }

    @Test
    public void entryPageCollectsIntoTheDefaultFolderAndItsDialogTogglesPerFolder() throws Exception {
        // The activity is opened with the extras the app uses to show a single entry.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("searchType", 10).putExtra("wordId", NI);
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        SearchActivity activity = controller.get();
        WebView page = activity.findViewById(R.id.web_detail);
        // The page is ready once its WebView has loaded HTML data, and the collect controls are
        // checked only after that.
        idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        ImageView icon = activity.findViewById(R.id.iv_collection);
        assertEquals(R.mipmap.icon_collection_common, res(icon));
        // Tapping the label collects the entry straight into folder 0, the default, with no
        // dialog.
        activity.findViewById(R.id.tv_collection).performClick();
        assertEquals(activity.getString(R.string.collect_success_detail), toast());
        assertEquals(R.mipmap.icon_collected, res(icon));
        CollectionDao dao = CollectionDao.getInstance(activity);
        assertTrue(dao.existsInFile(NI, 0));

        // Tapping the icon of an already collected entry opens the per-folder dialog instead.
        icon.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView folders = dialog.findViewById(R.id.rv_collection_dics);
        String def = RuntimeEnvironment.getApplication().getString(R.string.default_collection_jar);
        assertEquals(asList("*" + def + " 1 ✓"), folders(folders));
        // Both the text link and the plus icon start a new folder, and each must be followed by
        // name() for the dialog it opens.
        dialog.findViewById(R.id.tv_dic_add).performClick();
        name("A");
        dialog.findViewById(R.id.iv_add).performClick();
        name("B");
        dialog.findViewById(R.id.tv_dic_add).performClick();
        // Reusing the default folder's name is refused with a toast and adds no row.
        name(def);
        assertEquals(activity.getString(R.string.file_name_exist), toast());
        // Tapping a folder's right icon adds the entry to it, so rows 1 and 2 (A and B) each end
        // up holding one entry.
        click(folders, 1, R.id.iv_right_collection);
        assertEquals(activity.getString(R.string.collect_success_short), toast());
        click(folders, 2, R.id.iv_right_collection);
        assertEquals(asList("*" + def + " 1 ✓", "A 1 ✓", "B 1 ✓"), folders(folders));
        // Making B the default moves it to the top with the badge, and the others keep their order
        // after it. From here B is row 0, the old default row 1 and A row 2.
        click(folders, 2, R.id.tv_dic);
        assertEquals(asList("*B 1 ✓", def + " 1 ✓", "A 1 ✓"), folders(folders));
        assertEquals("B", MyApplication.getInstance().currentCollections.getName());

        // open folder A and delete the entry there: the other folders keep it
        click(folders, 2, 0);
        CollectionListActivity list = follow(activity, CollectionListActivity.class);
        RecyclerView entries = list.findViewById(R.id.rv_collection_list);
        idleUntil(() -> entries.getAdapter().getItemCount() == 1);
        // The row is the word, its reading, numbered glosses and today's date, since the entry was
        // collected during this test.
        assertEquals(asList("你 nǐ ①tu; ②tavs " + day(new Date())), rows(entries));
        list.findViewById(R.id.tv_collection_list_manage).performClick();
        click(entries, 0, 0);
        list.findViewById(R.id.delete).performClick();
        // The delete removes the entry from folder A only, and the DAO counts show that B still
        // holds it.
        answer(R.id.tv_sure);
        assertTrue(list.findViewById(R.id.tv_no_collection_list).isShown());
        assertEquals(0, dao.getCountByFid(fid(dao, "A")));
        assertEquals(1, dao.getCountByFid(fid(dao, "B")));
        // back on the entry page, the dialog still open re-reads folder A
        list.finish();
        // Pausing and resuming the entry page is what returning from the list does. Its refresh
        // must update the still-open dialog, where A now shows 0 and no ✓.
        controller.pause().resume();
        assertEquals(asList("*B 1 ✓", def + " 1 ✓", "A 0"), folders(folders));

        // taken out of every folder, the entry shows as not collected once the dialog closes
        click(folders, 0, R.id.iv_right_collection);
        assertEquals(activity.getString(R.string.decollect_success), toast());
        // Row 0 is B and row 1 is the old default, the last folder still holding the entry, since
        // A lost it above.
        click(folders, 1, R.id.iv_right_collection);
        dialog.findViewById(R.id.iv_close_add).performClick();
        idle();
        // The icon reverts only once the close button has dismissed the dialog.
        assertEquals(R.mipmap.icon_collection_common, res(icon));
    }

    /**
     * Seeds one entry into folder 0, the default, stamped now; callers back-date collectedTime to
     * control the newest-first order.
     */
    private static CollectionLvModel entry(String refId, String word, String pron, String gloss, int id) {
        CollectionLvModel model = new CollectionLvModel();
        model.setFid(0);
        model.setWordId(refId);
        model.setWord(word);
        model.setPron(pron);
        model.setContent(gloss);
        model.setCollectionId(id);
        model.setCollectedTime(new Date());
        return model;
    }

    /** Mine → favourites, as the home screen's header button and the Mine row start it. */
    private CollectionActivity openFavourites() {
        MineActivity mine = open(MineActivity.class, new Intent());
        mine.findViewById(R.id.tv_collection).performClick();
        return follow(mine, CollectionActivity.class);
    }

    @Test
    public void favouritesListFoldersWithCountsAndAddRenameSetDefaultAndDeleteThem() throws Exception {
        CollectionDao dao = CollectionDao.getInstance(RuntimeEnvironment.getApplication());
        dao.addCollection(entry(NI, "你", "nǐ", "✪tu", 1));
        CollectionActivity screen = openFavourites();
        RecyclerView folders = screen.findViewById(R.id.rv_collection_dic_list);
        String def = RuntimeEnvironment.getApplication().getString(R.string.default_collection_jar);
        String add = screen.getString(R.string.add_collection_file);
        // The list ends with an add row that has no count, and the default folder shows the one
        // seeded entry.
        assertEquals(asList("*" + def + " 1", add), folders(folders));

        // Row 1 is the add row; after the new folder is named, the add row moves to index 2.
        click(folders, 1, 0);
        name("生词");
        assertEquals(asList("*" + def + " 1", "生词 0", add), folders(folders));
        // Opening the new, empty folder shows the empty-state view once its list has loaded.
        click(folders, 1, 0);
        CollectionListActivity empty = follow(screen, CollectionListActivity.class);
        idleUntil(() -> empty.findViewById(R.id.tv_no_collection_list).isShown());
        // A duplicate name given from the add row is refused, and the DAO still holds two folders.
        click(folders, 2, 0);
        name("生词");
        assertEquals(screen.getString(R.string.file_name_exist), toast());
        assertEquals(2, dao.getCollectionFiles().size());

        click(folders, 1, R.id.tv_rename);
        // The rename dialog opens pre-filled with the current name.
        assertEquals("生词", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input_new_name)).getText().toString());
        name("单词");
        // Once set as default, 单词 moves to the top and becomes both the DAO's default and the
        // app's current folder.
        click(folders, 1, R.id.tv_dic);
        assertEquals(asList("*单词 0", def + " 1", add), folders(folders));
        assertEquals("单词", dao.getDefaultCollectionFile().getName());
        assertEquals("单词", MyApplication.getInstance().currentCollections.getName());

        // manage: the default folder cannot be selected; Cancel keeps the selected one, OK deletes it
        click(folders, 2, 0);
        name("A");
        screen.findViewById(R.id.tv_collection_manage).performClick();
        idle();
        // Tapping row 0, the default folder, leaves it unchecked, while row 1 becomes checked.
        click(folders, 0, 0);
        click(folders, 1, 0);
        assertEquals(asList("[ ] *单词 0", "[x] " + def + " 1", "[ ] A 0"), folders(folders));
        screen.findViewById(R.id.delete).performClick();
        answer(R.id.tv_cancel);
        assertEquals(3, dao.getCollectionFiles().size());
        screen.findViewById(R.id.delete).performClick();
        // Deleting the folder deletes its entries too: NI was held only by the old default folder,
        // so it is no longer collected anywhere.
        answer(R.id.tv_sure);
        assertEquals(asList("[ ] *单词 0", "[ ] A 0"), folders(folders));
        assertEquals(2, dao.getCollectionFiles().size());
        assertFalse(dao.isCollected(NI));
        click(folders, 1, 0); // every folder that can be selected now is
        assertTrue(((CheckBox) screen.findViewById(R.id.select_all)).isChecked());
    }

    @Test
    public void folderListsEntriesPlaysThemOpensThemAndDeletesOnlyTheSelected() throws Exception {
        CollectionDao dao = CollectionDao.getInstance(RuntimeEnvironment.getApplication());
        CollectionLvModel ni = entry(NI, "你", "nǐ", "✪tu; ✪tavs", 1);
        // Back-dating by 2 and 3 days (86,400,000 ms each) fixes the newest-first order: tu now, 你
        // 2 days ago, 苹果 3 days ago.
        Date earlier = new Date(System.currentTimeMillis() - 2 * 86_400_000L);
        ni.setCollectedTime(earlier);
        dao.addCollection(ni);
        dao.addCollection(entry(TU, "tu", null, "✪你", 2));
        CollectionLvModel apple = entry("LVfe3b4pmj", "苹果", "píngguǒ", "✪ābols", 3);
        Date earliest = new Date(System.currentTimeMillis() - 3 * 86_400_000L);
        apple.setCollectedTime(earliest);
        dao.addCollection(apple);
        CollectionActivity folders = openFavourites();
        click(folders.findViewById(R.id.rv_collection_dic_list), 0, 0);
        CollectionListActivity list = follow(folders, CollectionListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_collection_list);
        idleUntil(() -> rv.getAdapter().getItemCount() == 3);
        String appleRow = "苹果 (蘋果) píngguǒ ①ābols " + day(earliest); // a word's traditional form, character by character
        assertEquals(asList("tu ①你 " + day(new Date()), "你 nǐ ①tu; ②tavs " + day(earlier), appleRow), rows(rv)); // newest first

        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each MediaPlayer the app creates is captured on creation, so each voice tap can be
        // matched to exactly one player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        playable("chinese", "ni3.wav");
        playable("latvia", "2012.mp3");
        click(rv, 0, R.id.iv_voice);
        idleUntil(() -> players.size() == 1);
        assertPlaysAndIsReleased(players.get(0));
        // A tap on a second row must create a second player.
        click(rv, 1, R.id.iv_voice);
        idleUntil(() -> players.size() == 2);
        assertPlaysAndIsReleased(players.get(1));

        click(rv, 1, 0);
        // Row 1 (你) is not followed, so its start intent is read directly and must carry NI,
        // searchType 10 and catType 0.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(asList(NI, 10, 0), asList(open.getStringExtra("wordId"),
                open.getIntExtra("searchType", -1), open.getIntExtra("catType", -1)));
        click(rv, 0, 0);
        SearchActivity entry = follow(list, SearchActivity.class);
        WebView page = entry.findViewById(R.id.web_detail);
        idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        // Row 0 (tu) opens its entry page, whose HTML holds the playAudio call.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("playAudio(2012)"));

        list.findViewById(R.id.tv_collection_list_manage).performClick();
        // In manage mode, Delete with nothing selected only shows a toast.
        list.findViewById(R.id.delete).performClick();
        assertEquals(list.getString(R.string.please_select_collection), toast());
        click(rv, 1, 0);
        list.findViewById(R.id.delete).performClick();
        answer(R.id.tv_cancel);
        assertEquals(3, rv.getAdapter().getItemCount());
        list.findViewById(R.id.delete).performClick();
        // Only the selected row (你) is removed, both on screen and in the DAO; tu and 苹果 remain.
        answer(R.id.tv_sure);
        assertEquals(asList("tu ①你 " + day(new Date()), appleRow), rows(rv));
        assertEquals(asList(TU), asList(dao.getCollectionsByFid(0).get(0).getWordId()));
        click(rv, 0, 0);
        click(rv, 1, 0); // every row left is selected
        assertTrue(((CheckBox) list.findViewById(R.id.select_all)).isChecked());
    }

    @Test
    public void voiceOfAnEntryTheDictionaryNoLongerHoldsPlaysNothingAndCrashesNothing() throws Exception {
        CollectionDao dao = CollectionDao.getInstance(RuntimeEnvironment.getApplication());
        // This id is one the dictionary does not hold. Collected a day earlier, it sorts to row 1,
        // below NI.
        CollectionLvModel gone = entry("LVgone0000", "无", "wú", "✪nav", 1);
        gone.setCollectedTime(new Date(System.currentTimeMillis() - 86_400_000L));
        dao.addCollection(gone);
        dao.addCollection(entry(NI, "你", "nǐ", "✪tu", 2));
        CollectionActivity folders = openFavourites();
        click(folders.findViewById(R.id.rv_collection_dic_list), 0, 0);
        RecyclerView rv = follow(folders, CollectionListActivity.class).findViewById(R.id.rv_collection_list);
        idleUntil(() -> rv.getAdapter().getItemCount() == 2);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        playable("chinese", "ni3.wav");
        // Tapping the missing entry's voice must raise no crash. The wait for exactly one player
        // after row 0's tap shows that it created none either.
        assertEquals(asList(), crashesOf(() -> click(rv, 1, R.id.iv_voice)));
        click(rv, 0, R.id.iv_voice);
        idleUntil(() -> players.size() == 1);
    }
}
