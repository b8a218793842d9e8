/*
 * Shows one dictionary entry in a WebView by reading its hex-encoded content from the bundled
 * lvdict.db database and wrapping it in a page that loads its CSS and scripts from the app's
 * assets. Database work runs on short-lived background threads that post their results to the
 * handler. The handler is where worker results reach the WebView, toasts and new screens. The
 * current entry lives in the shared fields wordId, searchWord and itemContent. Previous/next
 * navigation, links tapped in the page and calls from page script through the "mobile" bridge each
 * rewrite these fields and then reload. The bottom bar also drives collecting the entry, font
 * settings and error reports, and onDestroy closes the database that the query methods open.
 */
package com.cn.zennetro.xinhua_latuo.search.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cn.zennetro.xinhua_latuo.MyApplication;
import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.appendix.ShowAppendixActivity;
import com.cn.zennetro.xinhua_latuo.mine.activities.CorrectionActivity;
import com.cn.zennetro.xinhua_latuo.mine.models.CollectionLvModel;
import com.cn.zennetro.xinhua_latuo.search.dialogs.CollectionDialog;
import com.cn.zennetro.xinhua_latuo.search.dialogs.FontSettingDialog;
import com.cn.zennetro.xinhua_latuo.search.interfaces.DetailSettingListener;
import com.cn.zennetro.xinhua_latuo.search.models.CollectionRes;
import com.cn.zennetro.xinhua_latuo.search.models.SearchWord;
import com.cn.zennetro.xinhua_latuo.utils.CommonContentStringUtils;
import com.cn.zennetro.xinhua_latuo.utils.HexUtil;
import com.cn.zennetro.xinhua_latuo.utils.LogUtil;
import com.cn.zennetro.xinhua_latuo.utils.ToastUtils;
import com.cn.zennetro.xinhua_latuo.utils.db.AssetsDatabaseManager;
import com.cn.zennetro.xinhua_latuo.utils.db.CollectionDao;
import com.cn.zennetro.xinhua_latuo.utils.language.SpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Created through newInstance so the word id and dictionary type arrive as arguments. The
 * lifecycle order matters: onCreate reads the arguments, preferences and database, onCreateView
 * binds the views and does the first load, and onDestroy closes the database.
 */
public class DetailFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_WORD_ID = "wordId";
    /**
     * Bundle key for dictType. The key text "param2" only has to match between newInstance and
     * onCreate, and both use this constant.
     */
    private static final String ARG_DICT_TYPE = "param2";
    private String wordId;
    /**
     * In loadDetailContent, 3 selects the lvdict/lvmain tables and index_lv.css, and any other
     * value selects cndict/cnmain. navigateWord treats only 1 as cndict, so every other value
     * walks lvdict there.
     */
    private int dictType;
    private ImageView forwardIcon;
    private TextView forwardText;
    private ImageView nextIcon;
    private TextView nextText;
    private ImageView placeholderIcon;
    private ImageView collectionIcon;
    private TextView collectionText;
    private ImageView settingIcon;
    private TextView settingText;
    private TextView netErrorText;
    private ProgressBar progressBar;
    private WebView webView;
    /**
     * Reassigned from databaseManager.getDatabase before most queries, including on worker
     * threads, so it holds the handle the manager last returned for lvdict.db.
     */
    private SQLiteDatabase database; //数据库
    /**
     * loadWordEntries replaces it with a new object for each row it reads. navigateWord,
     * loadCnWordDetail and the link handler update it in place, and addToCollection and
     * CollectionDialog read it.
     */
    private SearchWord searchWord; //词汇model
    /**
     * Holds the stored content column as read, without hex decoding. It is written from worker
     * threads by loadItemContent and navigateWord and handed to CollectionDialog.
     */
    private String itemContent; //内容
    private AssetsDatabaseManager databaseManager;
    //标记当前是否收藏
    private boolean collected;
    //标记进入前是否收藏
    private boolean wasCollected;
    //收藏管理类
    private CollectionDao collectionDao;
    private long lastProgressTime; //记录webView加载完成的时间
    /**
     * Kept as a field so the dismiss listener and onResume can reach the dialog that is currently
     * on screen.
     */
    private CollectionDialog collectionDialog;
    private CollectionRes collectionRes;

    private int wordBackground; //词条背景设置
    private int keywordsStyle; //词类设置
    private int complexStyle; //拼音设置
    private int levelStyle; //词等级设置
    private int explanationStyle; //细目释义设置
    /**
     * A 0-based index read from preferences with a default of 2. buildSettingsJson adds 1 before
     * the value goes to the page.
     */
    private int fontSize; //字号设置

    // 提交给web页js的settings
    private Map<String, Integer> settingsMap = new HashMap<>();

    /**
     * Message codes the handler switches on. Worker threads and the JS bridge post them so the
     * work runs on the handler's thread, and the handler is also passed to CollectionDialog.
     */
    private final int MSG_REFRESH = 1;
    private final int MSG_SEARCH_RESULT = 2; //字母组词、复音词等
    private final int MSG_SETTINGS = 3; //应用字号设置
    private final int MSG_APPENDIX = 4; //点击附录按钮
    private final int MSG_LOAD_HTML = 5; //主动加载显示到webview的内容
    private final int MSG_TOAST = 6;
    private final int MSG_TOGGLE_KEYBOARD = 7;

    private boolean canNavigate = true; //控制点击前进、后退导航是否可用

    /**
     * toAppendix's number minus one indexes this array, so page script must send 1 or 2.
     */
    private String[] appendixPaths = {"pdf/fulu01.pdf", "pdf/fulu02.pdf"};

    //主线程的handler处理多线程数据
    private Handler handler = new Handler() {
        // Runs each posted message on the handler's thread. Worker threads and bridge calls route
        // their WebView loads, toasts and screen changes through here instead of touching views
        // directly.
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_REFRESH:
                    // Reloads the page and itemContent for whatever wordId now holds. navigateWord
                    // and showOtherReading set wordId before they post this message.
                    loadDetailContent();
                    loadItemContent();
                    break;
                case MSG_SEARCH_RESULT:
                    showSearchResult((String) msg.obj);
                    break;
                case MSG_SETTINGS:
                    // Builds the settings JSON from fontSize at the moment the message is handled,
                    // so a size changed just before posting is included.
                    applyFontSettings(buildSettingsJson());
                    break;
                case MSG_APPENDIX:
                    // The page's appendix number is 1-based, and subtracting one gives the array
                    // index. For example, 2 becomes index 1, which is "pdf/fulu02.pdf".
                    openAppendix((int) msg.obj - 1);
                    break;
                case MSG_LOAD_HTML:
                    try {
                        // The asset base URL lets the page's relative ./css, ./js and ./image
                        // links resolve under assets/txt/. The spinner is hidden whether or not
                        // the load throws.
                        webView.loadDataWithBaseURL("file:///android_asset/txt/", (String) msg.obj, "text/html", "UTF-8", null);
                        progressBar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                    }
                    break;
                case MSG_TOAST:
                    ToastUtils.showGlobalToast((String) msg.obj);
                    break;
                case MSG_TOGGLE_KEYBOARD:
                    // Uses the hosting activity to reach the input method service, so the fragment
                    // must still be attached when this message is handled.
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
            }
        }
    };

    //将字母组词等数据回显到web页面
    private void showSearchResult(String msg) {
        // URL-encodes the JSON so that quotes and other special characters cannot end the
        // single-quoted JS string it is placed in. UTF-8 is a charset every Java platform must
        // support, so the catch is not reached.
        try {
            msg = URLEncoder.encode(msg, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // URLEncoder writes a space as "+", and this replacement turns it into standard
        // percent-encoding: "a b" becomes "a+b" and then "a%20b". A literal plus was already
        // encoded as %2B, so it is not affected.
        msg = msg.replace("+", "%20");
        String methodName = "javascript:getSearchResult('" + msg + "')";
        // Older Android versions run the script by loading a javascript: URL. Newer ones use
        // evaluateJavascript and ignore its result.
        if (Build.VERSION.SDK_INT < 18) {
            webView.loadUrl(methodName);
        } else {
            webView.evaluateJavascript(methodName, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                }
            });
        }
    }

    /**
     * Sets the collection icon on the calling thread, so it must be called on the main thread
     * after bindViews. It then builds the page on a worker thread and posts it as MSG_LOAD_HTML.
     */
    private void loadDetailContent() {
        boolean isCollected = collectionDao.isCollected(wordId);
        updateCollectionIcon(isCollected);
        database = databaseManager.getDatabase("lvdict.db");
        // Both branches work the same way and differ only in the table names, the content builder
        // and the CSS file.
        if (dictType == 3) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs before the page query so that searchWord holds this entry's word and
                    // content if the user collects it.
                    loadWordEntries(wordId, "lvdict");
                    String queryMain = "SELECT * FROM lvmain WHERE refid = ? ORDER BY rowid";
                    Cursor cursorMain = database.rawQuery(queryMain, new String[]{String.valueOf(wordId)});
                    // Rows come back in rowid order and each pass overwrites currentContent, so
                    // only the last row's page is posted. With no rows, currentContent stays null
                    // and that null is what gets posted.
                    cursorMain.moveToFirst();
                    String currentContent = null;
                    while (!cursorMain.isAfterLast()) {
                        String refid = cursorMain.getString(cursorMain.getColumnIndex("refid"));
                        int colIdContent = cursorMain.getColumnIndex("content");
                        String content = cursorMain.getString(colIdContent);
                        // Content is stored as hex text and is decoded before being passed to the
                        // lv content builder.
                        String htmlContent = HexUtil.hexToString(content);
                        htmlContent = CommonContentStringUtils.buildLvContent(refid, htmlContent);
                        StringBuilder adjustHtml = new StringBuilder(htmlContent);
                        // Wraps the entry in a full page. The UTF-8 meta tag, a non-zoomable
                        // viewport, the stylesheet and md5.js come before the content. The footer
                        // image and index.js come after it, so index.js runs once the entry markup
                        // has been parsed.
                        currentContent = adjustHtml.insert(0, "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">" +
                                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\">" +
                                "<link href=\"./css/index_lv.css\" rel=\"stylesheet\" type=\"text/css\"></head><body>" +
                                "<script src=\"./js/md5.js\" type=\"text/javascript\"></script>" +
                                "<div class=\"container\">"
                        ).append("<footer><img src=\"./image/copyright.png\"></footer></div>" +
                                "<script src=\"./js/index.js\" type=\"text/javascript\"></script></body></html>")
                                .toString();
                        cursorMain.moveToNext();
                    }
                    // The page is sent to the handler because the WebView must be used on its own
                    // thread, not on this worker.
                    Message message = Message.obtain();
                    message.obj = currentContent;
                    message.what = MSG_LOAD_HTML;
                    handler.sendMessage(message);
                }
            }).start();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The cn branch mirrors the lv one, using cndict/cnmain, buildCnContent and
                    // index.css, and again only the last row's page is posted.
                    loadWordEntries(wordId, "cndict");
                    String queryMain = "SELECT * FROM cnmain WHERE refid = ? ORDER BY rowid";
                    Cursor cursorMain = database.rawQuery(queryMain, new String[]{String.valueOf(wordId)});
                    cursorMain.moveToFirst();
                    String currentContent = null;
                    while (!cursorMain.isAfterLast()) {
                        String refid = cursorMain.getString(cursorMain.getColumnIndex("refid"));
                        int colIdContent = cursorMain.getColumnIndex("content");
                        String content = cursorMain.getString(colIdContent);
                        String htmlContent = HexUtil.hexToString(content);
                        htmlContent = CommonContentStringUtils.buildCnContent(refid, htmlContent);
                        StringBuilder adjustHtml = new StringBuilder(htmlContent);
                        currentContent = adjustHtml.insert(0, "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">" +
                                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\">" +
                                "<link href=\"./css/index.css\" rel=\"stylesheet\" type=\"text/css\"></head><body>" +
                                "<script src=\"./js/md5.js\" type=\"text/javascript\"></script>" +
                                "<div class=\"container\">"
                        ).append("<footer><img src=\"./image/copyright.png\"></footer></div>" +
                                "<script src=\"./js/index.js\" type=\"text/javascript\"></script></body></html>")
                                .toString();
                        cursorMain.moveToNext();
                    }
                    Message message = Message.obtain();
                    message.obj = currentContent;
                    message.what = MSG_LOAD_HTML;
                    handler.sendMessage(message);
                }
            }).start();
        }
    }

    //启动一个新线程调用本方法，实现点击前进、后退导航，直接修改searchWord对象中的图文内容
    private void navigateWord(boolean backwards, int type) {
        // Fetches the handle on the calling thread before the worker starts, and the worker uses
        // it through the field.
        database = databaseManager.getDatabase("lvdict.db");
        // Taken here, as the fragment may be detached by the time the thread ends.
        final Context context = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String direction = "";
                // Type 1 walks cndict and every other type walks lvdict. The subquery finds the
                // current entry's id by refid, and the outer query takes the nearest id below it
                // (backwards) or above it. For example, if the current id is 57, backwards returns
                // the row with the largest id under 57.
                if (type == 1) {
                    if (backwards) {
                        direction = "select * from cndict where id < (select id from cndict where refid = ?) order by id desc limit 1";
                    } else {
                        direction = "select * from cndict where id > (select id from cndict where refid = ?) order by id asc limit 1";
                    }
                } else {
                    if (backwards) {
                        direction = "select * from lvdict where id < (select id from lvdict where refid = ?) order by id desc limit 1";
                    } else {
                        direction = "select * from lvdict where id > (select id from lvdict where refid = ?) order by id asc limit 1";
                    }
                }
                Cursor c = database.rawQuery(direction, new String[]{String.valueOf(wordId)});
                // An empty cursor reports isAfterLast before it is positioned, so this detects the
                // first or last entry. The user gets the beginning or end toast, the database is
                // closed and no state changes.
                if (c.isAfterLast()) {
                    Message message = Message.obtain();
                    if (backwards) {
                        message.obj = context.getResources().getString(R.string.beginning);
                    } else {
                        message.obj = context.getResources().getString(R.string.end);
                    }
                    message.what = MSG_TOAST;
                    handler.sendMessage(message);
                    databaseManager.closeDatabase("lvdict.db");
                    return;
                }
                c.moveToFirst();
                //得到数据库表中属性的列号
                int colToId = c.getColumnIndex("refid");
                // From this point the shared wordId and searchWord describe the neighbouring
                // entry, and they are written from this worker thread.
                wordId = c.getString(colToId);
                searchWord.setWordId(wordId);
                String word;
                if (type == 1) {
                    int colToWord = c.getColumnIndex("keyword");
                    word = c.getString(colToWord);
                    searchWord.setWord(word);
                } else {
                    // lvdict keeps the headword in realkey, and no pinyin is read for it, so
                    // searchWord's pron keeps its previous value.
                    int colToWord = c.getColumnIndex("realkey");
                    word = c.getString(colToWord);
                    searchWord.setWord(word);
                }
                if (type == 1) {
                    int colToPron = c.getColumnIndex("pinyin");
                    String pron = c.getString(colToPron);
                    searchWord.setPron(pron);
                }
                int colToContent = c.getColumnIndex("content");
                String content = c.getString(colToContent);
                // itemContent gets the raw stored content here. The MSG_REFRESH handling then runs
                // loadItemContent, which overwrites it from cnmain.
                itemContent = content;
                searchWord.setItemContent(itemContent);
                // The collected flag is stored in searchWord here. The icon itself is updated by
                // loadDetailContent on the main thread once MSG_REFRESH is handled.
                boolean isCollected = collectionDao.isCollected(wordId);
                if (isCollected) {
                    searchWord.setCollected(true);
                } else {
                    searchWord.setCollected(false);
                }
                handler.sendEmptyMessage(MSG_REFRESH);
            }
        }).start();
    }

    //获取当前词条的itemContent
    private void loadItemContent() {
        // Gets the handle on the caller's thread, while the query itself runs on a worker thread.
        database = databaseManager.getDatabase("lvdict.db");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads cnmain for the current wordId and uses only the first row. If nothing
                // matches, the early return leaves itemContent at its earlier value.
                String sql = "SELECT content FROM cnmain WHERE refid = ?";
                Cursor cursorNew = database.rawQuery(sql, new String[]{String.valueOf(wordId)});
                if (cursorNew.isAfterLast()) {
                    return;
                }
                cursorNew.moveToFirst();
                int colId = cursorNew.getColumnIndex("content");
                String currentContent = cursorNew.getString(colId);
                itemContent = currentContent;
            }
        }).start();
    }

    /**
     * Runs its query on its own worker thread, separate from the page-building thread that the
     * link handler starts, so the two can finish in either order. The caller sets the id in
     * searchWord, not this method.
     */
    private void loadCnWordDetail(final String cnWordId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Fills the linked entry's word, pron and item content into the existing
                // searchWord.
                database = databaseManager.getDatabase("lvdict.db");
                String query = "SELECT * FROM cndict WHERE refid = ? ORDER BY rowid";
                Cursor cursor = database.rawQuery(query, new String[]{cnWordId});
                cursor.moveToFirst();
                // Only the first matching row is copied, and with no match searchWord is left
                // unchanged.
                if (!cursor.isAfterLast()) {
                    searchWord.setWord(cursor.getString(cursor.getColumnIndex("keyword")));
                    int colToPron = cursor.getColumnIndex("pinyin");
                    String pron = cursor.getString(colToPron);
                    searchWord.setPron(pron);
                    int colToContent = cursor.getColumnIndex("content");
                    String content = cursor.getString(colToContent);
                    searchWord.setItemContent(content);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }).start();
    }

    //加载词条到searchWord，调用该方法需保证词典数据库是open状态
    private void loadWordEntries(String id, String type) {
        // The type argument is placed into the SQL text as the table name, so callers pass only
        // the fixed names "cndict" or "lvdict". The id is bound as a parameter.
        String baseSql = "SELECT * FROM '" + type + "'WHERE refid = ? ORDER BY id";
        Cursor cursor = database.rawQuery(baseSql, new String[]{String.valueOf(id)});
        // Each row creates a fresh SearchWord, so after the loop searchWord describes the last row
        // in id order. With no rows, the previous object stays in place.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int colToWord = cursor.getColumnIndex("keyword");
            int colToPron = cursor.getColumnIndex("pinyin");
            int colToContent = cursor.getColumnIndex("content");
            searchWord = new SearchWord();
            String word = cursor.getString(colToWord);
            searchWord.setWord(word);
            if (type.equals("cndict")) {
                String pron = cursor.getString(colToPron);
                searchWord.setPron(pron);
            }
            String content = cursor.getString(colToContent);
            searchWord.setItemContent(content);
            searchWord.setWordId(id);
            cursor.moveToNext();
        }
    }


    /**
     * 控件绑定
     *
     * @param view
     */
    private void bindViews(View view) {
        // Looks up each widget from fragment_detail's ids. The report-error view gets its listener
        // here because no field keeps a reference to it.
        forwardIcon = (ImageView) view.findViewById(R.id.iv_forward);
        forwardText = (TextView) view.findViewById(R.id.tv_forward);
        nextIcon = (ImageView) view.findViewById(R.id.iv_next);
        nextText = (TextView) view.findViewById(R.id.tv_next);
        collectionIcon = (ImageView) view.findViewById(R.id.iv_collection);
        collectionText = (TextView) view.findViewById(R.id.tv_collection);
        settingIcon = (ImageView) view.findViewById(R.id.iv_setting);
        settingText = (TextView) view.findViewById(R.id.tv_setting);
        netErrorText = (TextView) view.findViewById(R.id.tv_net_error);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_detail);
        webView = (WebView) view.findViewById(R.id.web_detail);
        view.findViewById(R.id.tv_report_error).setOnClickListener(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        // Exposes Js2Android to page script as window.mobile. Only its @JavascriptInterface
        // methods can be called, and they run on a WebView background thread, not the main thread.
        webView.addJavascriptInterface(new Js2Android(), "mobile");
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            @RequiresApi(api = Build.VERSION_CODES.FROYO)
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                // Routes page console output to LogUtil by severity. Returning true tells the
                // WebView the message is handled, so it does not log it again.
                ConsoleMessage.MessageLevel level = cmsg.messageLevel();
                if (level == ConsoleMessage.MessageLevel.ERROR) {
                    LogUtil.error("console", "linenumber:" + cmsg.lineNumber() + ";message:" + cmsg.message());
                } else if (level == ConsoleMessage.MessageLevel.LOG) {
                    LogUtil.debug("console---linenumber:" + cmsg.lineNumber() + ";message:" + cmsg.message() + ";level:" + cmsg.messageLevel());
                } else if (level == ConsoleMessage.MessageLevel.WARNING) {
                    LogUtil.warn("FMMapSdk_waring:", "linenumber:" + cmsg.lineNumber() + ";message:" + cmsg.message() + ";level:" + cmsg.messageLevel());
                } else {
                    LogUtil.debug("linenumber:" + cmsg.lineNumber() + ";message:" + cmsg.message() + ";level:" + cmsg.messageLevel());
                }
                return true;
            }

            // Replaces the JS alert with a dialog that cannot be cancelled. The page's script
            // stays blocked until OK calls result.confirm().
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Alert");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.confirm();
                            }
                        });
                builder.setCancelable(false);
                builder.create().show();
                return true;
            }

            //进度变化的时候调用
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // When progress reaches 100 the time is recorded and the spinner is hidden, in
                // addition to the hide done when MSG_LOAD_HTML is handled.
                if (newProgress == 100) {
                    // webView下载完，将当前时间记录下
                    lastProgressTime = System.currentTimeMillis();
                    progressBar.setVisibility(View.GONE);
                }
            }

            public boolean onJsConfirm(WebView view, String url,
                                       String message, final JsResult result) {
                return true;
            }

            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, final JsPromptResult result) {
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            // Handles link taps in the page by taking the last path segment without ".html" as the
            // new wordId. For example, ".../txt/10234.html" gives "10234". The entry data, the
            // page and the collection icon are then refreshed for that id.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String newWordId = url.substring(url.lastIndexOf("/") + 1).replace(".html", "");
                wordId = newWordId;
                // Links lead to Chinese entries (read from cnmain below), also from a Latvian page.
                dictType = 1;
                searchWord.setWordId(wordId);
                loadCnWordDetail(wordId);
                // Builds the cn page for the linked id on a worker thread and posts it as
                // MSG_LOAD_HTML. As in loadDetailContent, the last row wins.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        database = databaseManager.getDatabase("lvdict.db");
                        String sql = "SELECT content FROM cnmain WHERE refid = ? ORDER BY rowid";
                        Cursor cursor = database.rawQuery(sql, new String[]{newWordId});
                        cursor.moveToFirst();
                        String currentContent = null;
                        while (!cursor.isAfterLast()) {
                            int colId = cursor.getColumnIndex("content");
                            String srcContent = cursor.getString(colId);
                            String htmlContent = HexUtil.hexToString(srcContent);
                            htmlContent = CommonContentStringUtils.buildCnContent(wordId, htmlContent);
                            currentContent = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">" +
                                    "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\">" +
                                    "<link href=\"./css/index.css\" rel=\"stylesheet\" type=\"text/css\"></head><body>" +
                                    "<script src=\"./js/md5.js\" type=\"text/javascript\"></script>" +
                                    "<div class=\"container\">" +
                                    htmlContent +
                                    "<footer><img src=\"./image/copyright.png\"></footer></div>" +
                                    "<script src=\"./js/index.js\" type=\"text/javascript\"></script></body></html>";
                            cursor.moveToNext();
                        }
                        Message message = Message.obtain();
                        message.obj = currentContent;
                        message.what = MSG_LOAD_HTML;
                        handler.sendMessage(message);
                    }
                }).start();
                boolean isCollected = collectionDao.isCollected(wordId);
                updateCollectionIcon(isCollected);
                // URLs with the js scheme are consumed by returning true, and for the authority
                // demo a toast is shown. The word reload above has already run for every URL, js
                // ones included.
                Uri uri = Uri.parse(url);
                if (uri.getScheme().equals("js")) {
                    if (uri.getAuthority().equals("demo")) {
                        HashMap<String, String> params = new HashMap<>();
                        Set<String> collection = uri.getQueryParameterNames();
                        showToast();
                    }
                    return true;
                }
                // The default handling returns false, which lets the WebView load the URL itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }


    public void showToast() {
        Toast.makeText(getActivity(), "msg", Toast.LENGTH_LONG).show();
    }

    /**
     * 增加收藏数据库
     */
    private void addToCollection() {
        // Sets collected before saving so the flag matches the record about to be written.
        collected = true;
        //获取语言
        String language = SpUtil.getInstance(MyApplication.getInstance()).getString("language");
        SpUtil.getInstance(MyApplication.getInstance()).getInt(language);
        CollectionLvModel collectionEntity = new CollectionLvModel();
        collectionEntity.setSelected(true);
        collectionEntity.setWordId(wordId);
        // Ties the record to the collection currently held in MyApplication.currentCollections by
        // that collection's id.
        collectionEntity.setFid(MyApplication.getInstance().currentCollections.getId());
        collectionEntity.setCollectionId((int) System.currentTimeMillis());
        collectionEntity.setWord(searchWord.getWord());
        collectionEntity.setPron(searchWord.getPron());
        collectionEntity.setContent(searchWord.getItemContent());
        // Formatting today's time as a date and parsing it back drops the time of day. A save at
        // 15:42 is therefore stored as 00:00 local time on the same day.
        long time = System.currentTimeMillis();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            collectionEntity.setCollectedTime(simpleDateFormat.parse(dateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Writes the record through CollectionDao's shared instance. The icon change and the
        // success toast happen in onClick.
        CollectionDao.getInstance(getActivity()).addCollection(collectionEntity);
    }

    /**
     * 更改收藏按钮图标状态
     *
     * @param isCollected
     */
    private void updateCollectionIcon(boolean isCollected) {
        // Keeps the collected flag in step with the icon, so the next collection tap correctly
        // chooses between adding the entry and opening the dialog.
        collected = isCollected;
        if (collected) {
            collectionIcon.setImageResource(R.mipmap.icon_collected);
        } else {
            collectionIcon.setImageResource(R.mipmap.icon_collection_common);
        }
    }

    private void bindClickListeners() {
        // Registers this fragment for the bottom-bar taps; onClick tells them apart by view id.
        forwardIcon.setOnClickListener(this);
        forwardText.setOnClickListener(this);
        nextIcon.setOnClickListener(this);
        nextText.setOnClickListener(this);
        collectionIcon.setOnClickListener(this);
        collectionText.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        settingText.setOnClickListener(this);
    }

    //打开附录
    private void openAppendix(int num) {
        // Opens ShowAppendixActivity with the PDF asset path as the "path" extra. num must be 0 or
        // 1.
        Intent intent = new Intent(getActivity(), ShowAppendixActivity.class);
        String path = appendixPaths[num];
        intent.putExtra("path", path);
        startActivity(intent);
    }

    //启动本fragment前的初始化工作，包括一些变量的初始化及数据库设置
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DAO is obtained first because the wasCollected check below needs it.
        collectionDao = CollectionDao.getInstance(getActivity());
        // Without arguments, wordId stays null and dictType stays 0, so the cn tables are used.
        if (getArguments() != null) {
            wordId = getArguments().getString(ARG_WORD_ID);
            dictType = getArguments().getInt(ARG_DICT_TYPE);
        }
        // Records the collection state on entry, separately from collected, which follows later
        // changes.
        wasCollected = collectionDao.isCollected(wordId);
        databaseManager = AssetsDatabaseManager.getManager();
        database = databaseManager.getDatabase("lvdict.db");
        // Preloads itemContent before the view exists so it is ready for the collection dialog.
        loadItemContent();
        // When nothing is stored, the defaults are background 0, keywords 0, complex 1, level 1,
        // explanation 1 and font 2. Of these, only fontSize is read again in this class.
        SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("detailSetting", Context.MODE_PRIVATE);
        wordBackground = preferences.getInt("wordBg", 0);
        keywordsStyle = preferences.getInt("keywords", 0);
        complexStyle = preferences.getInt("complex", 1);
        levelStyle = preferences.getInt("level", 1);
        explanationStyle = preferences.getInt("explanation", 1);
        fontSize = preferences.getInt("font", 2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail, container, false);
        bindViews(view);
        // Listeners are attached after bindViews because they need the bound view fields.
        bindClickListeners();
        // The first load follows bindViews because it uses collectionIcon and the WebView.
        loadDetailContent();
        return view;
    }

    @Override
    public void onClick(View view) {
        // The forward controls pass backwards = true, so they move to the lower id, while the next
        // controls move to the higher id. dictType is passed on as the table selector.
        if (view.getId() == R.id.iv_forward || view.getId() == R.id.tv_forward) {
            if (canNavigate) {
                navigateWord(true, dictType);
            }
        } else if (view.getId() == R.id.iv_next || view.getId() == R.id.tv_next) {
            if (canNavigate) {
                navigateWord(false, dictType);
            }
        } else if (view.getId() == R.id.iv_collection || view.getId() == R.id.tv_collection) {
            // If the entry is not collected, it is saved at once and a success toast is shown. If
            // it is collected, CollectionDialog opens with the current entry, and when the dialog
            // closes its valid flag decides the new icon state.
            if (!collected) {
                addToCollection();
                collectionIcon.setImageResource(R.mipmap.icon_collected);
                ToastUtils.showGlobalToast(getActivity().getResources().getString(R.string.collect_success_detail));
            } else {
                collectionDialog = new CollectionDialog(getActivity(), handler);
                collectionDialog.setup(searchWord, itemContent, collectionDao);
                collectionDialog.show();
                // The listener is set after show() and still runs when the dialog is dismissed.
                collectionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        //根据弹窗返回结果，刷新本页面UI
                        if (collectionDialog.valid) {
                            collected = true;
                        } else {
                            collected = false;
                        }
                        updateCollectionIcon(collected);
                    }
                });
            }
        } else if (view.getId() == R.id.iv_setting || view.getId() == R.id.tv_setting) {
            FontSettingDialog dialog = new FontSettingDialog(getActivity());
            dialog.show();
            // initSelection runs after show so the dialog can mark the saved font index.
            dialog.initSelection(fontSize);
            dialog.setListener(new DetailSettingListener() {
                //弹窗回调改变Webview内容
                @Override
                public void onFontSizeChanged(int position) {
                    // Applies the new size directly and then again through MSG_SETTINGS. Both
                    // paths send {"font": position + 1} to the page.
                    fontSize = position;
                    applyFontSettings(buildSettingsJson());
                    handler.sendEmptyMessage(MSG_SETTINGS);
                }

                @Override
                public void onExplanationStyleChanged(int position) {

                }

                @Override
                public void onComplexStyleChanged(int position) {

                }

                @Override
                public void onThemeChanged(int position) {

                }

                @Override
                public void onKeywordsStyleChanged(int position) {

                }

                @Override
                public void onLevelStyleChanged(int position) {

                }
            });
        } else if (view.getId() == R.id.tv_net_error) {
            // Hides the error text and retries the load for the same wordId.
            netErrorText.setVisibility(View.GONE);
            loadDetailContent();
        } else if (view.getId() == R.id.tv_report_error) {// 纠错本词条
            // Opens CorrectionActivity with the current wordId so the report refers to the entry
            // on screen.
            Intent intent = new Intent(getActivity(), CorrectionActivity.class);
            intent.putExtra("wordId", wordId);
            startActivity(intent);
        }
    }

    private String buildSettingsJson() {
        // Turns the 0-based fontSize into the page's 1-based value, so the default of 2 gives
        // {"font":3}. settingsMap is a field, so any keys put earlier stay in it.
        settingsMap.put("font", fontSize + 1);
        return JSON.toJSONString(settingsMap);
    }

    private void applyFontSettings(String jsonSettings) {
        // The JSON goes inside single quotes in the call. This map's JSON holds only quoted keys
        // and numbers, so no single quote can appear in it.
        String methodName = "javascript:setupProp('" + jsonSettings + "')";
        if (Build.VERSION.SDK_INT < 18) {
            webView.loadUrl(methodName);
        } else {
            webView.evaluateJavascript(methodName, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                }
            });
        }
    }

    //JS可调用的方法（父类的方法前面必须加上@JavascriptInterface注解），实现字母组词及复音词等功能
    public class Js2Android {
        /**
         * Called by page script with one character. Longer text is ignored, while an empty string
         * still runs the query. It collects every cndict row with that keyword together with its
         * cnmain content and posts a JSON array to the page as MSG_SEARCH_RESULT.
         */
        @JavascriptInterface
        public void sendSearch(String msg) {
            if (msg.length() > 1) {
                return;
            }
            final String word = msg;
            final StringBuilder json = new StringBuilder();
            json.append("[");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    database = databaseManager.getDatabase("lvdict.db");
                    // The LEFT JOIN keeps cndict rows that have no cnmain row, and sorting by
                    // pinyin returns the readings in a fixed order.
                    String sql = "SELECT cn.keyword, cn.pinyin, m.refid, m.content FROM cndict cn LEFT JOIN cnmain m ON cn.refid = m.refid WHERE cn.keyword = ? ORDER BY pinyin";
                    Cursor cursor = database.rawQuery(sql, new String[]{word});
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        int colToKey = cursor.getColumnIndex("keyword");
                        int colToPron = cursor.getColumnIndex("pinyin");
                        int colToId = cursor.getColumnIndex("refid");
                        int colToContent = cursor.getColumnIndex("content");
                        String key = cursor.getString(colToKey);
                        String pron = cursor.getString(colToPron);
                        String id = cursor.getString(colToId);
                        String srcContent = cursor.getString(colToContent);
                        String htmlContent = HexUtil.hexToString(srcContent);
                        htmlContent = CommonContentStringUtils.buildCnContent(id, htmlContent);
                        // The decoded and built content is parsed as a JSON array of objects, and
                        // each object is tagged with the searched character under "word".
                        JSONArray array = (JSONArray) JSON.parse(htmlContent);
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject map = (JSONObject) array.get(i);
                            map.put("word", word);
                        }
                        String jsonString = JSON.toJSONString(array);
                        // For two matches the output grows to
                        // [{"id":"12","content":[...]},{"id":"40","content":[...]}, with the
                        // trailing comma removed after the loop.
                        json.append("{\"id\":\"").append(id).append("\",\"content\":").append(jsonString).append("},");
                        cursor.moveToNext();
                    }
                    // 去掉末尾多余的逗号（无结果时没有逗号）
                    int lastComma = json.lastIndexOf(",");
                    if (lastComma >= 0) {
                        json.deleteCharAt(lastComma);
                    }
                    json.append("]");
                    Message message = Message.obtain();
                    message.what = MSG_SEARCH_RESULT;
                    message.obj = json.toString();
                    handler.sendMessage(message);
                }
            }).start();
        }

        //JS获取到用户点击的索引后，调用安卓方法，再转换为用户查询，显示Fragment，更新WebView
        @JavascriptInterface
        public void showOtherReading(String word) {
            // Takes the id sent by the page as the new entry and reloads through MSG_REFRESH,
            // because this bridge method runs off the main thread.
            wordId = word; // 以wordId为查询条件
            handler.sendEmptyMessage(MSG_REFRESH);
        }

        @JavascriptInterface
        public void toAppendix(int number) {
            // Passes the number on unchanged, and the handler turns it into an array index.
            Message msg = Message.obtain();
            msg.what = MSG_APPENDIX;
            msg.obj = number;
            handler.sendMessage(msg);
        }

        @JavascriptInterface
        public void toSetUp() {
            // Lets the page ask for the current settings to be applied again, routed through the
            // handler because this runs on a bridge thread.
            handler.sendEmptyMessage(MSG_SETTINGS);
        }

    }

    /**
     * The framework needs an empty constructor to recreate the fragment. Arguments are supplied
     * through newInstance instead.
     */
    public DetailFragment() {
    }

    /**
     * Stores the id and type as arguments, so onCreate reads the same values back even after the
     * fragment is recreated.
     */
    public static DetailFragment newInstance(String wordId, int dictType) {
        DetailFragment fragment = new DetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_WORD_ID, wordId);
        args.putInt(ARG_DICT_TYPE, dictType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes while the collection dialog is open, the dialog's flags
        // are refreshed.
        if (collectionDialog != null && collectionDialog.isShowing()) {
            collectionDialog.refreshFlags();
        }
    }

    /**
     * fragment销毁时关闭数据库并清空WebView缓存
     */
    @Override
    public void onDestroy() {
        // Closes the lvdict.db handle that the query methods share. clearCache(true) also removes
        // the WebView's cached files on disk.
        databaseManager.closeDatabase("lvdict.db");
        webView.clearCache(true);
        super.onDestroy();
    }

}
