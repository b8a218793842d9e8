/*
 * Home screen. On creation it registers a package-install receiver and checks the server for a
 * newer app version. When a login token is stored, it also refreshes that token and loads the
 * user's avatar. Each request is signed: an MD5 hex digest over the parameters, a fixed salt and
 * the current millisecond time goes in the sign header, together with that time. A newer version
 * opens an update dialog whose confirm button downloads the APK into the app's files directory,
 * updates the dialog's progress bar and launches the installer on completion; dismissing the
 * dialog cancels the download by its "getApp" tag. Clicks open the profile, appendix, index or
 * search screens, or toggle the language label kept in MyApplication.
 */
package com.cn.zennetro.xinhua_latuo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cn.zennetro.xinhua_latuo.appendix.AppendixActivity;
import com.cn.zennetro.xinhua_latuo.common.LatestVersion;
import com.cn.zennetro.xinhua_latuo.common.LatestVersionRes;
import com.cn.zennetro.xinhua_latuo.common.RefreshTokenRes;
import com.cn.zennetro.xinhua_latuo.constant.MyUrl;
import com.cn.zennetro.xinhua_latuo.index.activities.IndexActivity;
import com.cn.zennetro.xinhua_latuo.mine.activities.MineActivity;
import com.cn.zennetro.xinhua_latuo.mine.models.MyInfoRes;
import com.cn.zennetro.xinhua_latuo.search.activies.SearchActivity;
import com.cn.zennetro.xinhua_latuo.utils.AppUtils;
import com.cn.zennetro.xinhua_latuo.utils.NetResponseUtil;
import com.cn.zennetro.xinhua_latuo.utils.ToastUtils;
import com.cn.zennetro.xinhua_latuo.utils.net.NetUtils;
import com.cn.zennetro.xinhua_latuo.utils.net.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private ImageView headerImage;
    private ImageView appendixButton;
    private ImageView indexButton;
    private TextView  languageView;

    private View dialogView;
    private Dialog updateDialog;
    private Context context;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private BroadcastReceiver packageReceiver;
    /**
     * Reassigned each time the update dialog is built; the download progress callback writes into
     * it.
     */
    private ProgressBar progressBar;
    private TextView pinyinTextView;
    /**
     * Set by downloadApk and read by the package receiver, which deletes the file once this app's
     * package is added.
     */
    private String apkPath;
    private View languageLayout;

    private void checkForUpdate() {

        long time = System.currentTimeMillis();

        // The signed values are sorted first, so the digest does not depend on insertion order.
        List<String> data = new ArrayList<>();
        data.add("android");
        data.add("1");
        Collections.sort(data);
        // Each value is followed by the salt, and the time is appended last. For example,
        // "android" and "1" sort to "1", "android", giving 1 + salt + android + salt + time before
        // hashing.
        StringBuilder sbuilder=new StringBuilder();
        for (int i=0;i<data.size();i++){
            sbuilder.append(data.get(i));
            sbuilder.append("SIGN_SALT_PLACEHOLDER");
        }
        sbuilder.append(time + "");
        // Hex-encodes the 16-byte MD5 digest as a 32-character lowercase string.
        String md5 = new String(Hex.encodeHex(DigestUtils.md5(sbuilder.toString())));
        Map<String, String> paramsHeader = new HashMap<>();
        // The server needs the same time value the sign was computed with, so both headers come
        // from the single time variable.
        paramsHeader.put("time", time + "");
        paramsHeader.put("sign", md5);
        Map<String, String> params = new HashMap<>();
        params.put("platform", "android");
        params.put("productId", "1");
        NetUtils.postFormWithHeaders(MyUrl.getLatestVersionUrl, params, paramsHeader, new ResultCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(Headers headers, String response, int id) {
                // Only code 200 is treated as success; any other code goes to NetResponseUtil for
                // shared handling.
                LatestVersionRes latestVersionRes = JSON.parseObject(response, LatestVersionRes.class);
                if (latestVersionRes.getCode() == 200) {
                    String serverVersion = latestVersionRes.getData().getVersion();
                    // Versions are split on dots and compared part by part as integers: major,
                    // then minor, then patch. The dialog opens at the first part where the
                    // server's value is larger. For example, server 1.1.0 against local 1.0.6 is
                    // equal in major and larger in minor, so it opens; 1.0.6 against 1.0.6 opens
                    // nothing; and 1.0.10 beats 1.0.9 because 10 > 9.
                    String[] serverV = serverVersion.split("\\.");
                    String localVersion = AppUtils.getVersionName();
                    String[] localV = localVersion.split("\\.");
                    if (Integer.parseInt(serverV[0]) > Integer.parseInt(localV[0])) {
                        showUpdateDialog(latestVersionRes.getData());
                    }else if (Integer.parseInt(serverV[0]) == Integer.parseInt(localV[0])) {
                        if (Integer.parseInt(serverV[1]) > Integer.parseInt(localV[1])) {
                            showUpdateDialog(latestVersionRes.getData());
                        }else if (Integer.parseInt(serverV[1]) == Integer.parseInt(localV[1])) {
                            if (Integer.parseInt(serverV[2]) > Integer.parseInt(localV[2])) {
                                showUpdateDialog(latestVersionRes.getData());
                            }
                        }


                    }
                } else {
                    NetResponseUtil.handleErrorCode(context, latestVersionRes.getCode());
                }
            }

            @Override
            public void onAfter() {

            }

            @Override
            public void onError(Exception error) {

            }

            @Override
            public void onProgress(long current, long total, boolean isDownloading) {

            }
        });

    }

    private void initViews() {
        pinyinTextView = findViewById(R.id.tv_search_pinyin);
        headerImage = findViewById(R.id.iv_main_header);
        appendixButton = findViewById(R.id.bt_appendix);
        indexButton = findViewById(R.id.bt_index);
        languageView = findViewById(R.id.tv_language);
        languageLayout = findViewById(R.id.v_language);
    }

    private void loadUserAvatar() {
        // The token comes from the same "login" preferences that refreshToken clears on code
        // 10006.
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        String token = sp.getString("token", "");
        long time = System.currentTimeMillis();
        // This request's sign is the MD5 of token + salt + time; onCreate only calls this method
        // when the token is non-empty.
        String md5 = new String(Hex.encodeHex(DigestUtils.md5(token + "SIGN_SALT_PLACEHOLDER" + time + "")));
        Map<String, String> paramsHeader = new HashMap<>();
        paramsHeader.put("time", time + "");
        paramsHeader.put("sign", md5);
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        NetUtils.postFormWithHeaders(MyUrl.getUserUrl, params, paramsHeader, new ResultCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(Headers headers, String response, int id) {
                MyInfoRes myInfoRes = JSON.parseObject(response, MyInfoRes.class);
                if (myInfoRes.getCode() == 200) {
                    try {
                        // The response is parsed again into the shared MyApplication userInfo, so
                        // onResume can redraw the avatar later from that cache.
                        MyApplication.getInstance().userInfo = JSON.parseObject(response, MyInfoRes.class);
                        if (!TextUtils.isEmpty(MyApplication.getInstance().userInfo.getData().getImg())) {
                            // The image is held as a data URI. The text after the first comma is
                            // the Base64 payload, decoded with the URL-safe alphabet, no padding
                            // and no line wraps. A value without a comma throws, and the exception
                            // is caught below.
                            byte[] decode = Base64.decode(MyApplication.getInstance().userInfo.getData().getImg().split(",")[1], Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                            headerImage.setImageBitmap(bitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    NetResponseUtil.handleErrorCode(context, myInfoRes.getCode());
                }
            }

            @Override
            public void onAfter() {
            }

            @Override
            public void onError(Exception error) {
            }

            @Override
            public void onProgress(long current, long total, boolean isDownloading) {
            }
        });

    }

    private void downloadApk(final LatestVersion latestVersion) {
        // Creates the apk subdirectory of the app's files directory when it does not exist yet.
        File fileDir = new File(MyApplication.getInstance().getFilesDir() + "/apk");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // The file name is the URL's last path segment, including its leading slash. For example,
        // a URL ending in /app-1.0.7.apk becomes filesDir/apk/app-1.0.7.apk.
        apkPath = MyApplication.getInstance().getFilesDir() + "/apk" + latestVersion.getUrl().substring(latestVersion.getUrl().lastIndexOf("/"));
        final File apkFile = new File(apkPath);
        // Deletes an earlier file with the same name so the download writes a fresh one.
        if (apkFile.exists()) {
            apkFile.delete();
        }
        final ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(Headers headers, String response, int id) {
            }

            @Override
            public void onAfter() {
            }

            @Override
            public void onError(Exception error) {
            }

            @Override
            public void onProgress(long current, long total, boolean isDownloading) {
                // While bytes remain, progress is a whole percentage: 512 of 2048 gives 25. Once
                // current reaches total, the dialog is dismissed, which also fires its dismiss
                // listener's cancel of "getApp", and the installer is started on the finished
                // file.
                if (total > current) {
                    progressBar.setProgress((int) (current * 100.0 / total));
                } else {
                    updateDialog.dismiss();
                    AppUtils.installApk(MainActivity.this, apkFile);
                }
            }
        };
        // The "getApp" tag links this request to cancelRequest in the update dialog's dismiss
        // listener.
        NetUtils.sendRequest(latestVersion.getUrl(),apkPath, null, null, resultCallback, "getApp");
    }

    private void registerPackageReceiver() {
        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only PACKAGE_ADDED for this app's own package deletes the downloaded APK; the
                // replaced and removed branches read the package name but act on nothing.
                if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                    String packageName = intent.getData().getSchemeSpecificPart();
                    if (packageName.equals(AppUtils.getPackageName(MainActivity.this))) {
                        //如果新版本安装成功，将安装包删除，避免占用空间
                        File file = new File(apkPath);
                        if (file.exists()) {
                            file.delete();
                        }

                    }
                } else if (intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
                    intent.getData().getSchemeSpecificPart();

                } else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
                    intent.getData().getSchemeSpecificPart();

                }
            }

        };
        IntentFilter flter = new IntentFilter();
        flter.addAction("android.intent.action.PACKAGE_ADDED");
        flter.addAction("android.intent.action.PACKAGE_REPLACED");
        flter.addAction("android.intent.action.PACKAGE_REMOVED");
        // Package broadcasts carry a package: data URI, so the filter must declare this scheme to
        // match them.
        flter.addDataScheme("package");
        registerReceiver(packageReceiver, flter);
    }


    /**
     * Only incremented, in refreshToken, which limits the token refresh to one retry for the life
     * of this activity.
     */
    private int retryCount;

    private void refreshToken(final String token) {
        long time = System.currentTimeMillis();
        String md5 = new String(Hex.encodeHex(DigestUtils.md5(token + "SIGN_SALT_PLACEHOLDER" + time + "")));
        Map<String, String> paramsHeader = new HashMap<>();
        paramsHeader.put("time", time + "");
        paramsHeader.put("sign", md5);
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        NetUtils.postFormWithHeaders(MyUrl.refreshTokenUrl, params, paramsHeader, new ResultCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(Headers headers, String response, int id) {
                RefreshTokenRes refreshTokenRes = JSON.parseObject(response, RefreshTokenRes.class);
                if (refreshTokenRes.getCode() == 200) {
                    // A 200 response whose data flag is false triggers one retry with the same
                    // token.
                    if (!refreshTokenRes.isData() && retryCount == 0) {
                        retryCount++;
                        refreshToken(token);
                    }
                } else if (refreshTokenRes.getCode() == 10006) {
                    SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("isLogin", false);
                    editor.putInt("userId", -1);
                    editor.putString("account", "");
                    editor.putInt("login_mode", -1);
                    editor.putString("token", "");
                    // commit writes synchronously, so the cleared values are stored before the
                    // toast appears.
                    editor.commit();
                    ToastUtils.showGlobalToast(refreshTokenRes.getMsg());
                } else {
                    NetResponseUtil.handleErrorCode(context, refreshTokenRes.getCode());
                }
            }

            @Override
            public void onAfter() {
            }

            @Override
            public void onError(Exception error) {
            }

            @Override
            public void onProgress(long current, long total, boolean isDownloading) {
            }
        });
    }


    private void setClickListeners() {
        headerImage.setOnClickListener(this);
        appendixButton.setOnClickListener(this);
        indexButton.setOnClickListener(this);
        pinyinTextView.setOnClickListener(this);
        languageView.setOnClickListener(this);
        languageLayout.setOnClickListener(this);
    }

    private void showUpdateDialog(final LatestVersion data) {
        // Forced updates get their own layout and a non-cancelable dialog, so back presses and
        // outside taps cannot close it; normal updates can be dismissed.
        if (data.isEnforce()) {
            dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_update_force, null);
        } else {
            dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_update_normal, null);
        }

        updateDialog = new Dialog(MainActivity.this, R.style.DialogCentre);
        if (data.isEnforce()) {
            updateDialog.setCancelable(false);
        } else {
            updateDialog.setCancelable(true);
        }
        updateDialog.setContentView(dialogView);
        Window window = updateDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        // The dialog window is centred and sized to its content.
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        window.setAttributes(wl);
        updateDialog.show();
        TextView tvName = updateDialog.findViewById(R.id.tvName);
        TextView updateContent = updateDialog.findViewById(R.id.update_content);
        updateContent.setText(data.getRemark());
        final Button cancel = updateDialog.findViewById(R.id.cancel);
        final Button sure = updateDialog.findViewById(R.id.sure);
        sure.requestFocus();
        progressBar = updateDialog.findViewById(R.id.progress_bar_app);
        progressBar.setMax(100);
        tvName.setText(getResources().getString(R.string.update_title));
        // cancel is null-checked here and in the confirm handler, so a layout without that button
        // still works.
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                }
            });
        }
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadApk(data);
                // Both buttons are disabled once the download starts, so a second tap cannot start
                // a parallel download.
                sure.setEnabled(false);
                if (cancel != null)
                    cancel.setEnabled(false);
            }
        });
        // Any dismissal, whether by cancel, back press or a completed download, cancels the tagged
        // download request.
        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                NetUtils.cancelRequest("getApp");
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        MyApplication.getInstance().setCurrentActivity(this);
        registerPackageReceiver();
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        String token = sp.getString("token", "");
        // The update check runs whether or not the user is logged in; token refresh and avatar
        // loading need a stored non-empty token.
        checkForUpdate();
        if (!TextUtils.isEmpty(token)) {
            refreshToken(token);
            loadUserAvatar();
        }

        Window window = this.getWindow();
        View decorView = window.getDecorView();
        // These flags let the layout extend behind the status bar, which is made transparent on
        // the next lines.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);
        window.setStatusBarColor(Color.TRANSPARENT);
        initViews();
        setClickListeners();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(packageReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The label follows the application-wide active flag ("汉" when active, "LV" otherwise), so
        // it stays in step after the tv_language click flips it on another visit.
        if(MyApplication.getInstance().isActive()){
            languageView.setText("汉");
        }else{
            languageView.setText("LV");
        }
        // Draws the cached avatar from userInfo when it has an image; otherwise the default
        // account icon is shown.
        if (MyApplication.getInstance().userInfo != null && !TextUtils.isEmpty(MyApplication.getInstance().userInfo.getData().getImg())) {
            try {
                byte[] decode = Base64.decode(MyApplication.getInstance().userInfo.getData().getImg().split(",")[1], Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                headerImage.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            headerImage.setImageResource(R.mipmap.icon_accounts);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_main_header) {
            Intent intent = new Intent(MainActivity.this, MineActivity.class);
            startActivity(intent);
            // Only the profile route finishes this activity; the other routes leave it on the back
            // stack.
            finish();
        } else if (v.getId() == R.id.bt_appendix) {
            Intent intent = new Intent(MainActivity.this, AppendixActivity.class);
            intent.putExtra("path","pdf_path");
            startActivity(intent);
        } else if (v.getId() == R.id.tv_search_pinyin) {
            // The pinyin hint and the language area open the same search, passing the current
            // label text as language_han_type.
            String languageHanType = languageView.getText().toString();
            Intent intent = new Intent(MainActivity.this, SearchActivity.class);
            intent.putExtra("searchType", 0);
            intent.putExtra("language_han_type",languageHanType);
            startActivity(intent);
        } else if (v.getId() == R.id.bt_index) {
            Intent intent = new Intent(MainActivity.this, IndexActivity.class);
            intent.putExtra("indexPosition", 0);
            startActivity(intent);
        }else if(v.getId()==R.id.v_language){
            String languageHanType = languageView.getText().toString();
            Intent intent = new Intent(MainActivity.this, SearchActivity.class);
            intent.putExtra("searchType", 0);
            intent.putExtra("language_han_type",languageHanType);
            startActivity(intent);
        }else if(v.getId()==R.id.tv_language){
            // Each tap flips the shared active flag and the label together, and resets the hint
            // text to the same string in both branches.
            if(MyApplication.getInstance().isActive()){
                languageView.setText("LV");
                pinyinTextView.setText(context.getResources().getString(R.string.main_hint));
                MyApplication.getInstance().setActive(false);
            }else {
                languageView.setText("汉");
                pinyinTextView.setText(context.getResources().getString(R.string.main_hint));
                MyApplication.getInstance().setActive(true);
            }
        }

    }


}
