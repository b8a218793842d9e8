/*
 * Shows a web page whose address and title come from the launching intent, in a WebView with
 * JavaScript turned on. onCreate reads the url and title extras before initView, which sets the
 * title and loads the page, so this order matters. Console output and load errors from the page go
 * to LogUtil, and the page's alert, confirm and prompt calls become native dialogs. The back
 * button clears the cache and closes the screen.
 */
package com.cn.zennetro.xinhua_latuo.mine.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import com.cn.zennetro.xinhua_latuo.BaseActivity;
import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.utils.LogUtil;

/**
 * 意见反馈界面
 */
public class SuggestionActivity extends BaseActivity {

    /**
     * Set in onCreate before initView, so the dialog builders inside the WebChromeClient have it.
     */
    private Context context;
    //返回按钮
    private ImageView iv_common_back;
    //标题内容
    private TextView tv_common_title;
    //标题
    private String title;
    //url
    private String url;
    //web
    private WebView web_common;

    /**
     * Clears the WebView cache, disk files included, and loads null before finishing.
     */
    private void setBackClickListener() {
        iv_common_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                web_common.clearCache(true);
                web_common.loadUrl(null);
                finish();
            }
        });
    }

    /**
     * title and url must already be read from the intent, since this shows the title and loads the
     * page at the end.
     */
    private void initView() {
        iv_common_back = (ImageView) findViewById(R.id.iv_common_back);
        tv_common_title = (TextView) findViewById(R.id.tv_common_title);
        tv_common_title.setText(title);
        web_common = (WebView) findViewById(R.id.web_common);
        WebSettings webSettings = web_common.getSettings();
        // Scripts may run, pages loaded from file: URLs may read other file: URLs, and window.open
        // works without a user gesture.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        web_common.setWebChromeClient(new WebChromeClient() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.FROYO)
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Sorts each console message by level: errors, logs and warnings each go to their
                // own LogUtil call, and any other level goes to debug, always with the script line
                // number. Returning true marks the message as handled.
                ConsoleMessage.MessageLevel messageLevel = consoleMessage.messageLevel();
                if (messageLevel == ConsoleMessage.MessageLevel.ERROR) {
                    LogUtil.error("error", "linenumber:" + consoleMessage.lineNumber() + ";message:" + consoleMessage.message());
                } else if (messageLevel == ConsoleMessage.MessageLevel.LOG) {
                    LogUtil.debug("console---linenumber:" + consoleMessage.lineNumber() + ";message:" + consoleMessage.message() + ";level:" + consoleMessage.messageLevel());
                } else if (messageLevel == ConsoleMessage.MessageLevel.WARNING) {
                    LogUtil.warn("FMMapSdk_waring:", "linenumber:" + consoleMessage.lineNumber() + ";message:" + consoleMessage.message() + ";level:" + consoleMessage.messageLevel());
                } else {
                    LogUtil.debug("linenumber:" + consoleMessage.lineNumber() + ";message:" + consoleMessage.message() + ";level:" + consoleMessage.messageLevel());
                }
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
                // Shows the text in a dialog that cannot be cancelled, so the page's alert()
                // returns only when OK confirms result. Returning true tells the WebView that the
                // app shows the dialog itself.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Alert");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                builder.setCancelable(false);
                builder.create().show();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            // Shown like the alert; OK or Cancel answers result, which unblocks the page's
            // confirm() call.
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(context).setMessage(message).setCancelable(false)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> result.confirm())
                        .setNegativeButton(android.R.string.cancel, (dialog, which) -> result.cancel()).show();
                return true;
            }

            // The same dialog with a field holding defaultValue; OK returns its text to prompt().
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
                final EditText input = new EditText(context);
                input.setText(defaultValue);
                new AlertDialog.Builder(context).setMessage(message).setView(input).setCancelable(false)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> result.confirm(input.getText().toString()))
                        .setNegativeButton(android.R.string.cancel, (dialog, which) -> result.cancel()).show();
                return true;
            }

        });

        web_common.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtil.info("onPageStarted---开始加载");

            }
            // Of the two error callbacks, this one logs the failing request URL and error on
            // Lollipop and later, and the view's current URL on older versions. The other logs the
            // code, description and failing URL.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    LogUtil.info("onReceivedError---" + request.getUrl().toString() + "--error:" + error);
                } else {
                    LogUtil.info("onReceivedError-----error:" + view.getUrl());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Defers to the default WebViewClient behaviour for every link.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtil.info("onReceivedError---errorCode:" + errorCode + "description:" + description + "failingUrl:" + failingUrl);
            }
        });
        // Loads the page last, after both clients are attached, so the first load already reports
        // to them.
        web_common.loadUrl(url);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_suggestion);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        initView();
        setBackClickListener();
    }
}
