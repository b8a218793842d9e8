/*
 * Checks that tapping a row's voice icon plays the entry's audio on the suggestion list, the
 * Chinese and pinyin result pages, the Latvian result page and the history list. A MediaPlayer
 * create listener records each new player shadow in `players`. `tapVoice` reads the list size
 * before a tap and waits for exactly one new player whose data source is one of the signed URLs
 * for the expected folder and file. The second test edits the bundled database so some entries
 * have no audio, then checks that their taps crash nothing and create no player.
 */
package com.cn.zennetro.xinhua_latuo.search;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.zennetro.xinhua_latuo.AppTestSupport;
import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.search.activies.SearchActivity;
import com.cn.zennetro.xinhua_latuo.search.fragments.SearchHanZiFragment;
import com.cn.zennetro.xinhua_latuo.search.fragments.SearchLvFragment;
import com.cn.zennetro.xinhua_latuo.search.fragments.SearchMainFragment;
import com.cn.zennetro.xinhua_latuo.search.fragments.SearchPinYinFragment;
import com.cn.zennetro.xinhua_latuo.utils.db.AssetsDatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Pronunciation: the voice icons of suggestion, history and result rows play the entry's audio from the CDN. */
@RunWith(RobolectricTestRunner.class)
public class PronunciationTest extends AppTestSupport {

    /**
     * Player shadows in creation order, filled by the create listener that each test installs
     * before opening the activity. `tapVoice` finds the player a tap made at the index equal to
     * the list size before that tap.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    /**
     * With null text the search box is left as it is, so the page already on top is read: the
     * suggestion list of a fresh activity, or the query a language toggle reran.
     */
    private static RecyclerView list(SearchActivity activity, Class<? extends Fragment> page, String text) throws Exception {
        if (text != null) {
            SearchActivityTest.type(activity, text);
        }
        return SearchActivityTest.list(activity, page);
    }

    /** Taps the voice icon of a row and checks that one player played the signed URL of that file. */
    private void tapVoice(RecyclerView rv, int position, String folder, String file) throws Exception {
        View row = row(rv, position);
        Set<DataSource> signed = playable(folder, file);
        // The player this tap creates must land at this index.
        int before = players.size();
        row.findViewById(R.id.iv_voice).performClick();
        // The player need not exist when the click returns, so the looper runs until the list
        // grows.
        idleUntil(() -> players.size() > before);
        ShadowMediaPlayer player = players.get(before);
        // Exactly one player per tap; a second one would fail here.
        assertEquals(before + 1, players.size());
        // The file name is the failure message; a URL for the right file that is not in the signed
        // set also fails.
        assertTrue(file, signed.contains(player.getDataSource()));
        assertPlaysAndIsReleased(player);
    }

    @Test
    public void voiceIconsOfSuggestionHistoryAndResultRowsPlayTheSignedCdnAudio() throws Exception {
        // Installed before the activity opens, so every player the screen makes is recorded.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        SearchActivity activity = SearchActivityTest.open();
        RecyclerView main = list(activity, SearchMainFragment.class, null);
        tapVoice(main, 0, "chinese", "ni3.wav");

        RecyclerView hanzi = list(activity, SearchHanZiFragment.class, "好");
        tapVoice(hanzi, 2, "chinese", "hao3.wav");
        tapVoice(hanzi, 10, "latvia", "2002.mp3");
        // Opening this Latvian entry writes it to history, where the final tap finds it as history
        // row 1.
        hanzi.findViewHolderForAdapterPosition(10).itemView.performClick();
        idle();

        RecyclerView pinyin = list(activity, SearchPinYinFragment.class, "hao4");
        tapVoice(pinyin, 3, "chinese", "hao4.wav");
        // A new query on the same pinyin page; its rows come from a fresh `list` call.
        tapVoice(list(activity, SearchPinYinFragment.class, "lab"), 5, "latvia", "2010.mp3");

        // Switches to Latvian mode, so the next typed text is searched on the Latvian page.
        activity.findViewById(R.id.tv_language).performClick();
        RecyclerView lv = list(activity, SearchLvFragment.class, "ābo");
        tapVoice(lv, 2, "latvia", "2001.mp3");
        // The Latvian page also lists Chinese entries, so this row plays from the Chinese folder.
        tapVoice(lv, 6, "chinese", "ping2guo3.wav");

        // a history row: the Latvian entry opened above
        tapVoice(list(SearchActivityTest.open(), SearchMainFragment.class, null), 1, "latvia", "2002.mp3");
    }

    /** Taps the voice icon of a row whose entry has no audio: the lookup ends without a crash. */
    private static void tapSilentVoice(RecyclerView rv, int position) throws Exception {
        // The icon is taken from the row before the click, so `crashesOf` wraps only the tap.
        View voice = row(rv, position).findViewById(R.id.iv_voice);
        // `crashesOf` collects what the click throws, and an empty list means nothing failed.
        assertEquals(emptyList(), crashesOf(voice::performClick));
        idle();
    }

    /** Entries without audio (好 hǎo without its entry row, diena without an audio call) play nothing. */
    @Test
    public void voiceIconsOfEntriesWithoutAudioPlayNothing() throws Exception {
        // Installed before the edits and the opening, so a player made by any silent tap would be
        // counted at the end.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The app reads this same database, so screens opened after the edits see the changed
        // rows.
        SQLiteDatabase db = AssetsDatabaseManager.getManager().getDatabase("lvdict.db");
        db.execSQL("DELETE FROM cnmain WHERE refid = 'LVIAB9asoQ'");
        // The content column holds lower-case hex of the markup. The replacement keeps only the
        // word div.
        db.execSQL("UPDATE lvmain SET content = lower(hex('<div class=\"word\">diena</div>')) WHERE refid = 'LVrGTJDrn8'");
        SearchActivity activity = SearchActivityTest.open();
        // On a fresh activity the suggestions are 你 then 好, so row 1 is 好 hǎo.
        tapSilentVoice(list(activity, SearchMainFragment.class, null), 1);
        RecyclerView hanzi = list(activity, SearchHanZiFragment.class, "好");
        tapSilentVoice(hanzi, 2);
        tapSilentVoice(hanzi, 10);
        tapSilentVoice(list(activity, SearchPinYinFragment.class, "hao"), 2);
        tapSilentVoice(list(activity, SearchPinYinFragment.class, "lab"), 4);
        activity.findViewById(R.id.tv_language).performClick(); // "lab" again, in LV mode
        // Null text: the toggle has already rerun "lab", so the Latvian page is read without
        // typing.
        RecyclerView lv = list(activity, SearchLvFragment.class, null);
        tapSilentVoice(lv, 6);
        tapSilentVoice(lv, 10);
        // None of the silent taps created a player.
        assertEquals(0, players.size());
    }
}
