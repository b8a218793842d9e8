/*
 * Checks that adding an entry already in history keeps a single row and moves it to the top. It
 * also checks that rows read back carry a type by language: 1 for the Chinese entry and 4 for the
 * Latvian one.
 */
package com.cn.zennetro.xinhua_latuo.utils.db;

import com.cn.zennetro.xinhua_latuo.AppTestSupport;
import com.cn.zennetro.xinhua_latuo.search.models.SearchMainItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryDaoTest extends AppTestSupport {

    /**
     * Only the word and entry id differ between calls; the gloss and the other fields are fixed.
     */
    private static SearchMainItemBean entry(String word, String refId) {
        return new SearchMainItemBean(-1, true, -1, word, "", "", 0, "✪gloss", refId, "", "", 1);
    }

    @Test
    public void repeatedEntryMovesToTopOnceAndRowsAreTypedByLanguage() throws Exception {
        SearchHistoryDao dao = SearchHistoryDao.getInstance(RuntimeEnvironment.getApplication());
        dao.addHistory(entry("你", "LV01c7vb0w"));
        // The sleeps give each add a later time, so the newest-first order is fixed.
        Thread.sleep(5);
        dao.addHistory(entry("ābols", "LVlv000001"));
        Thread.sleep(5);
        // Re-adding 你 moves it to the top instead of adding a second row.
        dao.addHistory(entry("你", "LV01c7vb0w"));

        List<SearchMainItemBean> rows = dao.getAllHistory();
        assertEquals(2, dao.getHistoryCount());
        assertEquals("LV01c7vb0w", rows.get(0).getContentId());
        assertEquals(1, rows.get(0).getType());
        assertEquals("ābols", rows.get(1).getWord());
        // `entry` passes the same type argument for both words, so the 4 comes from the stored
        // row.
        assertEquals(4, rows.get(1).getType());
    }

}
