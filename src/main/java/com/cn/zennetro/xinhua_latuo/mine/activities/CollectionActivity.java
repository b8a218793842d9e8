/*
 * Screen that lists the user's collection folders from CollectionDao and lets them open, create,
 * rename, set as default or bulk-delete folders. The items list holds one row per stored folder
 * followed by a single add row (itemType 1). refreshCollections rebuilds that list from the
 * database, and the other methods edit it in place and then notify the adapter with matching
 * positions. A toggle on the manage view switches between browse mode, where tapping a folder
 * opens CollectionListActivity, and manage mode, where the add row is taken out and taps select
 * non-default folders for deletion. Name dialogs post a delayed message so the handler can raise
 * the keyboard after the dialog is on screen.
 */
package com.cn.zennetro.xinhua_latuo.mine.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.zennetro.xinhua_latuo.BaseActivity;
import com.cn.zennetro.xinhua_latuo.MyApplication;
import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.interfaces.OnDialogKeyListener;
import com.cn.zennetro.xinhua_latuo.mine.adapters.CollectionDicAdapter;
import com.cn.zennetro.xinhua_latuo.mine.dialogs.CancelCollectionDialog;
import com.cn.zennetro.xinhua_latuo.mine.models.DetailCollections;
import com.cn.zennetro.xinhua_latuo.mine.models.DetailCollectionsRes;
import com.cn.zennetro.xinhua_latuo.mine.models.NewCollectionFileRes;
import com.cn.zennetro.xinhua_latuo.search.dialogs.CreatNewCollectionDialog;
import com.cn.zennetro.xinhua_latuo.search.interfaces.CollectionDicsListener;
import com.cn.zennetro.xinhua_latuo.search.interfaces.CreateNewListener;
import com.cn.zennetro.xinhua_latuo.utils.ToastUtils;
import com.cn.zennetro.xinhua_latuo.utils.db.CollectionDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CollectionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message code the handler reacts to; the listeners send it 100 ms after showing a name
     * dialog.
     */
    private static final int WHAT_SHOW_KEYBOARD = 1000;
    /**
     * True while the edit toolbar is shown; it decides whether a row tap selects or opens, and
     * whether the add row is in the list.
     */
    private boolean manageMode;

    private DetailCollectionsRes collectionsRes;
    private NewCollectionFileRes newCollectionFileRes;
    private RecyclerView recyclerView;
    private CollectionDicAdapter adapter;
    private ImageView backView;
    private TextView titleView;
    private TextView manageView;
    /**
     * Rows handed to the adapter: folder rows first, then the add row outside manage mode. Every
     * change here is followed by an adapter notify call with the matching position.
     */
    private List<DetailCollections> items = new ArrayList<>();
    private RelativeLayout bottomLayout;
    private CheckBox selectAllBox;
    private TextView deleteView;
    /**
     * Number of folder rows currently marked selected. It is compared with items.size() - 1 to
     * drive the select-all box and is lowered after deletion.
     */
    private int selectedCount = 0;
    /**
     * Row opened last in browse mode, so onResume can reload its item count on return.
     */
    private int selectedPosition = 0;
    private Context context;
    private CollectionDao collectionDao;
    /**
     * The add row built by refreshCollections, kept so that leaving manage mode can append the
     * same object again.
     */
    private DetailCollections addItem;
    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_collection_dic_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        adapter = new CollectionDicAdapter(context,items);
        recyclerView.setAdapter(adapter);
        backView = (ImageView) findViewById(R.id.iv_collection_dic_back);
        titleView = (TextView) findViewById(R.id.tv_collection_dic_title);
        manageView = (TextView) findViewById(R.id.tv_collection_manage);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom);
        selectAllBox = (CheckBox) findViewById(R.id.select_all);
        deleteView = (TextView) findViewById(R.id.delete);

    }

    /**
     * Stores a new non-default folder and inserts a matching row just above the add row, so it
     * relies on the add row being last in items.
     */
    private void addNewCollection(String name){
        DetailCollections collections = new DetailCollections();
        collections.setIsDefault(0);
        collections.setItemType(1);
        long time = System.currentTimeMillis();
        // id is taken from nine digits of the current time
        collections.setId(Integer.parseInt((time + "").substring(4, 13)));
        collections.setName(name);
        // Formatting and then parsing back with a date-only pattern drops the time of day, so the
        // stored addTime is midnight of today in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = sdf.format(time);
        try{
            Date date = sdf.parse(dateStr);
            collections.setAddTime(date);
        }catch (ParseException e){
            e.printStackTrace();
        }
        collectionDao.addCollectionFile(collections);
        // The list row is a separate object carrying only the name and id, not the instance passed
        // to the DAO.
        DetailCollections item = new DetailCollections();
        item.setName(collections.getName());
        item.setId(collections.getId());
        // Inserting at size-1 keeps the add row last; with folders A and B plus the add row, the
        // new folder lands at index 2 and the add row moves to 3.
        items.add(items.size()-1,item);
        // The new folder now sits at size-2, just before the add row.
        adapter.notifyItemInserted(items.size()-2);
    }
        /**
         * Asks for confirmation and, on confirm, deletes each listed folder from the DAO and from
         * items. positions must be ascending, as the delete handler collects them in list order.
         */
        private void showDeleteConfirm(final List<Integer> positions, String ids){
            final CancelCollectionDialog dialog = new CancelCollectionDialog(context);
            dialog.setDialogTitle(context.getResources().getString(R.string.confirm_cancel_collection_jar));
            dialog.show();
            dialog.setKeyListener(new OnDialogKeyListener() {
                @Override
                public void onConfirm() {
                    // each earlier removal shifts the following positions down by one
                    for(int i = 0 ; i < positions.size() ; i++){
                        // The id is read from the row before that row is removed, so the DAO
                        // delete must come first.
                        collectionDao.deleteCollectionsByFid(items.get(positions.get(i)-i).getId());
                        // positions.get(i) - i is an int, so remove takes the index overload
                        // rather than remove(Object). For positions 2 and 5, index 2 is removed
                        // first, then index 4, where the old fifth row has moved.
                        items.remove(positions.get(i)-i);
                        adapter.notifyItemRemoved(positions.get(i)-i);
                    }
                    // Each deleted row had been counted as selected, so the counter drops by the
                    // number removed.
                    selectedCount -= positions.size();
                    dialog.dismiss();
                }

                @Override
                public void onDismiss() {
                    dialog.dismiss();
                }
            });
        }

    /**
     * Reloads every folder from the DAO and attaches each folder's item count. It then rebuilds
     * items as those folders followed by a fresh add row and redraws the whole list.
     */
    private void refreshCollections(){
        try{
            int count = 0;
            List<DetailCollections> collections = collectionDao.getCollectionFiles();
            List<DetailCollections> temp = new ArrayList<>();
            // Copies only the name, count, id, add time and default flag into new objects, so a
            // selection from before the refresh is not copied across.
            for(int i = 0 ; i < collections.size() ; i++){
                DetailCollections folder = new DetailCollections();
                folder.setName(collections.get(i).getName());
                count = collectionDao.getCountByFid(collections.get(i).getId());
                folder.setC(count);
                folder.setId(collections.get(i).getId());
                folder.setAddTime(collections.get(i).getAddTime());
                folder.setIsDefault(collections.get(i).getIsDefault());

                temp.add(folder);
            }
            items.clear();
            addItem = new DetailCollections();
            addItem.setItemType(1);
            addItem.setName(getResources().getString(R.string.add_collection_file));
            items.add(addItem);
            // items holds only the add row at this point, so size-1 is 0 and the folders go in
            // front of it in DAO order.
            items.addAll(items.size()-1,temp);
            adapter.notifyDataSetChanged();
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }

    }

    /**
     * Writes the new name to the DAO first, then mirrors it in the row and redraws only that row.
     */
    private void renameCollection(int position,String name){
        collectionDao.renameCollectionFile(name,items.get(position).getId());
        items.get(position).setName(name);
        adapter.notifyItemChanged(position);
    }

    /**
     * Makes the folder the default in the DAO and the app-wide current collection, then reloads
     * the whole list so every row's default flag matches the database.
     */
    private void openCollection(int pos){
        collectionDao.setDefaultCollectionFile(items.get(pos).getId());
        MyApplication.getInstance().currentCollections = items.get(pos);
        refreshCollections();
    }

    private void setListeners() {
        backView.setOnClickListener(this);
        manageView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        selectAllBox.setOnClickListener(this);
        // The adapter callbacks are wired as follows: onCollectionRename handles a row tap,
        // onCollectionDelete makes a folder the default, and onCollectionMove renames a folder.
        adapter.setListener(new CollectionDicsListener() {
            @Override
            public void onCollectionSelected(int position) {

            }

            @Override
            public void onCollectionRename(final int position) {
                // In manage mode a tap on a folder toggles its selection. Default folders ignore
                // the tap, and select-all and delete also skip them, so a default folder is never
                // deleted here.
                if(manageMode){
                    if(items.get(position).getItemType() == 0){
                        boolean selected = items.get(position).isSelected();
                        if(items.get(position).getIsDefault()==0){
                            if(selected){
                                selectedCount--;
                            }else{
                                selectedCount++;
                            }
                            items.get(position).setSelected(!selected);
                            adapter.notifyItemChanged(position);
                            // The select-all box is checked only when the count reaches
                            // items.size() - 1, the same value that select-all assigns.
                            if(selectedCount == items.size() - 1){
                                selectAllBox.setChecked(true);
                            }else {
                                selectAllBox.setChecked(false);
                            }
                        }
                    }else {
                        final CreatNewCollectionDialog dialog = new CreatNewCollectionDialog(context);
                        dialog.show();
                        dialog.setDialogTitle(context.getResources().getString(R.string.add_collection_file));
                        dialog.setListener(new CreateNewListener() {
                            @Override
                            public void onConfirm(String name) {
                                if(TextUtils.isEmpty(name)){
                                    return;
                                }
                                addNewCollection(name);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                        // The delay lets the dialog appear before the handler toggles the
                        // keyboard.
                        handler.sendEmptyMessageDelayed(WHAT_SHOW_KEYBOARD,100);
                    }
                }else {
                    if(items.get(position).getItemType()==0){
                        // Remembered so that onResume refreshes this folder's count after
                        // CollectionListActivity closes.
                        selectedPosition = position;
                        Intent intent  = new Intent(context, CollectionListActivity.class);
                        // The whole row object is passed as the extra under the key dicID.
                        intent.putExtra("dicID",items.get(position));
                        startActivity(intent);
                    }else {
                        final CreatNewCollectionDialog dialog = new CreatNewCollectionDialog(context);
                        dialog.show();
                        dialog.setDialogTitle(context.getResources().getString(R.string.add_collection_file));
                        dialog.setListener(new CreateNewListener() {
                            @Override
                            public void onConfirm(String name) {
                                if(TextUtils.isEmpty(name)){
                                    return;
                                }
                                // The scan covers every row, including the add row, so a name
                                // equal to the add-row label is also refused.
                                for(int i =0;i<items.size();i++){
                                    if(name.equals(
                                            items.get(i).getName()
                                    )){
                                        ToastUtils.showGlobalToast(context.getString(R.string.file_name_exist));
                                        return;
                                    }
                                }
                                addNewCollection(name);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                        handler.sendEmptyMessageDelayed(WHAT_SHOW_KEYBOARD,100);
                    }

                }
            }

            @Override
            public void onCollectionDelete(int pos) {
                // Tapping a folder that is already the default does nothing, which avoids a DAO
                // write and a full list reload.
                if(items.get(pos).getIsDefault()!=1){
                    openCollection(pos);
                }
            }

            @Override
            public void onCollectionMove(final int position) {
                final CreatNewCollectionDialog dialog = new CreatNewCollectionDialog(context);
                // Prefills the dialog with the folder's current name.
                dialog.setInitialName(items.get(position).getName());
                dialog.show();
                dialog.setDialogTitle(getResources().getString(R.string.rename));
                dialog.setListener(new CreateNewListener() {
                    @Override
                    public void onConfirm(String name) {
                        // An unchanged name returns early, so no DAO write or row redraw happens.
                        if(items.get(position).getName().equals(name)){
                            return;
                        }else {
                            renameCollection(position,name);
                        }

                    }

                    @Override
                    public void cancel() {

                    }
                });
                handler.sendEmptyMessageDelayed(WHAT_SHOW_KEYBOARD,100);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Select-all marks or clears every non-default row, sets the counter to items.size() - 1
        // or 0, and then redraws all rows.
        if (view.getId() == R.id.select_all) {
            if(selectAllBox.isChecked()){
                for(int i = 0 ; i < items.size() ; i++){
                    if(items.get(i).getIsDefault() == 0){
                        items.get(i).setSelected(true);
                    }
                }
                selectedCount = items.size() - 1;
            }else {
                for(int i = 0 ; i < items.size() ; i++){
                    if(items.get(i).getIsDefault() == 0){
                        items.get(i).setSelected(false);
                    }
                }
                selectedCount = 0;
            }
            adapter.notifyDataSetChanged();

        } else if (view.getId() == R.id.delete) {
            int index = 0;
            StringBuilder builder = new StringBuilder();
            // Walks items in order, so positions come out ascending, as showDeleteConfirm
            // requires; index counts every row, selected or not.
            Iterator<DetailCollections> iterator = items.iterator();
            List<Integer> positions = new ArrayList<>();
            while (iterator.hasNext()){
                DetailCollections item = iterator.next();
                // Only selected, non-default folder rows are gathered. ids gains each id followed
                // by a comma, for example 12,34, for two rows.
                if(item.isSelected()&&item.getItemType() == 0&&item.getIsDefault() == 0){
                    builder.append(item.getId()+",");
                    positions.add(index);
                }
                index++;
            }
            String ids = builder.substring(0,builder.length());
            // The text is empty exactly when no row qualified, so the dialog opens only when
            // something can be deleted. The box is unchecked as soon as the dialog opens, before
            // any confirmation.
            if(!TextUtils.isEmpty(ids)){
                showDeleteConfirm(positions,ids);
                selectAllBox.setChecked(false);
            }



        } else if (view.getId() == R.id.tv_collection_manage) {
            manageMode = !manageMode;
            if (manageMode) {
                // Entering manage mode drops the last row, which is the add row, so only folders
                // can be tapped and counted.
                items.remove(items.size()-1);
                manageView.setText(getResources().getString(R.string.finish));
                bottomLayout.setVisibility(View.VISIBLE);
                selectAllBox.setChecked(false);
                adapter.setEditMode(true);

            } else {
                manageView.setText(getResources().getString(R.string.edit));
                bottomLayout.setVisibility(View.GONE);
                // Leaving manage mode clears every selection and appends the saved add row again,
                // restoring the folders-then-add order.
                selectedCount = 0;
                for(int i = 0 ; i < items.size() ; i++){
                    items.get(i).setSelected(false);
                }
                items.add(addItem);
                adapter.notifyDataSetChanged();
                adapter.setEditMode(false);
            }

        } else if (view.getId() == R.id.iv_collection_dic_back) {
            this.finish();
        }

    }

    // shows the soft keyboard shortly after a name dialog opens
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == WHAT_SHOW_KEYBOARD) {
                // Uses the activity context stored in onCreate. toggleSoftInput flips the
                // keyboard, so it opens if it is hidden at that moment.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        // context must be set before initView, which builds the layout manager and adapter with
        // it.
        context = this;
        collectionDao = CollectionDao.getInstance(this);
        initView();
        // Listeners are attached after initView because they need the views and adapter it
        // creates, and the list is filled last.
        setListeners();
        refreshCollections();
    }

    @Override
    public void onResume() {
        try{
            // selectedPosition starts at 0, so the first resume reloads the count of the first
            // row. The catch keeps a failing lookup, such as an index outside items, from breaking
            // the resume.
            int count = collectionDao.getCountByFid(items.get(selectedPosition).getId());
            items.get(selectedPosition).setC(count);
        }catch (Exception e){
            e.printStackTrace();
        }

        adapter.notifyItemChanged(selectedPosition);
        adapter.notifyDataSetChanged();
        super.onResume();

    }
}
