/*
 * Runs a sign-in screen that uses one-time codes. The user picks phone or e-mail as the account
 * type, asks for a code, and then submits the account and the code. Both requests post form fields
 * through NetUtils and send "time" and "sign" headers. The sign is the MD5 hex of the sorted
 * values, each followed by SIGN_SALT, then the timestamp. A good login writes the session to the
 * "login" SharedPreferences file and calls requestUserInfo, which reads the token back, loads the
 * profile and opens MineActivity. A Timer posts ticks to handler, which counts down the get-code
 * button for 60 seconds.
 */
package com.cn.zennetro.xinhua_latuo.mine.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.cn.zennetro.xinhua_latuo.BaseActivity;
import com.cn.zennetro.xinhua_latuo.CommonWebActivity;
import com.cn.zennetro.xinhua_latuo.MyApplication;
import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.constant.MyUrl;
import com.cn.zennetro.xinhua_latuo.mine.dialogs.GetCodeDialog;
import com.cn.zennetro.xinhua_latuo.mine.models.MyInfoRes;
import com.cn.zennetro.xinhua_latuo.mine.models.RegisterModel;
import com.cn.zennetro.xinhua_latuo.mine.models.VerifyCodeModel;
import com.cn.zennetro.xinhua_latuo.search.activies.SearchActivity;
import com.cn.zennetro.xinhua_latuo.utils.NetResponseUtil;
import com.cn.zennetro.xinhua_latuo.utils.ToastUtils;
import com.cn.zennetro.xinhua_latuo.utils.language.SpUtil;
import com.cn.zennetro.xinhua_latuo.utils.net.NetUtils;
import com.cn.zennetro.xinhua_latuo.utils.net.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Headers;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    // Separator used when building request signatures
    private static final String SIGN_SALT = "YOUR_SIGN_SALT";

    /**
     * Assigned in onCreate before any listener is set. The click handlers and network callbacks
     * use it to start activities, build the dialog and read resources.
     */
    private Context context;
    private ImageView ivBack, ivSearch, ivAccountType, ivAccountArrow;
    private TextView tvTitle, tvTips, tvJumpAccount, tvJumpRegister, tvService, tvAnd, tvPrivate;
    private EditText etAccount, etCode;
    private Button btLogin, btGetCode;
    private CheckBox cbAgree;
    private boolean flag;

    /**
     * The timer and timerTask fields are created together when a code is requested, and cancelled
     * and nulled together wherever the countdown stops.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left in the cooldown. Each tick lowers it before showing it, so a fresh start first
     * shows "59S". It returns to 60 only when it reaches 0.
     */
    private int countdown = 60;

    // true: phone login, false: e-mail login
    private boolean isPhoneMode = true;

    /**
     * Must run after setContentView, because every lookup here resolves against the activity_login
     * layout.
     */
    private void initView() {
        ivBack = findViewById(R.id.iv_login_back);
        ivSearch = findViewById(R.id.iv_login_search);
        ivAccountType = findViewById(R.id.iv_account_type_icon);
        ivAccountArrow = findViewById(R.id.iv_account_type_icon_arrow);
        tvTitle = findViewById(R.id.tv_login_title);
        tvTips = findViewById(R.id.tv_login_tips);
        btGetCode = findViewById(R.id.bt_get_code);
        tvJumpAccount = findViewById(R.id.tv_jump_account);
        tvJumpRegister = findViewById(R.id.tv_jump_register);
        tvService = findViewById(R.id.tv_service);
        tvAnd = findViewById(R.id.tv_and);
        tvPrivate = findViewById(R.id.tv_private);
        etAccount = findViewById(R.id.et_login_email_phone);
        etCode = findViewById(R.id.et_login_code);
        btLogin = findViewById(R.id.bt_login_login);
        cbAgree = findViewById(R.id.read);
        // Login starts disabled. Only the code watcher added in setListeners turns it on.
        btLogin.setEnabled(false);
        tvJumpAccount.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvJumpAccount.getPaint().setAntiAlias(true);
        tvJumpRegister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvJumpRegister.getPaint().setAntiAlias(true);
    }

    /**
     * Sends every clickable view to the single onClick switch. It also gates the login button on
     * the length of the code field.
     */
    private void setListeners() {
        ivBack.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        ivAccountType.setOnClickListener(this);
        btGetCode.setOnClickListener(this);
        tvJumpAccount.setOnClickListener(this);
        tvJumpRegister.setOnClickListener(this);
        tvService.setOnClickListener(this);
        tvPrivate.setOnClickListener(this);
        etAccount.setOnClickListener(this);
        etCode.setOnClickListener(this);
        btLogin.setOnClickListener(this);
        ivAccountArrow.setOnClickListener(this);
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is checked, so any six or more characters enable login and five
                // or fewer disable it. The login click checks the fields again for emptiness.
                if (etCode.getText().toString().length() >= 6) {
                    btLogin.setEnabled(true);
                } else {
                    btLogin.setEnabled(false);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Navigation cases start another activity. The get-code and
        // login cases sign their parameters and post them.
        switch (v.getId()) {
            case R.id.iv_login_back:
                finish();
                break;
            case R.id.iv_login_search:
                Intent intent = new Intent(context, SearchActivity.class);
                intent.putExtra("searchType", 0);
                startActivity(intent);
                break;
            case R.id.iv_account_type_icon_arrow:
            case R.id.iv_account_type_icon:
                // A new popup is built on each tap. Passing true makes it focusable, so a tap
                // outside dismisses it.
                View contentView = LayoutInflater.from(context).inflate(R.layout.account_type_pop, null);
                final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.showAsDropDown(ivAccountType, 0, 0, 5);
                RadioGroup select = contentView.findViewById(R.id.rg_select_type);
                RadioButton phone = contentView.findViewById(R.id.rb_phone);
                RadioButton mail = contentView.findViewById(R.id.rb_mail);
                // The current mode's button is checked before the listener is attached, so this
                // first setChecked does not run the mode-switch code.
                if (isPhoneMode) {
                    phone.setChecked(true);
                } else {
                    mail.setChecked(true);
                }
                select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Any id other than rb_phone is treated as e-mail. The input type, hint
                        // and icon change together with isPhoneMode, which later picks the code
                        // type and login_mode.
                        if (checkedId == R.id.rb_phone) {
                            etAccount.setHint(getResources().getString(R.string.input_phone));
                            etAccount.setInputType(InputType.TYPE_CLASS_PHONE);
                            ivAccountType.setImageResource(R.mipmap.icon_phone_normal);
                            isPhoneMode = true;
                        } else {
                            etAccount.setHint(getResources().getString(R.string.input_email));
                            etAccount.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                            ivAccountType.setImageResource(R.mipmap.icon_mail_common);
                            isPhoneMode = false;
                        }
                        // Dismissing here also fires the OnDismissListener below, which turns the
                        // arrow back down.
                        popupWindow.dismiss();
                    }
                });
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ivAccountArrow.setImageResource(R.mipmap.icon_arrow_down);
                    }
                });
                // showAsDropDown has already run, so this normally turns the arrow up while the
                // list is open.
                if (popupWindow.isShowing()) {
                    ivAccountArrow.setImageResource(R.mipmap.icon_arrow_up);
                }
                break;
            case R.id.tv_jump_account:
                // finish is called after the start so this screen does not stay under the
                // account-login screen.
                startActivity(new Intent(context, AccountLoginActivity.class));
                finish();
                break;
            case R.id.tv_jump_register:
                startActivity(new Intent(context, RegisterActivity.class));
                finish();
                break;
            case R.id.tv_service:
                Intent intent1 = new Intent(context, CommonWebActivity.class);
                // The saved "language" string is used as the key of an int. A value of 0 picks the
                // -cn asset page, and any other value picks the -en page.
                String language = SpUtil.getInstance(LoginActivity.this).getString("language");
                if (SpUtil.getInstance(MyApplication.getInstance()).getInt(language) == 0) {
                    intent1.putExtra("url", "file:///android_asset/txt/user-cn.html");
                } else {
                    intent1.putExtra("url", "file:///android_asset/txt/user-en.html");
                }
                // The 《 and 》 brackets around the string resource are removed before it becomes
                // the web page title.
                intent1.putExtra("title", getResources().getString(R.string.service_agreement).replace("《", "").replace("》", ""));
                startActivity(intent1);
                break;
            case R.id.tv_private:
                Intent intent2 = new Intent(context, CommonWebActivity.class);
                // Uses the same language test as the service link, here for the privacy pages.
                String language1 = SpUtil.getInstance(LoginActivity.this).getString("language");
                if (SpUtil.getInstance(MyApplication.getInstance()).getInt(language1) == 0) {
                    intent2.putExtra("url", "file:///android_asset/txt/privacy-cn.html");
                } else {
                    intent2.putExtra("url", "file:///android_asset/txt/privacy-en.html");
                }
                intent2.putExtra("title", getResources().getString(R.string.private_agreement).replace("《", "").replace("》", ""));
                startActivity(intent2);
                break;
            case R.id.bt_get_code:
                int type;
                // Type 1 is sent for phone and 2 for e-mail. The same number is one of the signed
                // values.
                if (isPhoneMode) {
                    type = 1;
                    if (TextUtils.isEmpty(etAccount.getText().toString())) {
                        ToastUtils.showGlobalToast(getResources().getString(R.string.input_phone));
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(etAccount.getText().toString())) {
                        ToastUtils.showGlobalToast(getResources().getString(R.string.input_email));
                        return;
                    }
                    // Only e-mail mode shows GetCodeDialog, and it appears before the request is
                    // sent.
                    GetCodeDialog getCodeDialog = new GetCodeDialog(context);
                    getCodeDialog.show();
                    type = 2;
                }
                etCode.requestFocus();
                long signTime1 = System.currentTimeMillis();
                // Sign: sorted parameters each followed by the salt, then the timestamp, MD5 in hex
                List<String> list1 = new ArrayList<>();
                list1.add("" + type);
                list1.add(etAccount.getText().toString());
                // Values are sorted as strings before signing. For example, type "1" and account
                // "138" give "1" then "138", because a prefix sorts first. The signed text is then
                // "1" + salt + "138" + salt + time.
                Collections.sort(list1);
                StringBuilder stringBuilder1 = new StringBuilder();
                for (String s : list1) {
                    stringBuilder1.append(s).append(SIGN_SALT);
                }
                String string1 = stringBuilder1.append(signTime1 + "").toString();
                // Hex.encodeHex gives lowercase hex, so the sign is a 32-character string made
                // from the 16-byte MD5 digest.
                String sign1 = new String(Hex.encodeHex(DigestUtils.md5(string1)));
                // The signature and its timestamp go in request headers, while account and type go
                // in the form body. The same signTime1 is used in both the hash and the "time"
                // header.
                Map<String, String> map1 = new HashMap<>();
                map1.put("time", signTime1 + "");
                map1.put("sign", sign1);

                Map<String, String> form1 = new HashMap<>();
                form1.put("account", etAccount.getText().toString());
                form1.put("type", type + "");
                NetUtils.postFormWithHeaders(MyUrl.sendCodeUrl, form1, map1, new ResultCallback() {
                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onAfter() {

                    }

                    @Override
                    public void onProgress(long current, long total, boolean isDownload) {

                    }

                    @Override
                    public void onSuccess(Headers headers, String json, int code) {
                        VerifyCodeModel verifyCodeModel = JSON.parseObject(json, VerifyCodeModel.class);
                        // Only a body code of 200 counts as sent. Any other code goes to
                        // NetResponseUtil.handleErrorCode.
                        if (verifyCodeModel.getCode() == 200) {
                            ToastUtils.showGlobalToast(context.getResources().getString(R.string.code_send));
                        } else {
                            NetResponseUtil.handleErrorCode(context, verifyCodeModel.getCode());
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
                // The cooldown starts as soon as the request is queued, whatever the server later
                // answers. The button stays disabled until handler counts down to 0.
                btGetCode.setEnabled(false);
                // Any earlier timer and task are cancelled first, so only one countdown ever posts
                // ticks.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(0);
                    }
                };
                // The first run has no delay, then one follows every 1000 ms. The task runs on the
                // Timer's own thread, so it only posts message 0 and leaves the view changes to
                // handler.
                timer.schedule(timerTask, 0, 1000);
                break;
            case R.id.bt_login_login:
                // The agreement box is checked first. If it is unticked, no field is checked and
                // nothing is sent.
                boolean checked = cbAgree.isChecked();
                if (!checked) {
                    ToastUtils.showGlobalToast(getResources().getString(R.string.check_agree));
                    return;
                }
                // This catches an empty account. It also covers the case where login was reached
                // without typing a code.
                if (TextUtils.isEmpty(etAccount.getText().toString()) || TextUtils.isEmpty(etCode.getText().toString())) {
                    ToastUtils.showGlobalToast(getResources().getString(R.string.input_complete));
                    return;
                }
                Map<String, String> params = new HashMap<>();
                long signTime = System.currentTimeMillis();
                // Account and code are signed together after sorting. For example, account "abc"
                // and code "123456" sort as "123456", "abc", because digits come before letters.
                // The text is then "123456" + salt + "abc" + salt + time.
                List<String> list = new ArrayList<>();
                list.add(etAccount.getText().toString());
                list.add(etCode.getText().toString());
                Collections.sort(list);
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    stringBuilder.append(list.get(i)).append(SIGN_SALT);
                }
                String string = stringBuilder.append(signTime + "").toString();
                String sign = new String(Hex.encodeHex(DigestUtils.md5(string)));
                Map<String, String> map = new HashMap<>();
                map.put("time", signTime + "");
                map.put("sign", sign);
                // The form carries account and code in plain form. The headers carry time and
                // sign.
                params.put("account", etAccount.getText().toString());
                params.put("code", etCode.getText().toString());
                NetUtils.postFormWithHeaders(MyUrl.loginByCodeUrl, params, map, new ResultCallback() {
                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onAfter() {

                    }

                    @Override
                    public void onProgress(long current, long total, boolean isDownload) {

                    }

                    @Override
                    public void onSuccess(Headers headers, String response, int code) {
                        RegisterModel successModel = JSON.parseObject(response, RegisterModel.class);
                        // The session is saved only when the body code is 200. Other codes go to
                        // NetResponseUtil, and nothing is stored.
                        if (successModel.getCode() == 200) {
                            SharedPreferences.Editor edit = getSharedPreferences("login", MODE_PRIVATE).edit();
                            edit.putBoolean("isLogin", true);
                            edit.putInt("userId", successModel.getData().getId());
                            edit.putString("account", etAccount.getText().toString());
                            // login_mode records the account type in use at success: 0 for phone
                            // and 1 for e-mail.
                            if (isPhoneMode) {
                                edit.putInt("login_mode", 0);
                            } else {
                                edit.putInt("login_mode", 1);
                            }
                            // The token is written in the same commit as the other keys, before
                            // requestUserInfo runs. requestUserInfo reads the token back from this
                            // same "login" file.
                            edit.putString("token", successModel.getData().getToken()).commit();
                            requestUserInfo();
                        } else {
                            NetResponseUtil.handleErrorCode(context, successModel.getCode());
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
                break;
        }
    }

    /**
     * Loads the signed-in user's profile using the token saved by the login callback. It then
     * always moves on to MineActivity and finishes this screen, whether the call succeeds, returns
     * another code or fails.
     */
    private void requestUserInfo() {
        SharedPreferences preferences = getSharedPreferences("login", MODE_PRIVATE);
        String token = preferences.getString("token", "");
        long signTime = System.currentTimeMillis();
        String time = signTime + "";
        // There is only one value to sign, so there is no sort: the text is the token + salt +
        // time. A missing token signs as the salt followed by the time.
        String string1 = token + SIGN_SALT + time;
        String sign = new String(Hex.encodeHex(DigestUtils.md5(string1)));
        Map<String, String> map = new HashMap<>();
        map.put("time", signTime + "");
        map.put("sign", sign);
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        NetUtils.postFormWithHeaders(MyUrl.getUserUrl, params, map, new ResultCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onAfter() {

            }

            @Override
            public void onProgress(long current, long total, boolean isDownload) {

            }

            @Override
            public void onSuccess(Headers headers, String json, int code) {
                // The first parse only reads the result code. On 200 the body is parsed again and
                // stored in MyApplication's userInfo, and any exception there is only printed.
                MyInfoRes myInfoRes = JSON.parseObject(json, MyInfoRes.class);
                if (myInfoRes.getCode() == 200) {
                    try {
                        MyApplication.getInstance().userInfo = (JSON.parseObject(json, MyInfoRes.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs for every response code, so MineActivity opens even when the profile was
                // not stored.
                startActivity(new Intent(context, MineActivity.class));
                finish();
            }

            @Override
            public void onError(Exception e) {
                // Transport failures also lead to MineActivity. The session saved before this call
                // stays in preferences.
                startActivity(new Intent(context, MineActivity.class));
                finish();
            }
        });
    }

    /**
     * Order matters: the layout must be set before initView looks up views, and context must be
     * set before any click can use it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = LoginActivity.this;
        initView();
        setListeners();
    }

    /**
     * Stops a running countdown, so no more ticks are posted to handler once the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    // Counts down the "get code" button once per second and resets it at zero
    private Handler handler = new Handler() {
        // Each message 0 lowers countdown and shows it with an "S" suffix. Starting from 60, the
        // 60th tick reaches 0. At 0 the button is enabled again, its label is restored, the timer
        // is cancelled and countdown goes back to 60 for the next request.
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 0) {
                countdown--;
                btGetCode.setText(countdown + "S");
                if (countdown == 0) {
                    btGetCode.setEnabled(true);
                    btGetCode.setText(getResources().getText(R.string.get_code));
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (timerTask != null) {
                        timerTask.cancel();
                        timerTask = null;
                    }
                    countdown = 60;
                }
            }
        }
    };

}
