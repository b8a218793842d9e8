/*
 * Drives the appendix flow from the home screen. The appendix button opens a list of two
 * appendices, and tapping the second row opens that appendix as a PDF under its own title. A page
 * counter then tracks the shown page as "current/total".
 */
package com.cn.zennetro.xinhua_latuo.appendix;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.zennetro.xinhua_latuo.AppTestSupport;
import com.cn.zennetro.xinhua_latuo.MainActivity;
import com.cn.zennetro.xinhua_latuo.R;
import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppendixActivityTest extends AppTestSupport {

    @Test
    public void homeAppendixButtonListsTwoAppendicesAndOpensThePdfWithItsPageCounter() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.bt_appendix).performClick();
        AppendixActivity list = follow(home, AppendixActivity.class);

        RecyclerView rows = list.findViewById(R.id.rv_appendix);
        assertEquals(2, rows.getAdapter().getItemCount());
        View second = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(list.getString(R.string.fulu02),
                ((TextView) second.findViewById(R.id.tv_buy_history_title)).getText().toString());
        second.performClick();
        ShowAppendixActivity show = follow(list, ShowAppendixActivity.class);

        TextView title = show.findViewById(R.id.tv_show_appendix_title);
        TextView counter = show.findViewById(R.id.tv_page_no);
        PDFView pdf = show.findViewById(R.id.pdf_view);
        // The counter stays empty until the PDF has loaded, so the test polls for any text before
        // it asserts "1/4".
        idleUntil(() -> counter.getText().length() > 0);
        assertEquals(list.getString(R.string.fulu02), title.getText().toString());
        assertEquals("1/4", counter.getText().toString());
        assertEquals(4, pdf.getPageCount());

        // jumpTo takes a zero-based page index, so 3 is the last of the 4 pages and the counter
        // must read "4/4".
        pdf.jumpTo(3);
        assertEquals("4/4", counter.getText().toString());
    }
}
