package com.cn.zennetro.xinhua_latuo.utils.db;

import com.cn.zennetro.xinhua_latuo.AppTestSupport;
import com.cn.zennetro.xinhua_latuo.mine.models.CollectionLvModel;
import com.cn.zennetro.xinhua_latuo.mine.models.DetailCollections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CollectionDaoTest extends AppTestSupport {

    private static DetailCollections folder(int fid, String name) {
        DetailCollections folder = new DetailCollections();
        folder.setId(fid);
        folder.setName(name);
        folder.setAddTime(new Date());
        return folder;
    }

    private static CollectionLvModel word(int fid, String refId, String word) {
        CollectionLvModel model = new CollectionLvModel();
        model.setFid(fid);
        model.setWordId(refId);
        model.setWord(word);
        model.setPron("nǐ");
        model.setContent("✪tu");
        model.setCollectedTime(new Date());
        return model;
    }

    @Test
    public void foldersKeepOneDefaultListedFirstAndRename() {
        CollectionDao dao = CollectionDao.getInstance(RuntimeEnvironment.getApplication());
        // MyApplication made the default folder, fid 0
        dao.addCollectionFile(folder(7, "A"));

        dao.setDefaultCollectionFile(7);
        dao.renameCollectionFile("B", 7);

        List<DetailCollections> folders = dao.getCollectionFiles();
        assertEquals(2, folders.size());
        assertEquals(7, folders.get(0).getId());
        assertEquals("B", folders.get(0).getName());
        assertEquals(0, folders.get(1).getIsDefault());
        assertEquals(7, dao.getDefaultCollectionFile().getId());
    }

    @Test
    public void entriesAreCountedTypedAndDeletedPerFolder() {
        CollectionDao dao = CollectionDao.getInstance(RuntimeEnvironment.getApplication());
        dao.addCollectionFile(folder(7, "A"));
        dao.addCollection(word(0, "LV01c7vb0w", "你"));
        dao.addCollection(word(7, "LV01c7vb0w", "你"));
        dao.addCollection(word(7, "LVlv000001", "ābols"));

        assertEquals(2, dao.getCountByFid(7));
        List<CollectionLvModel> inA = dao.getCollectionsByFid(7);
        assertEquals(2, inA.size());
        for (CollectionLvModel model : inA) {
            assertEquals(model.getWord().equals("你") ? 0 : 4, model.getItemType());
        }

        dao.deleteCollectionByFidAndRefId("7", "LV01c7vb0w");
        assertFalse(dao.existsInFile("LV01c7vb0w", 7));
        assertTrue(dao.existsInFile("LV01c7vb0w", 0));

        dao.deleteCollectionsByFid(7);
        assertEquals(0, dao.getCountByFid(7));
        assertEquals(1, dao.getCollectionFiles().size());
        assertTrue(dao.isCollected("LV01c7vb0w"));
    }

    /** A folder's list (J12) shows the newest entries first; its delete removes one entry by its id. */
    @Test
    public void entriesAreListedNewestFirstAndDeletedByTheirId() {
        CollectionDao dao = CollectionDao.getInstance(RuntimeEnvironment.getApplication());
        CollectionLvModel older = word(7, "LVIAB9asoQ", "好");
        older.setCollectedTime(new Date(System.currentTimeMillis() - 2 * 86_400_000L));
        older.setCollectionId(1);
        CollectionLvModel newer = word(7, "LV01c7vb0w", "你");
        newer.setCollectionId(2);
        dao.addCollection(older);
        dao.addCollection(newer);

        List<CollectionLvModel> inFolder = dao.getCollectionsByFid(7);
        assertEquals("LV01c7vb0w", inFolder.get(0).getWordId());
        assertEquals("LVIAB9asoQ", inFolder.get(1).getWordId());

        dao.deleteCollectionById(2);
        assertFalse(dao.isCollected("LV01c7vb0w"));
        assertTrue(dao.isCollected("LVIAB9asoQ"));
    }
}
