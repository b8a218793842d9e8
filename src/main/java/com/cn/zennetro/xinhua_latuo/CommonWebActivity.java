/*
 * Shows a web page in a WebView under a title bar. onCreate reads the "url" and "title" intent
 * extras into fields. initView then binds the views, enables JavaScript, installs a Chrome client
 * and a view client, and loads the URL, after which initBackButtonListener wires the back button.
 * The Chrome client turns page alerts into native dialogs and sends page console output to LogUtil
 * by level, while the view client only logs page starts and load errors. The context field must be
 * set before any alert fires, because the dialogs are built from it.
 */
package com.cn.zennetro.xinhua_latuo;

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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import com.cn.zennetro.xinhua_latuo.utils.LogUtil;

public class CommonWebActivity extends BaseActivity {

    private ImageView backButton;
    private TextView titleView;
    private WebView webView;
    private String url;
    private String title;
    /**
     * Set to this activity in onCreate before initView runs; the alert dialog builder needs an
     * activity context, not the application one.
     */
    private Context context;


    private void initBackButtonListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true clears the disk cache as well as the memory cache before the
                // activity finishes.
                webView.clearCache(true);
                webView.loadUrl(null);
                finish();
            }
        });
    }

    private void initView() {
        backButton = findViewById(R.id.iv_common_back);
        titleView = findViewById(R.id.tv_common_title);
        // The title comes from the intent extra, so it must be read before initView; onCreate
        // keeps that order.
        titleView.setText(title);
        webView = findViewById(R.id.web_common);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Lets script in a file-scheme page read other file URLs.
        settings.setAllowFileAccessFromFileURLs(true);
        // Lets script call window.open without a user gesture.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置WebChromeClient类
        webView.setWebChromeClient(new WebChromeClient() {
            //处理alert弹出框
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // The page's alert() stays blocked until result.confirm() is called, and the
                // dialog is not cancelable, so OK is the only way to release it.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Alert");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                builder.setCancelable(false);
                builder.create().show();

                // Returning true tells the WebView that this method handles the alert, so it shows
                // no dialog of its own.
                return true;
            }

            @RequiresApi(api = Build.VERSION_CODES.FROYO)
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

                // ERROR messages go to the error log under a tag, LOG to info and WARNING to warn;
                // any other level, such as TIP or DEBUG, falls through to info with its level
                // appended.
                if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    LogUtil.error("error", "linenumber:" + consoleMessage.lineNumber() + ";message:" + consoleMessage.message());
                } else if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.LOG) {
                    LogUtil.info("console---linenumber:" + consoleMessage.lineNumber() + ";message:" + consoleMessage.message()+";level:" + consoleMessage.messageLevel());
                } else if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.WARNING) {
                    LogUtil.warn("FMMapSdk_waring:","linenumber:" + consoleMessage.lineNumber() + ";message:" + consoleMessage.message()+";level:" + consoleMessage.messageLevel());
                } else
                    LogUtil.info("linenumber:" + consoleMessage.lineNumber() + ";message:" + consoleMessage.message() + ";level:" + consoleMessage.messageLevel());

                // True marks the message as handled, so the WebView does not also log it itself.
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                // Returning true claims confirm() as handled, so the WebView shows no default
                // dialog for it.
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // Returning true likewise claims prompt() as handled, so no default input dialog
                // appears.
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
                LogUtil.debug("onPageStarted---开始加载");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // On Lollipop and newer the failing request's URL is logged; otherwise the view's
                // current URL is logged instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    LogUtil.debug("onReceivedError---" + request.getUrl().toString() + "--error:" + error);
                } else {
                    LogUtil.debug("onReceivedError-----error:" + view.getUrl());
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Delegating to super keeps the default answer, so the WebView loads the link
                // itself instead of handing it to another app.
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Older error callback with a numeric code; it logs the code, description and failing
            // URL in one line.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtil.debug("onReceivedError---" + "errorCode:" + errorCode + "description:" + description + "failingUrl:" + failingUrl);
            }

        });
        // Both clients are installed before this call so that events from the first page load
        // reach them.
        webView.loadUrl(url);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_common_web);
        // Either extra may be missing, in which case getStringExtra yields null.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        initView();
        // Must run after initView, because backButton and webView are only assigned there.
        initBackButtonListener();
    }

}
