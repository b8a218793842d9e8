/*
 * Shows the user's profile and settings screen and sends each tap to another screen, a dialog, or
 * the avatar upload. The login flag and account name come from the "login" shared preferences in
 * onCreate and again in onResume, and showHeader draws the header from them and from the app-wide
 * userInfo. Changing the avatar runs openImagePicker, then MyResultCallback, then uploadAvatar:
 * the picker returns a cropped image, the callback turns that file into a base64 data URI, and
 * uploadAvatar signs and posts it. On a 200 reply the data URI is stored in userInfo and
 * showHeader decodes it back into a bitmap.
 */
package com.cn.zennetro.xinhua_latuo.mine.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cn.zennetro.xinhua_latuo.BaseActivity;
import com.cn.zennetro.xinhua_latuo.CommonWebActivity;
import com.cn.zennetro.xinhua_latuo.MainActivity;
import com.cn.zennetro.xinhua_latuo.MyApplication;
import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.common.CommonRes;
import com.cn.zennetro.xinhua_latuo.constant.MyUrl;
import com.cn.zennetro.xinhua_latuo.mine.dialogs.ClearDialog;
import com.cn.zennetro.xinhua_latuo.mine.models.MyInfoRes;
import com.cn.zennetro.xinhua_latuo.search.activies.SearchActivity;
import com.cn.zennetro.xinhua_latuo.utils.AppMarketUtils;
import com.cn.zennetro.xinhua_latuo.utils.GlideEngine;
import com.cn.zennetro.xinhua_latuo.utils.LogUtil;
import com.cn.zennetro.xinhua_latuo.utils.NetResponseUtil;
import com.cn.zennetro.xinhua_latuo.utils.language.SpUtil;
import com.cn.zennetro.xinhua_latuo.utils.net.NetUtils;
import com.cn.zennetro.xinhua_latuo.utils.net.ResultCallback;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.language.LanguageConfig;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.SdkVersionUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * One onClick method handles every tappable view on the screen, because bindClickListeners
 * registers this activity as the listener for each of them.
 */
public class MineActivity extends BaseActivity implements View.OnClickListener {


    private ImageView backButton;
    private ImageView searchButton;
    private ImageView avatarView;
    private ImageView editAvatarView;
    private ImageView cameraButton;

    private TextView collectionText;
    private TextView languageText;
    private TextView clearCacheText;
    private TextView suggestionText;
    private TextView infoText;
    private TextView gradeText;
    private TextView aboutText;
    private TextView userServicesAgreementText;
    private TextView privacyPolicyText;


    /**
     * Filled from the "login" preferences in onCreate and again in each onResume. It decides the
     * header content and whether a header tap opens login or the image picker.
     */
    private boolean isLoggedIn;
    private boolean syncing;
    /**
     * Only onClick writes language and languageIndex, and it reads them again on each tap. An
     * index of 0 selects the Chinese asset page and any other index selects the alternate page.
     */
    private String language;

    private int languageIndex;

    private String account;

    /**
     * Set to this in onCreate, so it is null until then. The intents, the clear dialog and the
     * error handler inside the network callback all use it.
     */
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);

        // The defaults of false and "" mean that with no stored login the header shows the
        // login/register text and no avatar controls.
        SharedPreferences sp = this.getSharedPreferences("login", Context.MODE_PRIVATE);
        isLoggedIn = sp.getBoolean("isLogin", false);
        account = sp.getString("account", "");
        context = this;

        // initViews must run before bindClickListeners, because the listener binding dereferences
        // the view fields that initViews fills.
        initViews();
        bindClickListeners();
    }


    /**
     * Stores every view that showHeader or bindClickListeners uses in a field. The tv_hsk view is
     * looked up directly in bindClickListeners instead.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_mine_back);
        searchButton = (ImageView) findViewById(R.id.iv_mine_search);

        collectionText = (TextView) findViewById(R.id.tv_collection);
        languageText = (TextView) findViewById(R.id.tv_language);
        clearCacheText = (TextView) findViewById(R.id.tv_clear_cache);
        suggestionText = (TextView) findViewById(R.id.tv_suggestion);
        gradeText = (TextView) findViewById(R.id.tv_grade);
        aboutText = (TextView) findViewById(R.id.tv_about);
        userServicesAgreementText = (TextView) findViewById(R.id.tv_user_services_agreement);
        privacyPolicyText = (TextView) findViewById(R.id.tv_privacy_policy);
        avatarView = (ImageView) findViewById(R.id.iv_mine_avatar);
        editAvatarView = (ImageView) findViewById(R.id.iv_mine_edit_avatar);
        cameraButton = (ImageView) findViewById(R.id.iv_mine_camera);
        infoText = (TextView) findViewById(R.id.tv_mine_info);
    }

    /**
     * 头像栏：未登录显示"登录 / 注册"，登录后显示账号和头像
     */
    private void showHeader() {
        // When logged out, the edit and camera icons are GONE, so the info text and the default
        // avatar are the only header targets, and both lead to the login screen.
        infoText.setText(isLoggedIn ? account : getString(R.string.login_register));
        editAvatarView.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
        cameraButton.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
        MyInfoRes userInfo = MyApplication.getInstance().userInfo;
        // The stored image is a data URI such as "data:image/png;base64,AAAA". Splitting on the
        // comma and taking index 1 leaves the payload "AAAA". The decode flags must match the
        // URL_SAFE | NO_WRAP | NO_PADDING flags that onResult encodes with.
        if (isLoggedIn && userInfo != null && !TextUtils.isEmpty(userInfo.getData().getImg())) {
            byte[] decode = Base64.decode(userInfo.getData().getImg().split(",")[1], Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
            avatarView.setImageBitmap(BitmapFactory.decodeByteArray(decode, 0, decode.length));
        } else {
            // Used when logged out, when no user info has been loaded, or when the image field is
            // empty.
            avatarView.setImageResource(R.mipmap.icon_accounts);
        }
    }

    /**
     * 上传头像，打开系统的图库选择照片（单选）
     */
    private void openImagePicker() {
        // The stored "language" string is itself a key, and the integer stored under that key is
        // the language index tested below.
        String languageCode = SpUtil.getInstance(context).getString("language");

        int pickerLanguage;
        // The picker's language follows the app's stored language index: index 0 gives the
        // picker Chinese, and any other index gives English.
        if (SpUtil.getInstance(MyApplication.getInstance()).getInt(languageCode) == 0) {//中文
            pickerLanguage = LanguageConfig.CHINESE;
        } else {//英文
            pickerLanguage = LanguageConfig.ENGLISH;
        }
        // Single selection with direct return means the picker hands back after one pick. The
        // image is cropped to a 1:1 circle, compressed when larger than 100 KB, and delivered to
        // MyResultCallback rather than onActivityResult.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .theme(R.style.ZDStyle)// 主题样式
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .isUseCustomCamera(false)// 是否使用自定义相机
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .closeAndroidQChangeWH(true)//如果图片有旋转角度则对换宽高
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())// 如果视频有旋转角度则对换宽高
                .isAndroidQTransform(true)// 是否需要处理Android Q 拷贝至应用沙盒的操作
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置相册Activity方向
                .isOriginalImageControl(false)// 是否显示原图控制按钮
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                .isSingleDirectReturn(true)// 单选模式下是否直接返回
                .isPreviewImage(false)// 是否可预览图片
                .isPreviewVideo(false)// 是否可预览视频
                .isEnablePreviewAudio(false)// 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .isEnableCrop(true)// 是否裁剪
                .isCompress(true)// 是否压缩
                .synOrAsy(false)//同步true或异步false 压缩
                .withAspectRatio(1, 1)// 裁剪比例
                .freeStyleCropEnabled(true)//裁剪框是否可拖拽
                .circleDimmedLayer(true)//圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .isDragFrame(true)// 是否可拖动裁剪框(固定)
                .cutOutQuality(90) // 裁剪输出质量
                .setLanguage(pickerLanguage)//设置语言
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(new MyResultCallback());

    }

    // 返回监听
    public class MyResultCallback implements OnResultCallbackListener<LocalMedia> {
        /**
         * Reads the whole cropped file (the cut path, not the original), base64-encodes it, adds a
         * data URI prefix built from the file's extension, and passes the string to uploadAvatar.
         * Each pass of the loop reads entry 0, and in single-selection mode the list holds one
         * entry.
         */
        @Override
        public void onResult(List<LocalMedia> result) {
            for (LocalMedia media : result) {

                String fileFullName = result.get(0).getFileName();  //xxx.jpeg
                String cufFilePath = result.get(0).getCutPath();

                //将图片转换成base64上传
                try {
                    FileInputStream fis = new FileInputStream(cufFilePath);
                    BufferedInputStream bis = new BufferedInputStream(fis);
                    // The buffer is sized from available() and filled with a single read call, so
                    // the encoded bytes are whatever that one read returns.
                    byte[] buffer = new byte[bis.available()];
                    bis.read(buffer);
                    String base64 = Base64.encodeToString(buffer, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                    fis.close();
                    bis.close();
                    //"data:image/jpeg;base64,"jpeg是从name中取出的
                    String datapre = String.format("data:image/%s;base64,", fileFullName.substring(fileFullName.lastIndexOf(".") + 1));
                    final String picture = datapre + base64;
                    uploadAvatar(picture);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onCancel() {
            // Cancelling only writes a log line, so no upload happens and the header is left as it
            // was.
            LogUtil.log("PictureSelector Cancel");
        }
    }


    /**
     * Every listener here is this activity, so all taps arrive in onClick and are told apart by
     * view id.
     */
    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        collectionText.setOnClickListener(this);
        findViewById(R.id.tv_hsk).setOnClickListener(this);
        languageText.setOnClickListener(this);
        clearCacheText.setOnClickListener(this);
        suggestionText.setOnClickListener(this);
        gradeText.setOnClickListener(this);
        aboutText.setOnClickListener(this);
        userServicesAgreementText.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        editAvatarView.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        infoText.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login happens in LoginActivity, which this screen opens. Reading the preferences again
        // here lets the header show the new account when the user returns. onResume also runs
        // right after onCreate, so this is where the header is first drawn.
        isLoggedIn = getSharedPreferences("login", MODE_PRIVATE).getBoolean("isLogin",
                false);//onResume时重新读取登录状态
        account = getSharedPreferences("login", MODE_PRIVATE).getString("account", "");
        showHeader();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only calls the superclass, because the picker result arrives through MyResultCallback
        // instead.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传头像
     *
     * @param headImg base64格式的头像图片
     */
    private void uploadAvatar(final String headImg) {
        // An empty token is used when none is stored, and it still takes part in the signature and
        // the form.
        String token = MyApplication.getInstance().getSharedPreferences("login", Context.MODE_PRIVATE).getString("token", "");

        long ts = System.currentTimeMillis();
        // The signature is built by sorting the two values lexicographically and writing each one
        // followed by a fixed separator constant. The millisecond timestamp is appended, the whole
        // string is hashed with MD5, and the digest is hex-encoded into 32 lowercase characters.
        // Example: token "abc" sorts before "data:…", giving "abc" + separator + "data:…" +
        // separator + "1234" when ts is 1234.
        List<String> paramStrs = new ArrayList<String>();
        paramStrs.add(headImg);
        paramStrs.add(token);
        Collections.sort(paramStrs);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < paramStrs.size(); i++) {
            sb.append(paramStrs.get(i)).append("SIGN_SECRET_PLACEHOLDER");
        }
        sb.append(ts + "");
        String sign = new String(Hex.encodeHex(DigestUtils.md5(sb.toString())));
        // The "time" header must carry the same ts value that went into the hash, so ts is read
        // only once.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("time", "" + ts);
        headers.put("sign", sign);
        Map<String, String> params = new HashMap<String, String>();
        params.put("imgBase64", headImg);
        params.put("token", token);

        // Only onSuccess reacts. Progress, before/after and error callbacks are empty, so a
        // network failure leaves the screen unchanged without any message.
        NetUtils.postFormWithHeaders(MyUrl.setImgUrl, params, headers, new ResultCallback() {
            @Override
            public void onProgress(long progress, long total, boolean isDownloading) {

            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onAfter() {

            }

            @Override
            public void onSuccess(Headers headers, String resp, int code) {
                // A reply code of 200 stores the same data URI that was sent into userInfo and
                // redraws the header from it. Any other code is passed to
                // NetResponseUtil.handleErrorCode.
                CommonRes res = JSON.parseObject(resp, CommonRes.class);
                if (res.getCode() == 200) {// 上传成功更新头像
                    // After registration no user info may be loaded yet, so an empty MyInfoRes is
                    // created to hold the image.
                    if (MyApplication.getInstance().userInfo == null) {// 注册后尚未取得用户信息
                        MyApplication.getInstance().userInfo = new MyInfoRes();
                    }
                    MyApplication.getInstance().userInfo.getData().setImg(headImg);
                    showHeader();
                } else {
                    NetResponseUtil.handleErrorCode(context, res.getCode());
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back opens MainActivity and finishes this screen, replacing the default back-stack
        // behaviour. The back icon in onClick does the same thing.
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }

    @Override
    public void onClick(View component) {
        switch (component.getId()) {// 对各种点击事件分别处理
            case R.id.tv_mine_info:
            case R.id.iv_mine_avatar:
            case R.id.iv_mine_edit_avatar:
            case R.id.iv_mine_camera:
                // The four header views share one case. When logged out, each of them opens
                // LoginActivity. When logged in, the avatar and both icons open the picker, while
                // a tap on the account text does nothing.
                if (!isLoggedIn) {// 未登录：打开登录页
                    startActivity(new Intent(this, LoginActivity.class));
                } else if (component != infoText) {// 已登录：更换头像
                    openImagePicker();
                }
                break;
            case R.id.iv_mine_back:// 返回主界面
                startActivity(new Intent(context, MainActivity.class));
                finish();
                break;
            case R.id.iv_mine_search:// 跳转到搜索页面
                Intent intent = new Intent(this, SearchActivity.class);
                // The search screen receives the integer extra "searchType" with value 20.
                intent.putExtra("searchType", 20);
                startActivity(intent);
                break;
            case R.id.tv_collection:
                startActivity(new Intent(this, CollectionActivity.class));
                break;
            case R.id.tv_hsk:
                startActivity(new Intent(this, HSKActivity.class));
                break;
            case R.id.tv_language:
                startActivity(new Intent(this, LanguageSettingActivity.class));
                // Finishing here removes this screen from the back stack once the language
                // settings open.
                finish();
                break;
            case R.id.tv_clear_cache:
                ClearDialog clearDialog = new ClearDialog(context);
                clearDialog.show();
                break;
            case R.id.tv_suggestion:
                Intent intentSuggestion = new Intent(context, SuggestionActivity.class);
                // The language is read again on each tap, so a change made elsewhere applies at
                // once. Index 0 gives the Chinese contact page and any other index gives the
                // English one.
                language = SpUtil.getInstance(this).getString("language");
                languageIndex = SpUtil.getInstance(MyApplication.getInstance()).getInt(language);
                if (languageIndex == 0) {
                    intentSuggestion.putExtra("url", "file:///android_asset/txt/contactUs_zh.html");
                } else {
                    intentSuggestion.putExtra("url", "file:///android_asset/txt/contactUs_en.html");
                }
                intentSuggestion.putExtra("title", getResources().getString(R.string.contact_us));
                startActivity(intentSuggestion);
                break;
            case R.id.tv_grade:
                //去应用市场评分
                AppMarketUtils.goToMarket(context);
                break;
            case R.id.tv_about:
                // The about page uses a single asset file whatever the language, with only the
                // title coming from localized resources.
                Intent intentAbout = new Intent(context, CommonWebActivity.class);
                intentAbout.putExtra("url", "file:///android_asset/txt/about.html");
                intentAbout.putExtra("title", getResources().getString(R.string.about));
                startActivity(intentAbout);
                break;
            case R.id.tv_user_services_agreement:
                Intent intentServiceAgreement = new Intent(context, CommonWebActivity.class);
                // Index 0 gives the Chinese agreement page, and any other index gives the "_lv"
                // asset.
                language = SpUtil.getInstance(this).getString("language");
                languageIndex = SpUtil.getInstance(MyApplication.getInstance()).getInt(language);
                if (languageIndex == 0) {
                    intentServiceAgreement.putExtra("url", "file:///android_asset/txt/userServices_zh.html");
                } else {
                    intentServiceAgreement.putExtra("url", "file:///android_asset/txt/userServices_lv.html");
                }
                intentServiceAgreement.putExtra("title", getResources().getString(R.string.user_services_agreement));
                startActivity(intentServiceAgreement);
                break;
            case R.id.tv_privacy_policy:
                Intent intentPrivacy = new Intent(context, CommonWebActivity.class);
                // Index 0 gives the Chinese privacy page, and any other index gives the "_la"
                // asset.
                language = SpUtil.getInstance(this).getString("language");
                languageIndex = SpUtil.getInstance(MyApplication.getInstance()).getInt(language);
                if (languageIndex == 0) {
                    intentPrivacy.putExtra("url", "file:///android_asset/txt/privacyPolicy_zh.html");
                } else {
                    intentPrivacy.putExtra("url", "file:///android_asset/txt/privacyPolicy_la.html");
                }
                intentPrivacy.putExtra("title", getResources().getString(R.string.privacy_policy));
                startActivity(intentPrivacy);
                break;
        }

    }
}
