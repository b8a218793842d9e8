/*
 * Checks the error-report flow from an entry page under Robolectric against WebApiServer: a report
 * is submitted, then listed in the history, then opened in its detail. It also covers the
 * empty-text, length-limit, logged-out, empty-list and offline-then-retry states. Login is faked
 * by writing isLogin and a server-issued token into the "login" preferences, and history rows are
 * reached only after a forced layout.
 */
package com.cn.zennetro.xinhua_latuo.mine.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.WebApiTestSupport;
import com.cn.zennetro.xinhua_latuo.search.activies.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webapi.WebApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The entry page's error report, its history and its detail. */
@RunWith(RobolectricTestRunner.class)
public class CorrectionWebApiTest extends WebApiTestSupport {

    private void logIn() {
        // addUser's return value is stored as the token; commit writes synchronously, so a screen
        // opened right afterwards reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit().putBoolean("isLogin", true)
                .putString("token", WebApiServer.addUser("13800000001", "abcd1234")).commit();
    }

    private static View row(CorrectionHistoryActivity history, int position) {
        RecyclerView list = history.findViewById(R.id.rv_correction_history);
        // The list is measured and laid out by hand so its rows get bound;
        // findViewHolderForAdapterPosition returns null for rows that were never laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theEntryPageReportIsSubmittedListedAndOpened() throws Exception {
        logIn();
        // searchType 10 opens an entry page directly for the given wordId, and the report link
        // must carry that id into CorrectionActivity.
        SearchActivity entry = open(SearchActivity.class, new Intent().putExtra("searchType", 10).putExtra("wordId", "LV01c7vb0w"));
        click(entry, R.id.tv_report_error);
        CorrectionActivity report = follow(entry, CorrectionActivity.class);
        assertEquals("LV01c7vb0w", report.getIntent().getStringExtra("wordId"));
        type(report, R.id.et_correction, "拼音应为 nǐ");
        // The counter counts characters: the 7 characters of the typed text give 7/400.
        assertEquals("7/400", text(report, R.id.tv_text_limit));
        click(report, R.id.tv_correction_submit);
        awaitNet();
        assertEquals(report.getString(R.string.report_success), toast());

        click(report, R.id.tv_history);
        CorrectionHistoryActivity history = follow(report, CorrectionHistoryActivity.class);
        awaitNet();
        row(history, 0).performClick();
        CorrectionDetailActivity detail = follow(history, CorrectionDetailActivity.class);
        assertEquals("拼音应为 nǐ", text(detail, R.id.tv_error));
        assertTrue(text(detail, R.id.tv_create_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void emptyOrTooLongTextNoLoginNoReportsAndNoServerEachShowTheirState() throws Exception {
        CorrectionActivity report = open(CorrectionActivity.class, new Intent().putExtra("wordId", "LV01c7vb0w"));
        click(report, R.id.tv_correction_submit);
        assertEquals(report.getString(R.string.input_content), toast());
        // 401 characters are typed, the field keeps only 400, and the max_word toast is shown.
        type(report, R.id.et_correction, "x".repeat(401));
        assertEquals(400, text(report, R.id.et_correction).length());
        assertEquals(report.getString(R.string.max_word), toast());
        click(report, R.id.tv_correction_submit);
        awaitNet();
        // Submitting while logged out gives token_invalid.
        assertEquals(report.getString(R.string.token_invalid), toast());

        logIn();
        CorrectionHistoryActivity history = open(CorrectionHistoryActivity.class, new Intent());
        awaitNet();
        assertEquals(View.VISIBLE, history.findViewById(R.id.tv_no_correction_list).getVisibility());

        // History opened while the server is down shows its network error view; the server is
        // restarted and the user logged in again before the retry.
        WebApiServer.stop();
        CorrectionHistoryActivity offline = open(CorrectionHistoryActivity.class, new Intent());
        awaitNet();
        WebApiServer.start();
        logIn();
        // The 400-character report is submitted first, so the retry tap on the offline history
        // loads a list whose first row is that report.
        click(report, R.id.tv_correction_submit);
        awaitNet();
        click(offline, R.id.tv_correction_net_error);
        awaitNet();
        assertEquals("x".repeat(400), ((TextView) row(offline, 0).findViewById(R.id.tv_correction_title)).getText().toString());
    }
}
