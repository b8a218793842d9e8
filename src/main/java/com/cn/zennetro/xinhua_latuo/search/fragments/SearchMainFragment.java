/*
 * Lists the user's search history, or two fixed suggested entries when there is none, in a
 * RecyclerView backed by the shared items list. Rows are told apart by type: 0 is the history
 * header, 1 a Chinese history row, 2 a suggestion, 3 the "no history" placeholder and 4 a Latvian
 * history row. History is read on a worker thread and handed to items through the handler, so
 * items is only changed on the thread that owns the handler. Tapping a voice icon reads the entry
 * from lvdict.db on another thread, pulls the audio name out of its content with a regex and posts
 * it back. The handler then builds a signed CDN URL and plays it with MediaPlayer. onCreate must
 * run first to obtain dbManager; onCreateView then builds the views and adapter before attaching
 * the listeners.
 */
package com.cn.zennetro.xinhua_latuo.search.fragments;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.constant.MyUrl;
import com.cn.zennetro.xinhua_latuo.interfaces.OnDeleteClickListener;
import com.cn.zennetro.xinhua_latuo.interfaces.OnItemClickListener;
import com.cn.zennetro.xinhua_latuo.interfaces.OnItemDeleteClickListener;
import com.cn.zennetro.xinhua_latuo.interfaces.OnVoiceIconClickListener;
import com.cn.zennetro.xinhua_latuo.search.activies.SearchActivity;
import com.cn.zennetro.xinhua_latuo.search.adapters.SearchMainItemAdapter;
import com.cn.zennetro.xinhua_latuo.search.models.SearchMainItemBean;
import com.cn.zennetro.xinhua_latuo.utils.CommonContentStringUtils;
import com.cn.zennetro.xinhua_latuo.utils.HexUtil;
import com.cn.zennetro.xinhua_latuo.utils.StringTypeCheckUtil;
import com.cn.zennetro.xinhua_latuo.utils.db.AssetsDatabaseManager;
import com.cn.zennetro.xinhua_latuo.utils.db.SearchHistoryDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.digest.DigestUtils;

public class SearchMainFragment extends Fragment {
    private LinearLayoutManager layoutManager;
    private int type;
    private RecyclerView recyclerView;

    private SearchMainItemAdapter adapter;
    /**
     * This is the adapter's data. The listeners assume that, when history exists, the header row
     * sits at index 0 and the history rows follow it.
     */
    private List<SearchMainItemBean> items = new ArrayList<>();
    private List<SearchMainItemBean> historyItems = new ArrayList<>();
    /**
     * Holds the history rows taken out of items while the header is collapsed; they are put back
     * at index 1 when it opens.
     */
    private List<SearchMainItemBean> collapsedItems = new ArrayList<>();

    private boolean expanded = true;

    /**
     * The what codes of the messages that handler handles.
     */
    private final int MSG_TOGGLE_ARROW = 0;
    private final int MSG_ARROW_UP = 1;
    private final int MSG_PLAY_LATVIA = 3;
    private final int MSG_PLAY_CHINESE = 4;
    private final int MSG_REFRESH = 5;

    private ImageView emptyIcon;
    private TextView emptyText;

    private AssetsDatabaseManager dbManager;
    private SQLiteDatabase database;

    /**
     * The type is carried in the arguments Bundle, so onCreate can read it back even when the
     * fragment is recreated.
     */
    public static SearchMainFragment newInstance(int type) {
        SearchMainFragment fragment = new SearchMainFragment();

        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The adapter is created here, so setListeners can only run after this method.
     */
    private void initViews(View viewMe) {
        recyclerView = viewMe.findViewById(R.id.rv_search_main_list);

        emptyIcon = viewMe.findViewById(R.id.iv_no_search_list_icon);
        emptyText = viewMe.findViewById(R.id.tv_no_search_list_text);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchMainItemAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);

        // This only starts the background load; rows arrive later through the MSG_REFRESH message.
        loadHistory();
    }

    /**
     * The list is hidden in favour of the empty icon and text only when items holds no rows at
     * all.
     */
    private void updateEmptyView() {
        if (items.size() == 0) {

            recyclerView.setVisibility(View.GONE);

            emptyIcon.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);

            emptyIcon.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
        }
    }

    private void setListeners() {
        adapter.setDeleteListener(new OnItemDeleteClickListener() {
            @Override
            public void onItemDelete(int position, View view) {
                // 只处理搜索历史条目的删除
                if (items.get(position).getType() == 1 ||
                        items.get(position).getType() == 4) {
                    ((SearchActivity) getActivity()).searchHistoryDao.deleteHistory(items.get(position));
                    // The row is deleted through the DAO before it leaves items, because the bean
                    // is still needed for that call.
                    items.remove(position);

                    // Checks whether any Chinese (1) or Latvian (4) history row is left in items
                    // after the removal.
                    boolean hasHistory = false;
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getType() == 1 || items.get(i).getType() == 4) {
                            hasHistory = true;
                        }
                    }

                    // 如果已经没有搜索历史了，插入一个假的
                    if (!hasHistory) {
                        // A type 3 row, which the delete, click and voice handlers all ignore, is
                        // placed at index 1, just under the header.
                        SearchMainItemBean itemBean = new SearchMainItemBean(-1, true, -1, "", "", "", R.mipmap.icon_delete, getString(R.string.no_search_history), "-1", "","", 3);
                        items.add(1, itemBean);
                    }

                    // The header's count drops by one on each deletion; for example, a header
                    // showing 3 shows 2 after one row is removed.
                    items.get(0).setTotalCount(items.get(0).getTotalCount() - 1);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Clicks are routed by row type: the header toggles the list, history and suggestion rows
        // open the detail screen.
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // 点击 搜索历史 (n)
                if (items.get(position).getType() == 0) {
                    // 收起搜索历史 item
                    if (items.get(position).isOpen()) {
                        // While collapsing, the iterator removes every type 1 and type 4 row from
                        // items and keeps it in collapsedItems, in order.
                        items.get(position).setOpen(false);
                        Iterator<SearchMainItemBean> it = items.iterator();
                        while (it.hasNext()) {
                            SearchMainItemBean item = it.next();
                            if (item.getType() != 1 && item.getType() != 4)
                                continue;
                            it.remove();
                            collapsedItems.add(item);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        items.get(position).setOpen(true);
                        // Putting the rows back at index 1 places them directly under the header
                        // in their earlier order. The buffer is cleared afterwards so the next
                        // collapse starts empty.
                        items.addAll(1, collapsedItems);
                        adapter.notifyDataSetChanged();
                        collapsedItems.clear();
                    }
                }
                // 点击了汉语搜索历史
                else if (items.get(position).getType() == 1) {
                    // A Chinese history row opens the detail screen in mode 1 only when its word
                    // is non-null and made only of Chinese characters.
                    SearchActivity activity = (SearchActivity) getActivity();
                    // 如果是汉字，调用详情页
                    if (items.get(position).getWord() != null &&
                            StringTypeCheckUtil.isAllChinese(items.get(position).getWord())) {
                        activity.showDetail(items.get(position).getContentId(), 1);
                    }
                }
                // 点击了默认推荐词条
                else if (items.get(position).getType() == 2) {
                    ((SearchActivity) getActivity()).showDetail(items.get(position).getContentId(), 1);

                    // 点击“你”，加入搜索历史
                    if ("LV01c7vb0w".equals(items.get(position).getContentId())) {
                        ((SearchActivity) getActivity()).searchHistoryDao.addHistory(new SearchMainItemBean(-1, true, -1, "你", "", "nǐ", R.mipmap.icon_voice, "✪tu; ✪tavs", "LV01c7vb0w", "", "",1));
                    }
                    // 点击“好”，加入搜索历史
                    else {
                        ((SearchActivity) getActivity()).searchHistoryDao.addHistory(new SearchMainItemBean(-1, true, -1, "好", "", "hǎo", R.mipmap.icon_voice, "✪labs; ✪patīkams; ✪skaists; ✪mīlēt; ✪labestība", "LVIAB9asoQ", "", "",1));
                    }
                }
                // 点击了拉脱维亚语搜索历史
                else if (items.get(position).getType() == 4) {
                    ((SearchActivity) getActivity()).showDetail(items.get(position).getContentId(), 3);
                }
            }
        });

        adapter.setHistoryDeleteListener(new OnDeleteClickListener() {
            @Override
            public void onConfirm() {

                // Clearing needs a header followed by at least one history row; a placeholder or
                // suggestion at index 1 means there is nothing to clear.
                if (items.size() < 2) {
                    return;
                }
                if (items.get(1).getType() != 1 && items.get(1).getType() != 4) {
                    return;
                }

                // 清空所有历史记录 先删除标题
                items.remove(0);
                // With the header removed, the loop starts at the first history row.
                historyItems.clear();

                // Each row that is reached is passed to deleteHistory. The loop stops at the first
                // row that is neither type 1 nor type 4, and history rows are removed from items
                // along the way.
                Iterator<SearchMainItemBean> it = items.iterator();
                while (it.hasNext()) {
                    SearchMainItemBean item = it.next();

                    ((SearchActivity) getActivity()).searchHistoryDao.deleteHistory(item);
                    if (item.getType() != 1 && item.getType() != 4) {
                        break;
                    }
                    it.remove();
                }

                // Every row goes, whatever its type, so the empty icon and text replace the list.
                items.clear();
                updateEmptyView();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {
                // These delete-all controls are looked up in the first visible child, which is the
                // header row while the list is scrolled to the top.
                layoutManager.getChildAt(0).findViewById(R.id.tv_delete_all_history)
                        .setVisibility(View.GONE);

                layoutManager.getChildAt(0).findViewById(R.id.tv_delete_all_history_cancel)
                        .setVisibility(View.GONE);
                adapter.setShowDeleteIcons(false);
            }

            @Override
            public void onItemClick(int position, View view) {
                // Shows the delete-all and cancel controls on the header and turns on the per-row
                // delete icons; onCancel reverses all three.
                layoutManager.getChildAt(0).findViewById(R.id.tv_delete_all_history)
                        .setVisibility(View.VISIBLE);

                layoutManager.getChildAt(0).findViewById(R.id.tv_delete_all_history_cancel)
                        .setVisibility(View.VISIBLE);
                adapter.setShowDeleteIcons(true);
            }
        });

        //  添加点击播放历史记录
        adapter.setVoiceIconListener(new OnVoiceIconClickListener() {
            @Override
            public void onVoiceIconClick(int position, View view) {
                // Type 1 rows and the type 2 suggestions (Chinese entries) read audio from table
                // cnmain, type 4 rows from lvmain.
                String id = items.get(position).getContentId();
                // 汉音播放
                if (items.get(position).getType() == 1 || items.get(position).getType() == 2) {
                    loadAndPlayAudio(id,
                            "cnmain");
                }
                // 拉语播放
                else if (items.get(position).getType() == 4) {
                    loadAndPlayAudio(id,
                            "lvmain");
                }
            }
        });
    }


    /**
     * The query, hex decoding and content building run on a new thread. Only the extracted audio
     * name comes back, as a message to handler.
     */
    private void loadAndPlayAudio(final String refId, final String tableName) {
        // The database handle is fetched on the calling thread, before the worker starts, and is
        // stored in the database field.
        database = dbManager.getDatabase("lvdict.db");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Cursor mainCursor;
                // Only "cnmain" or "lvmain" are passed as the table name, while refId is bound as
                // a query argument.
                mainCursor = database.rawQuery(
                        "SELECT * FROM " + tableName + " WHERE refid = ? ORDER BY rowid", new String[]{refId});
                // With no rows, isAfterLast is already true and audioContent stays null; then
                // there is nothing to play.
                mainCursor.moveToFirst();
                // 初始化返回结果字符串
                String audioContent = null;

                // Each row overwrites audioContent, so only the formatted content of the last row
                // by rowid is used.
                while (!mainCursor.isAfterLast()) {
                    // This local shadows the refId parameter with the row's own refid column.
                    String refId = mainCursor.getString(mainCursor
                            .getColumnIndex("refid"));

                    String originContent = mainCursor.getString(mainCursor.getColumnIndex(
                            "content"));
                    // 原始内容字节数组
                    String htmlContent = HexUtil.hexToString(originContent);

                    // The table decides which builder turns the decoded content into the text that
                    // is searched for audio.
                    if (tableName.equals("lvmain")) {
                        audioContent = CommonContentStringUtils.buildLvContent(refId, htmlContent);
                    } else {
                        audioContent = CommonContentStringUtils.buildCnContent(refId, htmlContent);
                    }
                    mainCursor.moveToNext();
                }
                mainCursor.close();
                // A refid with no rows ends here, without sending a message.
                if (audioContent == null) {
                    return;
                }

                if (tableName.equals("lvmain")) {
                    // The lookarounds return only the text between the parentheses of the first
                    // playAudio(...) call; for example, "playAudio(abc)" yields "abc". findMatch
                    // returns an empty string when nothing matches.
                    String latviaVoice = findMatch(audioContent, "(?<=playAudio\\()[^\\(\\)]+(?=\\))");
                    Message msg = Message.obtain();
                    msg.obj = latviaVoice;
                    msg.what = MSG_PLAY_LATVIA;
                    handler.sendMessage(msg);
                } else {
                    // For example, "playCnAudio('x1')" yields "'x1'", and removing the single
                    // quotes below leaves "x1".
                    String chineseVoice = findMatch(audioContent, "(?<=playCnAudio\\()[^\\(\\)]+(?=\\))");
                    Message msg = Message.obtain();
                    // 去掉单引号
                    msg.obj = chineseVoice.replace("'", "");
                    msg.what = MSG_PLAY_CHINESE;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Created with no Looper, this handler uses the looper of the thread that builds the fragment.
     * Its cases therefore run there, not on the worker threads that send to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            ImageView iconView = null;

            switch (msg.what) {
                // Sets the header arrow in the first visible child: up when expanded is true and
                // gray-right otherwise.
                case MSG_TOGGLE_ARROW:
                    iconView = (ImageView) layoutManager.getChildAt(0).findViewById(R.id.iv_open_close_title);
                    if (expanded) {
                        iconView.setImageResource(R.mipmap.icon_arrow_up);
                    } else {
                        iconView.setImageResource(R.mipmap.icon_arrow_right_gray);
                    }
                    break;
                // Always shows the up arrow and then redraws the whole list.
                case MSG_ARROW_UP:
                    iconView = (ImageView) layoutManager.getChildAt(0).findViewById(R.id.iv_open_close_title);
                    iconView.setImageResource(R.mipmap.icon_arrow_up);
                    adapter.notifyDataSetChanged();
                    break;
                case MSG_PLAY_LATVIA:
                    try {
                        // The first ten digits of the current millisecond time, which are the Unix
                        // seconds while the millisecond value has thirteen digits.
                        String timeStamp = ("" + System.currentTimeMillis()).substring(0, 10);
                        // The auth key is the hex MD5 of
                        // "/latvia/<name>.mp3-<seconds>-0-0-<version>". The URL carries
                        // "<seconds>-0-0-<hex>" as auth_key, so the signed string and the query
                        // must use the same seconds value.
                        byte[] md5 = DigestUtils.md5("/latvia/" + msg.obj + ".mp3-" + timeStamp +
                                "-0-0-" + MyUrl.latviaResourceVersion);
                        String authKey = HexUtil.bytesToHex(md5);
                        MediaPlayer player = new MediaPlayer();
                        player.setDataSource(MyUrl.cdnLatviaBaseUrl +
                                msg.obj + ".mp3?auth_key=" + timeStamp +
                                "-0-0-" + authKey);

                        // Prepared off the main thread, started when ready and released once
                        // played.
                        player.setOnPreparedListener(MediaPlayer::start);
                        // The player starts once it is prepared and is released when playback
                        // completes. Any error while setting it up is only printed.
                        player.setOnCompletionListener(MediaPlayer::release);
                        player.prepareAsync();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_PLAY_CHINESE:
                    try {
                        String timeStamp = ("" + System.currentTimeMillis()).substring(0, 10);
                        // Same signing scheme as the Latvian case, but with the /chinese/ path and
                        // a .wav file; it also uses latviaResourceVersion.
                        byte[] md5 = DigestUtils.md5("/chinese/" + msg.obj + ".wav-" + timeStamp +
                                "-0-0-" + MyUrl.latviaResourceVersion);
                        String authKey = HexUtil.bytesToHex(md5);
                        MediaPlayer player = new MediaPlayer();
                        player.setDataSource(MyUrl.cdnChineseBaseUrl +
                                msg.obj + ".wav?auth_key=" + timeStamp +
                                "-0-0-" + authKey);

                        player.setOnPreparedListener(MediaPlayer::start);
                        player.setOnCompletionListener(MediaPlayer::release);
                        player.prepareAsync();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_REFRESH:
                    // Rows from loadHistory are appended here, on the handler's thread, so items
                    // is not changed from the worker thread.
                    items.addAll((List<SearchMainItemBean>) msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Reads the history count and builds the rows off the main thread; the refresh message hands
     * them to items on the main thread, in both branches.
     */
    private void loadHistory() {
        // The activity is read inside the worker, so a fragment that is already detached simply
        // skips the load.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The screen may already be closed; then there is nothing to load.
                SearchActivity activity = (SearchActivity) getActivity();
                if (activity == null) {
                    return;
                }
                List<SearchMainItemBean> rows = new ArrayList<>();

                // 如果有搜索历史，添加到 recycleView 中
                if (activity.searchHistoryDao.getAllHistory().size() > 0) {
                    // 搜索历史总数
                    int historyCount = SearchHistoryDao.getInstance(activity).getHistoryCount();
                    // The header is a type 0 row whose total count is the DAO's history count.
                    SearchMainItemBean headItem = new SearchMainItemBean(historyCount, true, R.mipmap.icon_delete, "", "", "", R.mipmap.icon_arrow_down, activity.getString(R.string.search_history), "", "", "",0);

                    // The header goes first and the history rows follow it, which is the layout
                    // the delete and collapse code relies on.
                    rows.add(0, headItem);
                    rows.addAll(activity.searchHistoryDao.getAllHistory());
                } else {
                    // With no history, two type 2 suggestion rows are shown instead and no header
                    // is added.
                    rows.add(new SearchMainItemBean(-1, true, R.mipmap.icon_book_gray, "你", "", "nǐ", R.mipmap.icon_voice, "✪tu; ✪tavs", "LV01c7vb0w", "", "",2));
                    rows.add(new SearchMainItemBean(-1, true, R.mipmap.icon_book_gray, "好", "", "hǎo", R.mipmap.icon_voice, "✪labs; ✪patīkams; ✪skaists; ✪mīlēt; ✪labestība", "LVIAB9asoQ", "", "",2));
                }
                // 发送刷新信息
                handler.obtainMessage(MSG_REFRESH, rows).sendToTarget();
            }
        }).start();
    }

    /**
     * 正则表达式提取字符串
     *
     * @param content 待提取的字符串
     * @param reg     提取字符串要用到的正则表达式
     * @return 提取到的结果
     */
    private String findMatch(String content, String reg) {
        // Returns the first match of reg in content, or an empty string when nothing matches.
        String result = "";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(content);
        if (m.find()) {
            result = m.group();
        }
        return result;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type keeps its default of 0.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }

        // Obtained here so the manager is ready before any voice icon can be tapped.
        dbManager = AssetsDatabaseManager.getManager();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout parameters are not applied at
        // inflation.
        View viewMe = inflater.inflate(R.layout.fragment_search_main, null);
        initViews(viewMe);
        // This runs after initViews because it needs the adapter created there.
        setListeners();
        return viewMe;
    }
}
