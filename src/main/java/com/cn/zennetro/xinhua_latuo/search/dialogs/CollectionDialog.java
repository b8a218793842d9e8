/*
 * Lets the user add the current dictionary entry to collection folders, take it out again, make a
 * folder the default or create a new folder, all from a full-screen dialog. The caller passes the
 * entry and the DAO through setup before the dialog is shown, because onCreate binds the views,
 * wires the adapter and then loads the folder list straight away. The folder list is one ArrayList
 * shared with the adapter. Each action edits its items or reloads it from the DAO, then notifies
 * the adapter. When a folder is opened in CollectionListActivity, its position is held until
 * refreshFlags recounts it, and dismiss records in valid whether the entry is still collected
 * anywhere.
 */
package com.cn.zennetro.xinhua_latuo.search.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.zennetro.xinhua_latuo.MyApplication;
import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.common.CommonRes;
import com.cn.zennetro.xinhua_latuo.mine.activities.CollectionListActivity;
import com.cn.zennetro.xinhua_latuo.mine.models.CollectionLvModel;
import com.cn.zennetro.xinhua_latuo.mine.models.DetailCollections;
import com.cn.zennetro.xinhua_latuo.mine.models.DetailCollectionsRes;
import com.cn.zennetro.xinhua_latuo.mine.models.NewCollectionFileRes;
import com.cn.zennetro.xinhua_latuo.search.adapters.CollectionDialogAdapter;
import com.cn.zennetro.xinhua_latuo.search.interfaces.CollectionDicsListener;
import com.cn.zennetro.xinhua_latuo.search.interfaces.CreateNewListener;
import com.cn.zennetro.xinhua_latuo.search.models.CollectionRes;
import com.cn.zennetro.xinhua_latuo.search.models.SearchWord;
import com.cn.zennetro.xinhua_latuo.utils.ToastUtils;
import com.cn.zennetro.xinhua_latuo.utils.db.CollectionDao;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CollectionDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private SearchWord searchWord;
    private String word;
    private DetailCollectionsRes detailRes;
    private CollectionDao collectionDao;
    private CommonRes commonRes;
    private CollectionRes collectionRes;
    private NewCollectionFileRes newFileRes;
    private TextView titleView, addDicView;
    private RecyclerView dicList;
    private ImageView closeAddButton, addButton;
    private Window window;
    private ProgressBar progressBar;
    private Handler handler;
    /**
     * Same list object the adapter is built with; loadCollections refills it in place instead of
     * replacing it.
     */
    private List<DetailCollections> collections = new ArrayList<>();
    private CollectionDialogAdapter adapter;
    /**
     * Recomputed from the DAO on each dismiss, so the caller can read it after the dialog closes.
     */
    public boolean valid=true;
    /**
     * Position of the folder last opened through the rename action, or -1 when there is none;
     * refreshFlags consumes it and resets it to -1.
     */
    private int pendingPosition = -1;

    /**
     * Only this constructor stores the handler that onClick posts to after opening the new-folder
     * dialog.
     */
    public CollectionDialog(@NonNull Context context, Handler handler) {
        super(context);
        this.context = context;
        window = getWindow();
        this.handler = handler;
    }

    public CollectionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public CollectionDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_title);
        closeAddButton = (ImageView) view.findViewById(R.id.iv_close_add);
        dicList = (RecyclerView) view.findViewById(R.id.rv_collection_dics);
        addButton = (ImageView) view.findViewById(R.id.iv_add);
        addDicView = (TextView) view.findViewById(R.id.tv_dic_add);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_collections);
    }

    private void setupViews() {
        closeAddButton.setOnClickListener(this);
        addDicView.setOnClickListener(this);
        addButton.setOnClickListener(this);
        dicList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new CollectionDialogAdapter(context, collections);
        dicList.setAdapter(adapter);
        // Each callback gets an adapter position that indexes collections directly.
        adapter.setListener(new CollectionDicsListener() {
            @Override
            public void onCollectionSelected(int position) {
                // Tapping a folder toggles the entry: a folder whose flag is set has the entry
                // removed, and any other folder has it added.
                if (collections.get(position).isFlag()) {
                    uncollectWord(collections.get(position));
                } else {
                    collectWord(collections.get(position));
                }
            }

            @Override
            public void onCollectionMove(int position) {

            }

            @Override
            public void onCollectionRename(int position) {
                // Remembered so refreshFlags can recount this folder after the opened activity has
                // had the chance to change its contents.
                pendingPosition = position;
                Intent intent = new Intent(context, CollectionListActivity.class);
                // The folder model goes in as a Serializable extra under the key dicID, together
                // with the current entry's word id.
                intent.putExtra("dicID", (Serializable) collections.get(position));
                intent.putExtra("colleactionWordId", searchWord.getWordId());
                context.startActivity(intent);
            }

            @Override
            public void onCollectionDelete(int position) {
                // The delete action on a folder not marked selected makes that folder the default;
                // on a selected folder it does nothing.
                if (!collections.get(position).isSelected()) {
                    chooseCollection(position);
                }
            }
        });
    }

    /**
     * 收藏词条
     */
    private void collectWord(DetailCollections details) {
        // Only the in-memory model and the stored record change here.
        details.setFlag(true);
        // The stored record copies the entry's word id, word, pronunciation and content, and
        // points at the folder through fid.
        CollectionLvModel lvModel = new CollectionLvModel();
        lvModel.setWordId(searchWord.getWordId());
        lvModel.setWord(searchWord.getWord());
        lvModel.setPron(searchWord.getPron());
        lvModel.setContent(searchWord.getItemContent());
        lvModel.setFid(details.getId());
        // The cast keeps only the low 32 bits of the current millis.
        lvModel.setCollectionId((int) System.currentTimeMillis());
        lvModel.setCollectedTime(new Date());
        collectionDao.addCollection(lvModel);
        // The folder's displayed count is raised locally instead of being re-read from the DAO.
        details.setC(details.getC() + 1);
        ToastUtils.showGlobalToast(context.getResources().getString(R.string.collect_success_short));
        adapter.notifyDataSetChanged();
    }

    /**
     * 取消收藏
     */
    private void uncollectWord(DetailCollections details) {
        // Clears the in-memory favourite id and flag, then deletes the record matching this folder
        // id (as a string) and the entry's word id through the DAO's shared instance.
        details.setFavoriteId(0);
        details.setFlag(false);
        CollectionDao.getInstance(context).deleteCollectionByFidAndRefId(details.getId() + "", searchWord.getWordId());
        // Count drops by one locally, mirroring collectWord.
        details.setC(details.getC() - 1);
        ToastUtils.showGlobalToast(context.getResources().getString(R.string.decollect_success));
        adapter.notifyDataSetChanged();
    }

    /**
     * 选择生字本
     */
    private void chooseCollection(int position) {
        // Persists the new default first, publishes it on the application object, then reloads so
        // the default folder moves to the top.
        collectionDao.setDefaultCollectionFile(collections.get(position).getId());
        MyApplication.getInstance().currentCollections = collections.get(position);
        loadCollections();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_add_collection, null);
        setContentView(view);
        Window window = getWindow();
        // A transparent, full-screen window lets the inflated layout draw its own panel.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // Order matters: setupViews needs the bound views, and loadCollections needs the adapter
        // that setupViews creates.
        bindViews(view);
        setupViews();
        loadCollections();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close_add) {
            dismiss();
        } else if (v.getId() == R.id.iv_add || v.getId() == R.id.tv_dic_add) {
            // The title is set after show because the new dialog binds its views in its onCreate,
            // which show triggers.
            CreatNewCollectionDialog dialog = new CreatNewCollectionDialog(context);
            dialog.show();
            dialog.setDialogTitle(context.getResources().getString(R.string.add_collection_file));
            dialog.setListener(new CreateNewListener() {
                @Override
                public void onConfirm(String newName) {
                    // Names are compared exactly as passed, and the new-folder dialog passes
                    // untrimmed text, so " a" does not match an existing "a".
                    if (TextUtils.isEmpty(newName)) {
                        return;
                    } else {
                        // A name equal to any existing folder name shows a toast and creates
                        // nothing.
                        for (int i = 0; i < collections.size(); i++) {
                            if (newName.equals(collections.get(i).getName())) {
                                ToastUtils.showGlobalToast(context.getString(R.string.file_name_exist));
                                return;
                            }
                        }
                        createCollection(newName);
                    }
                }

                @Override
                public void cancel() {
                }
            });
            // Posts message 7 to the handler given to the constructor, 100 ms later; the handler
            // decides what it means.
            handler.sendEmptyMessageDelayed(7, 100);
        }
    }

    /**
     * 新建生字本
     */
    private void createCollection(String newName) {
        DetailCollections collection = new DetailCollections();
        // New folders are never the default and use item type 1.
        collection.setIsDefault(0);
        collection.setItemType(1);
        long currentTimeMillis = System.currentTimeMillis();
        // The id is the last 9 digits of the epoch millis, which always fits in an int.
        String suffix = ("" + currentTimeMillis).substring(4, 13);
        // For a 13-digit millis string such as 1234567890123, the id parses from "567890123".
        collection.setId(Integer.parseInt(suffix));
        collection.setName(newName);
        // Formatting to a date-only pattern and parsing back drops the time of day, so addTime is
        // midnight of the current day in the default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String curTime = df.format(currentTimeMillis);
        try {
            Date curDate = df.parse(curTime);
            collection.setAddTime(curDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        collectionDao.addCollectionFile(collection);
        // The list gets a separate object that carries only the name and id; it is appended at the
        // end, and the adapter is told about that single insertion.
        DetailCollections collection2 = new DetailCollections();
        collection2.setName(collection.getName());
        collection2.setId(collection.getId());
        collections.add(collection2);
        adapter.notifyItemInserted(collections.size() - 1);
    }

    public void refreshFlags() {
        if (pendingPosition != -1) {
            // Re-reads the folder's records from the DAO so the count and flag reflect whatever
            // changed while the activity was open.
            List<CollectionLvModel> collectionsByFid = collectionDao.getCollectionsByFid(collections.get(pendingPosition).getId());
            collections.get(pendingPosition).setC(collectionsByFid.size());
            // An empty folder cannot hold the entry, so the flag is cleared and the loop below
            // does not run.
            if (collectionsByFid.isEmpty()) {
                collections.get(pendingPosition).setFlag(false);
            }
            // The flag ends true if any record's word id, turned into a string, equals the entry's
            // word id. For example, records [11, 42] with entry 42 set the flag false, then true,
            // and the loop stops.
            for (int i = 0; i < collectionsByFid.size(); i++) {
                if (searchWord.getWordId().equals(collectionsByFid.get(i).getWordId() + "")) {
                    collections.get(pendingPosition).setFlag(true);
                    break;
                } else {
                    collections.get(pendingPosition).setFlag(false);
                }
            }
            adapter.notifyItemChanged(pendingPosition);
            // Reset so a later call without a new rename does nothing.
            pendingPosition = -1;
        }
    }

    /**
     * 加载生字本列表
     */
    private void loadCollections() {
        try {
            // Builds a fresh list in which each folder gets its stored count and whether it
            // already holds the entry.
            List<DetailCollections> collectionFiles = collectionDao.getCollectionFiles();
            List<DetailCollections> collections = new ArrayList<>();
            for (int i = 0; i < collectionFiles.size(); i++) { // 生字本文件夹
                DetailCollections fileModel = new DetailCollections();
                fileModel.setName(collectionFiles.get(i).getName());
                int c = collectionDao.getCountByFid(collectionFiles.get(i).getId());
                fileModel.setC(c);
                fileModel.setId(collectionFiles.get(i).getId());
                boolean existsInFile = collectionDao.existsInFile(searchWord.getWordId(), collectionFiles.get(i).getId());
                fileModel.setFlag(existsInFile);
                // Non-default folders keep DAO order at the end, and a default folder goes to
                // index 0, so files A (0), B (1), C (0) become [B, A, C].
                if (collectionFiles.get(i).getIsDefault() == 0) {
                    fileModel.setIsDefault(0);
                    collections.add(fileModel);
                } else {
                    fileModel.setIsDefault(1);
                    collections.add(0, fileModel);
                }
            }
            // Refilled in place so the adapter keeps seeing the same list object.
            this.collections.clear();
            this.collections.addAll(collections);
            adapter.notifyDataSetChanged();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // the entry may have left every folder, here or in a folder opened from here
        valid = collectionDao.isCollected(searchWord.getWordId());
        super.dismiss();
    }

    public void setTitleText(String titleText) {
        // Needs titleView, which onCreate binds, so call this after show.
        titleView.setText(titleText);
    }

    /**
     * Must run before show, since onCreate loads the folders through searchWord and collectionDao.
     */
    public void setup(SearchWord searchWord, String word, CollectionDao collectionDao) {
        this.searchWord = searchWord;
        this.word = word;
        this.collectionDao = collectionDao;
    }
}
