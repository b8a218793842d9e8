/*
 * Exercises the entry page hosted by DetailFragment inside SearchActivity, opened either from a
 * search result or directly with searchType 10 and a wordId. Each check reads what the fragment
 * last loaded into its WebView through loadDataWithBaseURL, pulls the entry's refid out of that
 * HTML and waits for it. Navigation buttons, link interception and the page's "mobile" JavaScript
 * interface are therefore all judged by the page they produce. Calls the page script would make
 * are made on Js2Android directly, replies to the page are read from the last evaluated
 * JavaScript, and font choices are checked both in the detailSetting preferences and in the
 * setupProp call.
 */
package com.cn.zennetro.xinhua_latuo.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cn.zennetro.xinhua_latuo.AppTestSupport;
import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.appendix.ShowAppendixActivity;
import com.cn.zennetro.xinhua_latuo.mine.models.CollectionLvModel;
import com.cn.zennetro.xinhua_latuo.search.activies.SearchActivity;
import com.cn.zennetro.xinhua_latuo.search.fragments.DetailFragment;
import com.cn.zennetro.xinhua_latuo.search.fragments.SearchHanZiFragment;
import com.cn.zennetro.xinhua_latuo.utils.db.CollectionDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The entry page and its font size, opened as the search screen and the index/HSK screens open it. */
@RunWith(RobolectricTestRunner.class)
public class DetailFragmentTest extends AppTestSupport {

    private static SearchActivity open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtras(extras);
        // setup() takes the activity through create, start and resume, so the fragment and its
        // WebView exist on return.
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /** An entry opened directly, as IndexActivity/HSKActivity do (catType 4 = Latvian). */
    private static SearchActivity openEntry(String wordId, int catType) {
        return open(new Intent().putExtra("searchType", 10).putExtra("wordId", wordId).putExtra("catType", catType));
    }

    private static DetailFragment detail(SearchActivity activity) {
        return (DetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.search_container);
    }

    private static WebView page(SearchActivity activity) {
        return detail(activity).getView().findViewById(R.id.web_detail);
    }

    private static DetailFragment.Js2Android mobile(SearchActivity activity) {
        // The page reaches the app through the object registered under the name mobile, and the
        // tests call its methods the same way.
        return (DetailFragment.Js2Android) shadowOf(page(activity)).getJavascriptInterface("mobile");
    }

    /** The refid of the entry the page was last given: the div of a Latvian entry, the JSON object of a Chinese one. */
    private static String shownEntry(WebView page) {
        // Null until the fragment has loaded anything, which keeps idleUntil polling.
        String html = shadowOf(page).getLastLoadDataWithBaseURL() == null ? null : shadowOf(page).getLastLoadDataWithBaseURL().data;
        if (html == null) return null;
        // 23 is the length of the container div tag, so the body starts right after it and ends
        // before the footer.
        String body = html.substring(html.indexOf("<div class=\"container\">") + 23, html.indexOf("<footer>"));
        // A Latvian entry is a div whose id is the refid, and 23 is the length of its text up to
        // the id's value, which ends at the next quote; any other body is a JSON array whose first
        // object carries the refid.
        if (body.startsWith("<div class=\"entry\" id=\"")) return body.substring(23, body.indexOf('"', 23));
        return ((JSONObject) JSON.parseArray(body).get(0)).getString("refid");
    }

    private static String waitForEntry(SearchActivity activity, String refId) throws Exception {
        idleUntil(() -> refId.equals(shownEntry(page(activity))));
        // Pages load with the asset txt folder as base URL so their relative css and js paths
        // resolve.
        assertEquals("file:///android_asset/txt/", shadowOf(page(activity)).getLastLoadDataWithBaseURL().baseUrl);
        return shadowOf(page(activity)).getLastLoadDataWithBaseURL().data;
    }

    private static void click(SearchActivity activity, int id) {
        detail(activity).getView().findViewById(id).performClick();
    }

    private static void waitForToast(SearchActivity activity, int text) throws Exception {
        idleUntil(() -> activity.getString(text).equals(toast()));
    }

    @Test
    public void entryPageMovesThroughTheDictionaryAndAnswersThePageScript() throws Exception {
        SearchActivity activity = open(new Intent().putExtra("searchType", 0));
        SearchActivityTest.type(activity, "好");
        // Clicking row 2 of the character results opens that entry.
        row(SearchActivityTest.list(activity, SearchHanZiFragment.class), 2).performClick();
        idle();
        String html = waitForEntry(activity, "LVIAB9asoQ");
        assertTrue(html.contains("./css/index.css") && html.contains("./js/md5.js") && html.contains("./js/index.js"));
        // The entry's audio action is embedded in the page's JSON.
        assertTrue(html.contains("\"audio\":\"playCnAudio('hao3')\""));

        // iv_forward, tv_next and iv_next step to neighbouring entries, and the expected refids
        // pin the order.
        click(activity, R.id.iv_forward);
        waitForEntry(activity, "LVMvEQOmjP");
        click(activity, R.id.tv_next);
        waitForEntry(activity, "LVIAB9asoQ");

        mobile(activity).showOtherReading("LVPZSueBAH");
        waitForEntry(activity, "LVPZSueBAH");
        // A link to another entry's html file in the asset folder is intercepted and shown in
        // place as that entry.
        shadowOf(page(activity)).getWebViewClient().shouldOverrideUrlLoading(page(activity), "file:///android_asset/txt/LV3Ix2SjOH.html");
        waitForEntry(activity, "LV3Ix2SjOH");
        click(activity, R.id.iv_next);
        waitForEntry(activity, "LVMvEQOmjP");

        mobile(activity).sendSearch("好");
        idleUntil(() -> shadowOf(page(activity)).getLastEvaluatedJavascript() != null);
        String js = shadowOf(page(activity)).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:getSearchResult('") && js.endsWith("')"));
        // 28 is the length of javascript:getSearchResult(' and the last 2 characters are the
        // closing quote and parenthesis, so what remains is the URL-encoded JSON argument.
        JSONArray readings = JSON.parseArray(URLDecoder.decode(js.substring(28, js.length() - 2), "UTF-8"));
        assertEquals(2, readings.size());
        for (Object reading : readings) {
            JSONObject entry = ((JSONObject) reading).getJSONArray("content").getJSONObject(0);
            assertEquals("好", entry.getString("word"));
            assertEquals(((JSONObject) reading).getString("id"), entry.getString("refid"));
            // Each of the two readings of the character carries its own refid and pinyin.
            assertEquals(entry.getString("refid").equals("LVIAB9asoQ") ? "hǎo" : "hào", entry.getString("pinyin"));
        }

        mobile(activity).toAppendix(2);
        idle();
        Intent appendix = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowAppendixActivity.class.getName(), appendix.getComponent().getClassName());
        // Appendix number 2 is zero-padded to 02 in the PDF path.
        assertEquals("pdf/fulu02.pdf", appendix.getStringExtra("path"));
    }

    @Test
    public void latvianEntriesLinkToChineseOnesAndBothDictionariesHaveEnds() throws Exception {
        SearchActivity activity = openEntry("LVlabv4kar", 4);
        String html = waitForEntry(activity, "LVlabv4kar");
        assertTrue(html.contains("./css/index_lv.css") && html.contains("playAudio(2015)"));
        click(activity, R.id.iv_next);
        // At the last Latvian entry, iv_next shows the end toast instead of moving on.
        waitForToast(activity, R.string.end);
        click(activity, R.id.iv_forward);
        waitForEntry(activity, "LVvak4rs0x");

        // a link of a Latvian entry opens a Chinese entry, whose readings and neighbours are Chinese
        shadowOf(page(activity)).getWebViewClient().shouldOverrideUrlLoading(page(activity), "file:///android_asset/txt/LVIAB9asoQ.html");
        waitForEntry(activity, "LVIAB9asoQ");
        click(activity, R.id.tv_collection); // collected under the linked entry's own word
        // The collection is listed under fid 0 with the linked entry's refid and character.
        CollectionLvModel saved = CollectionDao.getInstance(activity).getCollectionsByFid(0).get(0);
        assertEquals(asList("LVIAB9asoQ", "好"), asList(saved.getWordId(), saved.getWord()));
        mobile(activity).showOtherReading("LVPZSueBAH");
        waitForEntry(activity, "LVPZSueBAH");
        click(activity, R.id.iv_next);
        // From a Chinese reading, iv_next moves to the next Chinese entry.
        waitForEntry(activity, "LVpluy1jGN");

        activity = openEntry("LVbL6dBv4E", 0);
        waitForEntry(activity, "LVbL6dBv4E");
        click(activity, R.id.iv_forward);
        // At this Chinese entry, iv_forward shows the beginning toast instead of moving back.
        waitForToast(activity, R.string.beginning);
    }

    @Test
    public void chosenFontSizeIsSavedAndSentToThePage() throws Exception {
        SearchActivity activity = openEntry("LV01c7vb0w", 0);
        waitForEntry(activity, "LV01c7vb0w");
        mobile(activity).toSetUp();
        idle();
        // With nothing saved yet, toSetUp sends font 3 to the page.
        assertEquals("javascript:setupProp('{\"font\":3}')", shadowOf(page(activity)).getLastEvaluatedJavascript());

        click(activity, R.id.iv_setting);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.font_large).performClick();
        idle();
        // Choosing the large size stores 4 under font while the page is sent 5; both values are
        // pinned here.
        assertEquals(4, activity.getSharedPreferences("detailSetting", Context.MODE_PRIVATE).getInt("font", -1));
        assertEquals("javascript:setupProp('{\"font\":5}')", shadowOf(page(activity)).getLastEvaluatedJavascript());

        // A fresh activity reads the stored choice back and sends the same 5.
        activity = openEntry("LVIAB9asoQ", 0);
        waitForEntry(activity, "LVIAB9asoQ");
        mobile(activity).toSetUp();
        idle();
        assertEquals("javascript:setupProp('{\"font\":5}')", shadowOf(page(activity)).getLastEvaluatedJavascript());
    }
}
