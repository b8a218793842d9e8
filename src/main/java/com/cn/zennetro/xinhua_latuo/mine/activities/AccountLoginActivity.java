/*
 * Runs the password login screen, where the user signs in with a phone number or email address and
 * a password. Clicks on the screen's views all go through one onClick switch, which opens other
 * screens, shows or hides the password and switches the account type through a popup. A login
 * request signs its fields with an MD5 hash plus a time header. On success it saves the session to
 * the "login" shared preferences. fetchMyInfo then reads the token back from those preferences,
 * loads the user's profile and always ends on MineActivity.
 */
package com.cn.zennetro.xinhua_latuo.mine.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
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

import com.alibaba.fastjson.JSON;
import com.cn.zennetro.xinhua_latuo.BaseActivity;
import com.cn.zennetro.xinhua_latuo.CommonWebActivity;
import com.cn.zennetro.xinhua_latuo.MyApplication;
import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.constant.MyUrl;
import com.cn.zennetro.xinhua_latuo.mine.models.MyInfoRes;
import com.cn.zennetro.xinhua_latuo.mine.models.RegisterModel;
import com.cn.zennetro.xinhua_latuo.search.activies.SearchActivity;
import com.cn.zennetro.xinhua_latuo.utils.NetResponseUtil;
import com.cn.zennetro.xinhua_latuo.utils.ToastUtils;
import com.cn.zennetro.xinhua_latuo.utils.language.SpUtil;
import com.cn.zennetro.xinhua_latuo.utils.net.NetUtils;
import com.cn.zennetro.xinhua_latuo.utils.net.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * Acts as the click listener for every view bound in bindListeners, so each new clickable view
 * needs both a registration there and a case in onClick.
 */
public class AccountLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate and used as the context for intents, the layout inflater
     * and error handling inside callbacks.
     */
    private Context context;
    private ImageView backView, searchView, passwordToggleView, accountTypeIcon, accountTypeArrow;
    private TextView titleView, tipsView, forgotJumpView, accountJumpView,
            registerJumpView, serviceView, andView, privateView;
    private EditText accountInput, passwordInput;
    private Button loginButton;
    private CheckBox agreeCheckBox;

    /**
     * Starts true to match the password input type set in initView; each press of the eye icon
     * flips it together with the input type and icon.
     */
    private boolean passwordHidden = true;
    /**
     * True for phone accounts and false for email; the popup changes it, and it picks the
     * account_type extra for the forgot screen and the login_mode value saved after login.
     */
    private boolean phoneMode = true; // login_mode

    // 邮箱正则
    private String emailPattern = "^[A-Za-z0-9\\u4e00-\\u9fa5]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";

    /**
     * initView must run before bindListeners, because bindListeners attaches listeners to the
     * views that initView looks up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_login_main);
        context = this;
        initView();
        bindListeners();
    }

    /**
     * Looks up all views, starts the login button disabled and the password masked, and underlines
     * the three link-style texts.
     */
    private void initView() {

        backView = findViewById(R.id.iv_login_back);
        searchView = findViewById(R.id.iv_login_search);
        titleView = findViewById(R.id.tv_login_title);
        tipsView = findViewById(R.id.tv_login_tips);
        forgotJumpView = findViewById(R.id.tv_jump_forgot);

        accountTypeArrow = findViewById(R.id.iv_account_type_icon_arrow);
        accountTypeIcon = findViewById(R.id.iv_account_type_icon);
        passwordToggleView = findViewById(R.id.iv_show_password);

        accountJumpView = findViewById(R.id.tv_jump_account);
        registerJumpView = findViewById(R.id.tv_jump_register);
        serviceView = findViewById(R.id.tv_service);
        andView = findViewById(R.id.tv_and);
        privateView = findViewById(R.id.tv_private);

        accountInput = findViewById(R.id.et_login_email_phone);
        passwordInput = findViewById(R.id.et_login_code);
        loginButton = findViewById(R.id.bt_login_login);
        agreeCheckBox = findViewById(R.id.read);

        // 默认禁用登录按钮，密码默认隐藏
        loginButton.setEnabled(false);
        // Masks the password from the start so that it matches passwordHidden being true.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // 文字下划线
        forgotJumpView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        forgotJumpView.getPaint().setAntiAlias(true);//抗锯齿

        accountJumpView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        accountJumpView.getPaint().setAntiAlias(true);//抗锯齿

        registerJumpView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        registerJumpView.getPaint().setAntiAlias(true);//抗锯齿

    }

    /**
     * Routes every clickable view to onClick and keeps the login button's enabled state tied to
     * the password length.
     */
    private void bindListeners() {
        backView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        accountJumpView.setOnClickListener(this);
        registerJumpView.setOnClickListener(this);
        forgotJumpView.setOnClickListener(this);
        serviceView.setOnClickListener(this);
        privateView.setOnClickListener(this);
        accountInput.setOnClickListener(this);
        passwordToggleView.setOnClickListener(this);
        accountTypeArrow.setOnClickListener(this);
        accountTypeIcon.setOnClickListener(this);
        passwordInput.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Re-evaluates on every edit: 7 characters leave the button disabled, 8 or more enable
            // it, and deleting back to 7 disables it again.
            @Override
            public void afterTextChanged(Editable s) {
                // 监听输入密码
                if (passwordInput.getText().toString().length() >= 8)
                    loginButton.setEnabled(true);
                else
                    loginButton.setEnabled(false);
            }
        });
    }

    /**
     * Dispatches on the clicked view's id; a view with no matching case does nothing.
     */
    @SuppressLint("CommitPrefEdits")
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_login_back:
                finish();
                break;
            case R.id.iv_login_search:
                intent = new Intent(context, SearchActivity.class);
                intent.putExtra("searchType", 0);
                startActivity(intent);
                break;
            case R.id.tv_service:
                intent = new Intent(context, CommonWebActivity.class);
                // Reads the saved language string and uses it as the key for an int setting; when
                // that int is 0 the "-cn" page is opened, otherwise the "-en" page.
                String s = SpUtil.getInstance(this).getString("language");
                if (SpUtil.getInstance(MyApplication.getInstance()).getInt(s) == 0) {
                    intent.putExtra("url", "file:///android_asset/txt/user-cn.html");
                } else {
                    intent.putExtra("url", "file:///android_asset/txt/user-en.html");
                }
                // Strips the 《 and 》 marks from the agreement string before using it as the page
                // title.
                intent.putExtra("title", getResources().getString(R.string.service_agreement).replace("《", "").replace("》", ""));
                startActivity(intent);
                break;
            case R.id.tv_private:
                intent = new Intent(context, CommonWebActivity.class);
                // Does the same language lookup as the service agreement case, but picks the
                // privacy page instead.
                String ss = SpUtil.getInstance(this).getString("language");
                if (SpUtil.getInstance(MyApplication.getInstance()).getInt(ss) == 0) {
                    intent.putExtra("url", "file:///android_asset/txt/privacy-cn.html");
                } else {
                    intent.putExtra("url", "file:///android_asset/txt/privacy-en.html");
                }
                intent.putExtra("title", getResources().getString(R.string.private_agreement).replace("《", "").replace("》", ""));
                startActivity(intent);
                break;
            case R.id.tv_jump_forgot:
                intent = new Intent(context, AccountActivity.class);
                intent.putExtra("forgot", true);
                // Tells the reset screen which account type is active, 0 for phone and 1 for
                // email, and sets the forgot flag to true.
                if (phoneMode) {
                    intent.putExtra("account_type", 0);//0手机号1邮箱
                } else {
                    intent.putExtra("account_type", 1);//0手机号1邮箱
                }
                startActivity(intent);
                break;
            case R.id.iv_show_password:
                // Switches between a visible and a masked password, updating the flag, the input
                // type and the eye icon together so they stay in step.
                if (passwordHidden) {
                    passwordHidden = false;
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    passwordToggleView.setImageResource(R.mipmap.icon_password_open);
                } else {
                    passwordHidden = true;
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordToggleView.setImageResource(R.mipmap.icon_password_closed);
                }
                break;
            case R.id.iv_account_type_icon_arrow:
            case R.id.iv_account_type_icon:
                // Builds a new focusable popup on each click and drops it below the account type
                // icon.
                View contentView = LayoutInflater.from(context).inflate(R.layout.account_type_pop, null);
                final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.showAsDropDown(accountTypeIcon, 0, 0, 5);

                RadioGroup radioGroup = contentView.findViewById(R.id.rg_select_type);
                RadioButton radioButton1 = contentView.findViewById(R.id.rb_phone);
                RadioButton radioButton2 = contentView.findViewById(R.id.rb_mail);
                // Pre-checks the current mode before the change listener is attached, so this
                // setChecked call does not run the listener or dismiss the popup.
                if (phoneMode) {
                    radioButton1.setChecked(true);
                } else {
                    radioButton2.setChecked(true);
                }

                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Choosing phone switches the input to a phone keypad and the phone icon;
                        // any other choice switches to email input and the mail icon. Either way
                        // the popup then closes.
                        if (checkedId == R.id.rb_phone) {
                            accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
                            accountTypeIcon.setImageResource(R.mipmap.icon_phone_normal);
                            phoneMode = true;
                        } else {
                            accountInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                            accountTypeIcon.setImageResource(R.mipmap.icon_mail_common);
                            phoneMode = false;
                        }
                        popupWindow.dismiss();
                    }
                });
                // Resets the arrow to point down whenever the popup closes, whether after a choice
                // or a tap outside it.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        accountTypeArrow.setImageResource(R.mipmap.icon_arrow_down);
                    }
                });
                // Turns the arrow up while the popup is open; the dismiss listener above turns it
                // back down.
                if (popupWindow.isShowing()) {
                    accountTypeArrow.setImageResource(R.mipmap.icon_arrow_up);
                }

                break;
            case R.id.tv_jump_account:
                // Finishes this screen after starting the other login screen, so the two screens
                // swap places instead of stacking.
                startActivity(new Intent(context, LoginActivity.class));
                finish();
                break;
            case R.id.tv_jump_register:
                startActivity(new Intent(context, RegisterActivity.class));
                finish();
                break;
            case R.id.bt_login_login:
                // The agreement box is checked before the fields. An empty account is still
                // possible here even though the button needs at least 8 password characters to be
                // enabled.
                if (!agreeCheckBox.isChecked()) {
                    ToastUtils.showGlobalToast(getResources().getString(R.string.check_agree));
                    return;
                }
                if (TextUtils.isEmpty(accountInput.getText().toString()) || TextUtils.isEmpty(passwordInput.getText().toString())) {
                    ToastUtils.showGlobalToast(getResources().getString(R.string.input_complete));
                    return;
                }

                // Uses one timestamp for both the signed string and the time header, so both carry
                // the same value.
                long time = System.currentTimeMillis();
                ArrayList list = new ArrayList();
                list.add(accountInput.getText().toString());
                list.add(passwordInput.getText().toString());

                // 对数组按照字母的大小顺序进行排序
                Collections.sort(list);
                // The two values are first sorted in natural String order, then each one is
                // followed by the salt, with the time appended last. For example, account
                // "13800000000" and password "abcdefgh" stay in that order because '1' sorts
                // before 'a', giving "13800000000" + salt + "abcdefgh" + salt + time.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    sb.append(list.get(i));
                    sb.append("YOUR_SIGN_SALT");
                }
                sb.append(time + "");

                // MD5 of the built string, hex-encoded into a 32-character lowercase string.
                String sign = new String(Hex.encodeHex(DigestUtils.md5((sb.toString()))));

                // The time and signature go in request headers, while the account and password go
                // in the form body.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("time", time + "");
                headers.put("sign", sign);

                Map<String, String> params = new HashMap<String, String>();
                params.put("account", accountInput.getText().toString());
                params.put("pwd", passwordInput.getText().toString());

                // Posts the login form; the callbacks here do nothing before, after, on error or
                // on progress, so only onSuccess has an effect.
                NetUtils.postFormWithHeaders(MyUrl.loginUrl, params, headers, new ResultCallback() {
                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onAfter() {

                    }

                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onSuccess(Headers headers, String responses, int code) {
                        // A code field of 200 means the login succeeded; any other value goes to
                        // the shared error handler and nothing is saved.
                        RegisterModel registerModel = JSON.parseObject(responses, RegisterModel.class);
                        if (registerModel.getCode() == 200) {
                            // Records the login flag, user id, typed account and login_mode, which
                            // is 0 for phone and 1 for email.
                            SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putBoolean("isLogin", true);
                            editor.putInt("userId", registerModel.getData().getId());//登陆id

                            editor.putString("account", accountInput.getText().toString());

                            if (phoneMode) {
                                editor.putInt("login_mode", 0);
                            } else {
                                editor.putInt("login_mode", 1);
                            }
                            // The token is the last value added, and commit writes all the pending
                            // values at once and waits for the write to finish. This order matters
                            // because fetchMyInfo reads the token straight back from these
                            // preferences.
                            editor.putString("token", registerModel.getData().getToken()).commit();
                            fetchMyInfo();
                        } else {
                            // Passes the server code to the shared error handler; this screen
                            // stays open.
                            NetResponseUtil.handleErrorCode(context, registerModel.getCode());
                        }
                    }

                    @Override
                    public void onProgress(long current, long total, boolean isDownloading) {

                    }
                });

                break;
        }
    }

    /**
     * Loads the profile for the token saved by a successful login and then always moves on to
     * MineActivity and closes this screen, on success, on a non-200 code or on a network error.
     */
    private void fetchMyInfo() {
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        String token = sp.getString("token", "");

        long time = System.currentTimeMillis();

        // The signature here covers only the token, the salt and the time, hashed the same way as
        // the login signature.
        String s = token + "YOUR_SIGN_SALT" + time + "";
        String sign = new String(Hex.encodeHex(DigestUtils.md5(s)));

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("time", time + "");
        headers.put("sign", sign);

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);

        // Sends the token both in the form body and as part of the signed string.
        NetUtils.postFormWithHeaders(MyUrl.getUserUrl, params, headers, new ResultCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onAfter() {

            }

            // A failed profile request still leads to MineActivity; the login data saved earlier
            // remains stored.
            @Override
            public void onError(Exception e) {
                startActivity(new Intent(context, MineActivity.class));
                finish();
            }

            @Override
            public void onSuccess(Headers headers, String responses, int code) {
                // The response is parsed once to check the code and again to store it, so the
                // application-wide user info is replaced only when the code is 200.
                if (JSON.parseObject(responses, MyInfoRes.class).getCode() == 200) {
                    try {
                        MyApplication.getInstance().userInfo = JSON.parseObject(responses, MyInfoRes.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs after the code check whatever its result, so the user reaches MineActivity
                // even if the profile was not stored.
                startActivity(new Intent(context, MineActivity.class));
                finish();
            }

            @Override
            public void onProgress(long current, long total, boolean isDownloading) {

            }
        });
    }

}
