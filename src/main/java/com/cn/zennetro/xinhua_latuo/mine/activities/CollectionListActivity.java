/*
 * Shows the entries of one collection folder, passed in as the "dicID" extra, in a RecyclerView
 * and lets the user open, play or delete them. onCreate wires the views and listeners, then
 * loadCollections reads the folder's rows on a worker thread and posts them to the handler, which
 * swaps them into items on the main thread. The items list is shared by the adapter, the click
 * listeners and the deletion dialog, and selectedCount has to track the selection flags on those
 * items. Audio lookups also run on worker threads, and the handler then builds a signed URL and
 * plays the file with MediaPlayer.
 */
package com.cn.zennetro.xinhua_latuo.mine.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.zennetro.xinhua_latuo.BaseActivity;
import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.constant.MyUrl;
import com.cn.zennetro.xinhua_latuo.interfaces.OnDialogKeyListener;
import com.cn.zennetro.xinhua_latuo.interfaces.OnItemClickListener;
import com.cn.zennetro.xinhua_latuo.interfaces.OnVoiceIconClickListener;
import com.cn.zennetro.xinhua_latuo.mine.adapters.CollectionListAdapter;
import com.cn.zennetro.xinhua_latuo.mine.dialogs.CancelCollectionDialog;
import com.cn.zennetro.xinhua_latuo.mine.models.CollectionLvModel;
import com.cn.zennetro.xinhua_latuo.mine.models.CollectionWordsRes;
import com.cn.zennetro.xinhua_latuo.mine.models.DetailCollections;
import com.cn.zennetro.xinhua_latuo.mine.models.MyWord;
import com.cn.zennetro.xinhua_latuo.search.activies.SearchActivity;
import com.cn.zennetro.xinhua_latuo.utils.CommonContentStringUtils;
import com.cn.zennetro.xinhua_latuo.utils.HexUtil;
import com.cn.zennetro.xinhua_latuo.utils.ToastUtils;
import com.cn.zennetro.xinhua_latuo.utils.db.AssetsDatabaseManager;
import com.cn.zennetro.xinhua_latuo.utils.db.CollectionDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * @desc: 收藏夹 List
 */
public class CollectionListActivity extends BaseActivity implements View.OnClickListener {


    /* ui */
    private ImageView backView;
    private TextView titleView, manageView;
    private ImageView              emptyImageView;
    private TextView               emptyTextView;
    private RecyclerView           recyclerView;
    private CollectionListAdapter  adapter;
    private CollectionWordsRes     wordsResponse;
    private RelativeLayout         bottomLayout;
    private CheckBox               selectAllBox;
    private TextView               deleteView;

    private int lastPosition;

    private Context        context;
    /**
     * Reads and deletes the folder's collection rows. It is obtained for this context in onCreate.
     */
    private CollectionDao  collectionDao;
    /**
     * Used by loadCollections, loadCollectedWords and queryAndPlayAudio, each of which reassigns
     * database from this manager under the name lvdict.db. onDestroy closes it under the same
     * name.
     */
    private AssetsDatabaseManager databaseManager;
    private SQLiteDatabase        database;
    /* flag */
    private boolean manageMode;
    /**
     * Message codes dispatched by handleMessage. whatRefresh carries the loaded list in obj, and
     * the two play codes carry the audio file name in obj.
     */
    private final int whatInsertAll  = 0x00;
    private final int whatInsertNew  = 0x01;
    private final int whatRefresh    = 0x02;
    private final int whatPlayLatvia = 0x04; // 播放拉脱维亚语
    private final int whatPlayChinese = 0x05; // 播放汉语


    /* models */
    private DetailCollections collection;

    /**
     * Backing list handed to the adapter in initView. It is only changed in place (clear, addAll,
     * remove), never reassigned.
     */
    private List<CollectionLvModel> items = new ArrayList<>();
    private List<MyWord>    words = new ArrayList<>();
    /**
     * Number of items whose selected flag is set. Item taps, select-all, leaving manage mode and
     * deletions each adjust it, so it can be compared with items.size() for the select-all box.
     */
    private int selectedCount = 0;

    /**
     * Filled by loadCollectedWords on its worker thread before whatInsertNew is sent.
     */
    private List<CollectionLvModel> loadedItems = new ArrayList<>();

    /**
     * Must run after context and collection are set in onCreate, because the layout manager and
     * adapter take context and the title comes from collection.getName().
     */
    private void initView(){
        backView = findViewById(R.id.iv_collection_list_back);
        titleView = findViewById(R.id.tv_collection_list_title);
        manageView = findViewById(R.id.tv_collection_list_manage);
        recyclerView = findViewById(R.id.rv_collection_list);
        bottomLayout = findViewById(R.id.bottom);
        emptyTextView = findViewById(R.id.tv_no_collection_list);
        emptyImageView = findViewById(R.id.iv_no_collection_list);
        selectAllBox = findViewById(R.id.select_all);
        deleteView = findViewById(R.id.delete);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CollectionListAdapter(context,items);
        recyclerView.setAdapter(adapter);

        titleView.setText(collection.getName());
    }

    /**
     * Created during construction on the main thread, so the worker threads below hand their
     * results here instead of touching items or views themselves.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what){
                case whatInsertAll:
                    adapter.notifyItemRangeInserted(0,items.size());
                    break;
                case whatInsertNew:
                    adapter.notifyItemRangeInserted(items.size(),loadedItems.size());
                    break;
                case whatRefresh:
                    // The rows read by loadCollections replace items here, on the main thread.
                    items.clear();
                    items.addAll((List<CollectionLvModel>) msg.obj);
                    adapter.notifyDataSetChanged();
                    showEmptyViewIfNone();
                    break;
                case whatPlayChinese:
                    try {
                        // Keeps the first ten digits of the millisecond clock: a 13-digit value
                        // such as 1234567890123 gives "1234567890", the time in whole seconds.
                        String auth_key = (System.currentTimeMillis()+"").substring(0,10);
                        // The hashed string is the resource path, a dash, that timestamp, "-0-0-"
                        // and the resource version; its MD5 in hex becomes the token.
                        String org = "/chinese/"+msg.obj+".wav" +"-"+auth_key+"-"+"0-0-"+MyUrl.latviaResourceVersion;
                        byte[] hex = DigestUtils.md5(org);
                        String token = HexUtil.bytesToHex(hex);

                        MediaPlayer player = new MediaPlayer();
                        // The auth_key query value is the same timestamp followed by -0-0- and the
                        // token, and the path before it matches the one hashed above.
                        player.setDataSource(MyUrl.cdnChineseBaseUrl+msg.obj+".wav"+"?auth_key="+auth_key+"-"+"0-0-"+token);
                        // Prepared off the main thread; the player starts when ready and is
                        // released once it has played.
                        player.setOnPreparedListener(MediaPlayer::start);
                        player.setOnCompletionListener(MediaPlayer::release);
                        player.prepareAsync();


                    }catch (Exception e){
                        // Any failure building or preparing the player is only logged, and no
                        // sound plays.
                        e.printStackTrace();
                    }
                    break;
                case whatPlayLatvia:
                    try {
                        String auth_key = (System.currentTimeMillis()+"").substring(0,10);
                        // Same signing scheme as the Chinese case, but under /latvia/ with an .mp3
                        // file and the Latvian base URL.
                        String org = "/latvia/"+msg.obj+".mp3" +"-"+auth_key+"-"+"0-0-"+MyUrl.latviaResourceVersion;
                        byte[] hex = DigestUtils.md5(org);
                        String token = HexUtil.bytesToHex(hex);

                        MediaPlayer player = new MediaPlayer();
                        player.setDataSource(MyUrl.cdnLatviaBaseUrl+msg.obj+".mp3"+"?auth_key="+auth_key+"-"+"0-0-"+token);
                        player.setOnPreparedListener(MediaPlayer::start);
                        player.setOnCompletionListener(MediaPlayer::release);
                        player.prepareAsync();

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                default:break;

            }

        }
    };

    /**
     * Opens a confirmation dialog, and only onConfirm changes anything: it deletes each position's
     * entry from the database and then from the list.
     */
    private void deleteSelected(List<Integer> positions,String ids){
        CancelCollectionDialog dialog = new CancelCollectionDialog(context);
        dialog.setDialogTitle(context.getResources().getString(R.string.confirm_cancel_collection));
        dialog.show();
        dialog.setKeyListener(new OnDialogKeyListener() {
            @Override
            public void onConfirm() {
                for(int i=0;i<positions.size();i++){

                    // Each earlier removal shifts later entries down by one, so the i-th position
                    // is reduced by i. For selected positions 1, 3, 4 on A B C D E, it removes
                    // index 1 (B), then 2 (D), then 2 (E), leaving A C.
                    collectionDao.deleteCollectionById(items.get(positions.get(i)-i).getCollectionId());
                    items.remove(positions.get(i)-i);
                    adapter.notifyItemRemoved(positions.get(i)-i);
                }
                // Every confirmed position was a selected item, so the count drops by exactly that
                // many.
                selectedCount -= positions.size();
                showEmptyViewIfNone();
                dialog.dismiss();
                // With nothing left, the bottom bar is hidden and the manage button shows its
                // default label again.
                if(items.size()==0){
                    bottomLayout.setVisibility(View.GONE);
                    manageView.setText(getResources().getString(R.string.group_delete));
                }
            }

            // Cancelling only closes the dialog; the selections are kept.
            @Override
            public void onDismiss() {
                dialog.dismiss();
            }
        });

    }

    /**
     * Called after a refresh and after deletions, so the placeholder image and text follow whether
     * items is empty.
     */
    private void showEmptyViewIfNone(){
        int visibility = items.size() == 0 ? View.VISIBLE : View.GONE;
        emptyTextView.setVisibility(visibility);
        emptyImageView.setVisibility(visibility);
    }

    /**
     * Reads the folder on a worker thread; the handler replaces items with it and refreshes.
     */
    private void loadCollections(){
        // The database is fetched on the calling thread, while the worker only uses collectionDao.
        database = databaseManager.getDatabase("lvdict.db");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<CollectionLvModel> list = collectionDao.getCollectionsByFid(collection.getId());
                    handler.obtainMessage(whatRefresh, list).sendToTarget();
                }catch (Exception e){
                    // On failure the exception is only logged and no refresh is sent, so items
                    // keeps its previous contents.
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * 根据词条 id 加载收藏条目
     * @param words 一条或多条记录
     */
    private void loadCollectedWords(List<MyWord> words){
        // Each word is looked up in cndict by its entry id, and every matching row becomes one
        // CollectionLvModel carrying that word's folder id and add time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Cursor cursor;
                database = databaseManager.getDatabase("lvdict.db");
                // Cleared first so that whatInsertNew reports only this batch's count.
                loadedItems.clear();
                String query;
                for (int i = 0;i < words.size();i++) {
                    query = "select refid,content from cndict where refid = ?";

                    cursor = database.rawQuery(query,
                            new String[]{String.valueOf(words.get(i).getEntryId())});
                    // With no matching row the cursor is empty and the while loop below does not
                    // run.
                    cursor.moveToFirst();

                    int idIndex = cursor.getColumnIndex("refid");
                    int contentIndex = cursor.getColumnIndex("content");
                    while (!cursor.isAfterLast()){
                        String refId = cursor.getString(idIndex);
                        String content;
                        // The stored content is hex text, so it is decoded before the display
                        // string is built.
                        content = CommonContentStringUtils.buildCnContent(refId, HexUtil.hexToString(cursor.getString(contentIndex)));


                        CollectionLvModel item = new CollectionLvModel();
                        item.setWordId(refId);
                        item.setContent(content);
                        item.setFid(words.get(i).getFid());
                        item.setCollectedTime(words.get(i).getAddTime());


                        loadedItems.add(item);
                        cursor.moveToNext();
                    }
                    cursor.close();
                }

                handler.sendEmptyMessage(whatInsertNew);
            }
        }).start();
    }

    /**
     * tableName is one of the two names the voice icon listener passes, cnmain or lvmain. It also
     * selects the content builder and the parsing rule below.
     */
    private void queryAndPlayAudio(String wordId, String tableName){
        database = databaseManager.getDatabase("lvdict.db");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String query = "SELECT * FROM "+ tableName +" WHERE refid = ? ORDER BY rowid";
                Cursor cursor = database.rawQuery(query,new String[]{wordId});
                // Rows are read in rowid order and each one overwrites content, so the last
                // matching row decides what plays.
                String content = null;
                cursor.moveToFirst();
                while (!cursor.isAfterLast()){
                    int idIndex = cursor.getColumnIndex("refid");
                    String refid = cursor.getString(idIndex);
                    int contentIndex = cursor.getColumnIndex("content");
                    String tempContent = cursor.getString(contentIndex);

                    if(tableName.equals("lvmain")){
                        content = CommonContentStringUtils.buildLvContent(refid,HexUtil.hexToString(tempContent));
                    }else{
                        content = CommonContentStringUtils.buildCnContent(refid,HexUtil.hexToString(tempContent));
                    }

                    cursor.moveToNext();
                }
                cursor.close();
                // No matching row, or an entry without an audio call: there is nothing to play.
                if(content == null || !content.contains("(")){
                    return;
                }

                if(tableName.equals("lvmain")){
                    // Audio name is the text between the first "(" and the first ")".
                    String a = content.substring(content.indexOf("(")+1,content.indexOf(")"));
                    // The message comes from the Message pool, and the handler plays the name on
                    // the main thread.
                    Message msg = Message.obtain();
                    msg.obj = a;
                    msg.what = whatPlayLatvia;
                    handler.sendMessage(msg);
                }else{
                    // Chinese content skips "(" and the character after it, and stops before the
                    // first "')". For "x('ab1')" the start is 1+2=3 and the end is 6, giving
                    // "ab1".
                    String b = content.substring(content.indexOf("(")+2,content.indexOf("')"));
                    Message msg = Message.obtain();
                    msg.obj = b;
                    msg.what = whatPlayChinese;
                    handler.sendMessage(msg);
                }


            }
        }).start();
    }

    /**
     * Needs initView to have run first, since it attaches to the views and the adapter created
     * there.
     */
    private void bindListeners(){
        backView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        manageView.setOnClickListener(this);
        selectAllBox.setOnClickListener(this);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // In manage mode a tap toggles selection and keeps selectedCount in step;
                // otherwise it opens the entry in SearchActivity.
                if(manageMode){
                    //编辑态
                    boolean status = items.get(position).isSelected();
                    //status == false -> 选中 status == true -> 取消选中
                    if(status){
                        selectedCount--;
                    }else{
                        selectedCount++;
                    }
                    items.get(position).setSelected(!status);
                    adapter.notifyItemChanged(position);
                    //对于点击item 选中之后是否全选的判断
                    if(selectedCount == items.size()){
                        // Example: with 3 items and 2 selected, selecting the third makes the
                        // count 3 and the select-all box turns checked. Deselecting any one then
                        // unchecks it.
                        selectAllBox.setChecked(true);
                    }else{
                        selectAllBox.setChecked(false);
                    }
                }else{
                    //非编辑状态

                    // 跳转到搜索页面
                    Intent intent = new Intent(CollectionListActivity.this, SearchActivity.class);
                    intent.putExtra("wordId",items.get(position).getWordId());
                    // searchType 10 and catType, the item's type, go along with the word id for
                    // SearchActivity.
                    intent.putExtra("searchType",10);
                    intent.putExtra("catType",items.get(position).getItemType());
                    startActivity(intent);

                }
            }
        });

        adapter.setOnVoiceIconClickListener(new OnVoiceIconClickListener() {
            @Override
            public void onVoiceIconClick(int position, View v) {
                String wordId = items.get(position).getWordId();

                // Type 0 plays from the Chinese table and type 4 from the Latvian one. Other types
                // have no audio, and the tap is ignored.
                if(items.get(position).getItemType() == 0){
                    //汉语
                    queryAndPlayAudio(wordId,"cnmain");
                }else if(items.get(position).getItemType() == 4){
                    //拉脱维亚语
                    queryAndPlayAudio(wordId,"lvmain");
                }else{
                    return;
                }


            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_collection_list_back:
                finish();
                break;
            case R.id.tv_collection_list_manage:
                // Manage mode can only be toggled while the list has entries.
                if(items.size()>0){
                    manageMode = !manageMode;
                    //点击按钮选择编辑按钮时切换为选择按钮
                    if(manageMode){
                        manageView.setText(getResources().getString(R.string.cancel));
                        bottomLayout.setVisibility(View.VISIBLE);
                        // Entering manage mode starts with the select-all box cleared.
                        selectAllBox.setChecked(false);
                        adapter.setEditMode(true);
                    }else{
                        //点击选择按钮取消选择时：改变按钮文字，清除所有选中状态，隐藏全选bottom，通知所有的item取消选中状态
                        manageView.setText(getResources().getString(R.string.group_delete));
                        bottomLayout.setVisibility(View.GONE);
                        selectedCount = 0 ;
                        for (int i=0;i<items.size();i++) {
                            items.get(i).setSelected(false);
                        }
                        adapter.notifyDataSetChanged();
                        adapter.setEditMode(false);
                    }
                }


                break;
            case R.id.select_all:
                //全选点击事件
                if(selectAllBox.isChecked()){
                    // A CheckBox has already flipped its checked state when its click listener
                    // runs, so isChecked gives the new state.
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).setSelected(true);
                    }
                    selectedCount = items.size();
                }else{
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).setSelected(false);
                    }
                    selectedCount = 0;
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.delete:
                //收集选中条目的 id 和位置
                StringBuilder builder = new StringBuilder();
                List<CollectionLvModel> iterator = items;
                // count is the index of the current item, so positions ends up in ascending order,
                // which the index shifting in deleteSelected relies on.
                int count = 0;
                List<Integer> positions = new ArrayList<>();
                for (CollectionLvModel item:iterator) {
                    if(item.isSelected()){
                        builder.append(item.getCollectionId());
                        builder.append(",");
                        positions.add(count);
                    }

                    count++;

                }
                // An empty builder means nothing was selected, because any selected id adds at
                // least a comma.
                if(builder.length() <= 1){
                    ToastUtils.showGlobalToast(context.getString(R.string.please_select_collection));
                    return;
                }
                // Drops the trailing comma, so "5,9," becomes "5,9".
                String ids = builder.substring(0,builder.length()-1);
                if(!TextUtils.isEmpty(ids)){
                    deleteSelected(positions,ids);
                }
                break;

            default:break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_list);
        // Set before initView, which builds the layout manager and adapter from it.
        context = this;
        databaseManager = AssetsDatabaseManager.getManager();
        collectionDao = CollectionDao.getInstance(context);
        // The folder being shown. initView reads its name and loadCollections its id, so the
        // intent has to carry it.
        collection = (DetailCollections) getIntent().getSerializableExtra("dicID");

        getIntent().getStringExtra("colleactionWordId");
        initView();
        bindListeners();
        // Started last, after the adapter exists, because the handler's refresh updates it.
        loadCollections();
    }

    @Override
    public void onDestroy() {
        // Closes the database that was opened by name through the manager.
        databaseManager.closeDatabase("lvdict.db");
        super.onDestroy();
    }
}
