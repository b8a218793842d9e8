/*
 * Covers the Mine screen and the screens it opens. These are the saved language choice and its
 * effect on later screens, the clear-cache dialog, the asset pages in Chinese and English, and the
 * contact page's JavaScript dialogs. They also include the store link and the HSK word list by
 * letter and by level. Screens are built with Robolectric and followed through their start
 * intents. The side bar is driven by touch events at computed y positions after a draw pass.
 */
package com.cn.zennetro.xinhua_latuo.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.zennetro.xinhua_latuo.AppTestSupport;
import com.cn.zennetro.xinhua_latuo.CommonWebActivity;
import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.mine.activities.AccountLoginActivity;
import com.cn.zennetro.xinhua_latuo.mine.activities.HSKActivity;
import com.cn.zennetro.xinhua_latuo.mine.activities.LanguageSettingActivity;
import com.cn.zennetro.xinhua_latuo.mine.activities.LoginActivity;
import com.cn.zennetro.xinhua_latuo.mine.activities.MineActivity;
import com.cn.zennetro.xinhua_latuo.mine.activities.RegisterActivity;
import com.cn.zennetro.xinhua_latuo.mine.activities.SuggestionActivity;
import com.cn.zennetro.xinhua_latuo.mine.dialogs.ClearDialog;
import com.cn.zennetro.xinhua_latuo.search.activies.SearchActivity;
import com.cn.zennetro.xinhua_latuo.utils.language.SpUtil;
import com.cn.zennetro.xinhua_latuo.views.SideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineActivityTest extends AppTestSupport {

    /** The Mine screen, started the way the home screen's header button starts it. */
    private static MineActivity openMine() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineActivity.class);
        return Robolectric.buildActivity(MineActivity.class, intent).setup().get();
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chosenLanguageIsSavedAndShownByEveryScreenOpenedAfterwards() throws Exception {
        MineActivity mine = openMine();
        assertEquals("我的收藏", text(mine, R.id.tv_collection));
        mine.findViewById(R.id.tv_language).performClick();
        // Opening the language screen finishes Mine, and choosing a language starts a fresh Mine,
        // which is why that Mine is followed from the setting screen.
        assertTrue(mine.isFinishing());
        LanguageSettingActivity setting = follow(mine, LanguageSettingActivity.class);
        setting.findViewById(R.id.tv_english).performClick();
        mine = follow(setting, MineActivity.class);
        assertEquals("Favourites", text(mine, R.id.tv_collection));

        // The choice outlives the process (the settings store is opened afresh) and reaches
        // every screen opened afterwards.
        Field store = SpUtil.class.getDeclaredField("instance");
        // Nulling the private static instance makes the next SpUtil.getInstance build a new
        // object, so English must come from the saved preferences.
        store.setAccessible(true);
        store.set(null, null);
        mine = openMine();
        mine.findViewById(R.id.tv_hsk).performClick();
        // HSKActivity's level filter shows "All", so the choice applies beyond the Mine screen.
        assertEquals("All", text(follow(mine, HSKActivity.class), R.id.tv_hsk_ca));
        mine.findViewById(R.id.tv_language).performClick();
        setting = follow(mine, LanguageSettingActivity.class);
        assertEquals(View.VISIBLE, setting.findViewById(R.id.iv_english_checked).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.iv_chinese_checked).getVisibility());
        // Switching back to Chinese must take effect on the Mine screen it starts.
        setting.findViewById(R.id.tv_chinese).performClick();
        assertEquals("我的收藏", text(follow(setting, MineActivity.class), R.id.tv_collection));
    }

    @Test
    public void clearCacheDialogEmptiesTheCacheFoldersOnSureAndToasts() throws IOException {
        MineActivity mine = openMine();
        // The test puts one file in a subfolder of the internal cache and one in the external
        // cache; both trees must end up empty.
        File cached = new File(mine.getCacheDir(), "img/a.png");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[100]);
        File externalCached = new File(mine.getExternalCacheDir(), "b.tmp");
        Files.write(externalCached.toPath(), new byte[10]);

        mine.findViewById(R.id.tv_clear_cache).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ClearDialog && dialog.isShowing());
        assertEquals(mine.getString(R.string.confirm_clear_cash), ((TextView) dialog.findViewById(R.id.tv_clear_content)).getText().toString());
        // Before confirming, the progress bar stays hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.progress_clear_cache).getVisibility());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog and leaves both files in place.
        assertTrue(cached.exists() && externalCached.exists());

        mine.findViewById(R.id.tv_clear_cache).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.sure).performClick();
        assertFalse(dialog.isShowing());
        // Sure empties both cache dirs completely, including the img subfolder itself.
        assertEquals(0, mine.getCacheDir().list().length);
        assertEquals(0, mine.getExternalCacheDir().list().length);
        assertEquals(mine.getString(R.string.clear_success), toast());
    }

    /** Taps {@code row} and checks the page screen it opens: its title and its asset page. */
    private void assertPage(Activity from, int row, Class<? extends Activity> screen, String title, String page) throws IOException {
        from.findViewById(row).performClick();
        Activity web = follow(from, screen);
        assertEquals(title, text(web, R.id.tv_common_title));
        // The page comes from the app's assets. Opening that asset throws IOException when the
        // named page is not packaged, so the file is checked as well as the URL.
        assertEquals("file:///android_asset/txt/" + page, shadowOf((WebView) web.findViewById(R.id.web_common)).getLastLoadedUrl());
        web.getAssets().open("txt/" + page).close();
    }

    @Test
    public void minePagesAndLoginPagesOpenWithTheirTitlesInEachLanguage() throws IOException {
        // Each pass saves the language the way the language screen does and then builds fresh
        // screens, which read the saved value.
        for (boolean zh : new boolean[]{true, false}) {
            // saved as the language screen saves a choice
            SpUtil.getInstance(RuntimeEnvironment.getApplication()).saveEntry("language", zh ? "zh" : "en", zh ? 0 : 1);
            MineActivity mine = openMine();
            assertPage(mine, R.id.tv_suggestion, SuggestionActivity.class, zh ? "联系我们" : "Contact us", zh ? "contactUs_zh.html" : "contactUs_en.html");
            // About uses one page for both languages. The other pages pick a file per language,
            // and some non-Chinese files use the suffix lv or la rather than en.
            assertPage(mine, R.id.tv_about, CommonWebActivity.class, zh ? "关于我们" : "About us", "about.html");
            assertPage(mine, R.id.tv_user_services_agreement, CommonWebActivity.class, zh ? "用户服务协议" : "User services agreement", zh ? "userServices_zh.html" : "userServices_lv.html");
            assertPage(mine, R.id.tv_privacy_policy, CommonWebActivity.class, zh ? "隐私政策" : "Privacy policy", zh ? "privacyPolicy_zh.html" : "privacyPolicy_la.html");

            // The login screens: the Mine header opens LoginActivity, which leads to the other two.
            Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            assertLoginPages(login, zh);
            // The account link on the phone login leads to AccountLoginActivity, whose register
            // link leads to RegisterActivity; each must show both legal pages.
            login.findViewById(R.id.tv_jump_account).performClick();
            Activity account = follow(login, AccountLoginActivity.class);
            assertLoginPages(account, zh);
            account.findViewById(R.id.tv_jump_register).performClick();
            assertLoginPages(follow(account, RegisterActivity.class), zh);
        }
    }

    @Test
    public void contactPageAnswersTheConfirmAndPromptOfItsScript() {
        MineActivity mine = openMine();
        mine.findViewById(R.id.tv_suggestion).performClick();
        WebView web = follow(mine, SuggestionActivity.class).findViewById(R.id.web_common);
        // The WebChromeClient is called directly with JsResult objects whose receiver records each
        // answer, so no script has to run.
        WebChromeClient client = shadowOf(web).getWebChromeClient();
        List<JsResult> answered = new ArrayList<>();
        JsResult confirm = new JsResult(answered::add);
        // Returning true means the client answers the confirm itself through a dialog, whose
        // positive button must confirm the result.
        assertTrue(client.onJsConfirm(web, "", "?", confirm));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        JsPromptResult prompt = new JsPromptResult(answered::add);
        assertTrue(client.onJsPrompt(web, "", "?", "你好", prompt));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Both results were answered once each, in order.
        assertEquals(asList(confirm, prompt), answered);
        assertTrue(confirm.getResult());
        // The prompt's default value comes back unchanged when OK is pressed without editing.
        assertEquals("你好", prompt.getStringResult());
    }

    private void assertLoginPages(Activity login, boolean zh) throws IOException {
        // LoginActivity and the two screens it leads to share these row ids and page files.
        assertPage(login, R.id.tv_service, CommonWebActivity.class, zh ? "服务协议" : "Service Agreement", zh ? "user-cn.html" : "user-en.html");
        assertPage(login, R.id.tv_private, CommonWebActivity.class, zh ? "隐私政策" : "Privacy Policy", zh ? "privacy-cn.html" : "privacy-en.html");
    }

    @Test
    public void gradeOpensTheStorePageOfThisPackage() {
        MineActivity mine = openMine();
        mine.findViewById(R.id.tv_grade).performClick();
        Intent market = shadowOf(mine).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market URI carries this app's package id, so the store opens the page for this app.
        assertEquals(Uri.parse("market://details?id=com.cn.zennetro.xinhua_latuo"), market.getData());
    }

    /** Draws the screen (the side bar places its letters while drawing), then touches letter {@code index}. */
    private static void touchSideBar(Activity activity, int index, int letters) {
        View root = activity.getWindow().getDecorView();
        // The whole window is drawn, so the side bar has placed its letters before it is touched.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        SideBar sideBar = activity.findViewById(R.id.side_bar);
        // The cell is height/26 in integer pixels, and the letters form a column centred in the
        // bar.
        int cell = sideBar.getHeight() / 26;
        // Example: a height of 520 gives a cell of 20. With 10 letters the column starts at (520 -
        // 200) / 2 = 160, so letter 4 is centred at 160 + 20 × 4.5 = 250.
        float y = (sideBar.getHeight() - cell * letters) / 2f + cell * (index + 0.5f);
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, and the assertions that follow show that the press alone moves
        // the list.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        shadowOf(activity.getMainLooper()).idle();
    }

    /** Taps reading {@code reading} (1 or 2) of the word in list row {@code row}; returns the entry it opens. */
    private static String openWord(HSKActivity hsk, int row, int reading) {
        RecyclerView list = hsk.findViewById(R.id.rv_hsk_dic_list);
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        // Each word row has two reading buttons, each opening its own entry.
        item.findViewById(reading == 1 ? R.id.tv_hsk_pronunciation1 : R.id.tv_hsk_pronunciation2).performClick();
        Intent entry = shadowOf(hsk).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals(10, entry.getIntExtra("searchType", 0));
        // The result is "word id", pairing the row's word with the id sent in the intent.
        return ((TextView) item.findViewById(R.id.tv_content)).getText() + " " + entry.getStringExtra("wordId");
    }

    private static void chooseLevel(HSKActivity hsk, int position) {
        hsk.findViewById(R.id.tv_hsk_ca).performClick();
        // The level panel opens on tap; it must be visible before a level is chosen and gone
        // after.
        shadowOf(hsk.getMainLooper()).idle();
        assertEquals(View.VISIBLE, hsk.findViewById(R.id.fl_ca).getVisibility());
        RecyclerView categories = hsk.findViewById(R.id.rv_hsk_ca);
        categories.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(hsk.getMainLooper()).idle();
        assertEquals(View.GONE, hsk.findViewById(R.id.fl_ca).getVisibility());
    }

    @Test
    public void hskWordListsByLetterAndByLevelOpenTheirEntries() throws Exception {
        MineActivity mine = openMine();
        mine.findViewById(R.id.tv_hsk).performClick();
        HSKActivity hsk = follow(mine, HSKActivity.class);
        RecyclerView list = hsk.findViewById(R.id.rv_hsk_dic_list);
        // The wait ends when the list has items and no thread whose class name starts with
        // HSKActivity's name remains, so the counts are final.
        idleUntil(() -> list.getAdapter().getItemCount() > 0 && Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().startsWith(HSKActivity.class.getName())));

        // By letter: 10 letters, a header row before each but the first (shown floating).
        assertEquals(26 + 9, list.getAdapter().getItemCount());
        assertEquals("A", text(hsk, R.id.float_section_text));
        // float_section_sum counts the words in the floating group: 2 under A.
        assertEquals("2", text(hsk, R.id.float_section_sum));
        // Row 3 is 好, whose two readings open two different entries.
        assertEquals("好 LVIAB9asoQ", openWord(hsk, 3, 1));
        assertEquals("好 LVPZSueBAH", openWord(hsk, 3, 2));
        // Touching letter 4 of 10 jumps to N, a group of 4 words in which 你 sits at row 18.
        touchSideBar(hsk, 4, 10);
        assertEquals("N", text(hsk, R.id.float_section_text));
        assertEquals("4", text(hsk, R.id.float_section_sum));
        assertEquals("你 LV01c7vb0w", openWord(hsk, 18, 1));

        // By level: a level with one letter group, then one with two.
        chooseLevel(hsk, 4);
        // Level position 4 holds a single Z word, so the list is one row with no header.
        assertEquals(hsk.getString(R.string.level4), text(hsk, R.id.tv_hsk_ca));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Z", text(hsk, R.id.float_section_text));
        assertEquals("1", text(hsk, R.id.float_section_sum));
        assertEquals(hsk.getString(R.string.level4), ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_hsk_level)).getText().toString());
        // Level position 3 holds words under H and Y, which makes 3 rows including one header.
        // Touching the second of its 2 letters jumps to Y.
        chooseLevel(hsk, 3);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("H", text(hsk, R.id.float_section_text));
        touchSideBar(hsk, 1, 2);
        assertEquals("Y", text(hsk, R.id.float_section_text));
        assertEquals("1", text(hsk, R.id.float_section_sum));
        assertEquals("友好 LVdTCK6oAe", openWord(hsk, 2, 1));
        // Level position 0 goes back to the full list grouped by letter, showing its first group.
        chooseLevel(hsk, 0);
        assertEquals(26 + 9, list.getAdapter().getItemCount());
        assertEquals("A", text(hsk, R.id.float_section_text));
    }
}
