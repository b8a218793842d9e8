/*
 * Registers a new account by phone number or email, using a code the server sends. The user picks
 * the account type in a popup, which sets isPhone. The get-code button posts the account and type
 * with signed headers and starts a 60-second countdown: a Timer posts a message to mHandler each
 * second. The register button is enabled once six or more code characters are typed. It checks the
 * agreement box and the fields, signs and posts all form values, and on a 200 reply saves the
 * login state to the "login" preferences and closes the screen. Other links open the agreement
 * pages, a search screen or one of two login screens.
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
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Headers;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate and used by the listeners and network callbacks to reach
     * resources and start other screens.
     */
    private Context context;
    //返回
    private ImageView iv_register_back;
    //搜索
    private ImageView iv_register_search;
    //邮箱/手机图标
    private ImageView iv_register_type_icon;
    //账号类型箭头
    private ImageView iv_register_type_icon_arrow;
    //注册标题
    private TextView tv_register_title;
    //获取验证码
    private Button bt_get_code;
    //已有账号,去登录
    private TextView tv_jump_account;
    //跳转账号登录
    private TextView tv_jump_register;
    //服务协议
    private TextView tv_service;
    //和
    private TextView tv_and;
    //隐私政策
    private TextView tv_private;
    //手机号邮箱输入框
    private EditText et_register_email_phone;
    //密码输入框
    private EditText et_register_password;
    //密码显隐
    private ImageView tv_show_password;
    //验证码输入框
    private EditText et_register_code;
    //注册
    private Button bt_register_register;
    //阅读并同意
    private CheckBox read;
    //倒计时定时器
    private Timer mTimer;
    /**
     * Both timer fields are replaced on each code request and cleared when the countdown ends or
     * the activity is destroyed. The old pair is cancelled before a new one is made, so at most
     * one timer posts ticks.
     */
    private TimerTask mTimerTask;
    //倒计时
    private int mTime = 60;
    //当前显示邮箱还是手机号
    private boolean isPhone = true;
    /**
     * True while the password is masked, matching the input type set in initView; each tap on
     * tv_show_password flips it.
     */
    private boolean passwordIsShow = true;

    /**
     * Runs each countdown tick on the thread that built it, the main thread here, because the
     * Timer thread only sends message 0 and must not touch views. Each tick lowers mTime and shows
     * it: 60 becomes 59 and the button reads "59S". The tick that reaches 0 restores the button
     * and its label, stops both timer objects and resets mTime. Other message codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    mTime--;
                    bt_get_code.setText(mTime + "S");
                    // The first tick comes at once and then one each second, so this is the 60th
                    // tick, about 59 seconds after the request.
                    if (mTime == 0) {
                        bt_get_code.setEnabled(true);
                        bt_get_code.setText(getResources().getText(R.string.get_code));
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }

                        if (mTimerTask != null) {
                            mTimerTask.cancel();
                            mTimerTask = null;
                        }
                        // Reset so that the next request counts down from 60 again.
                        mTime = 60;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Looks up every view in activity_register and sets the starting state: register is disabled,
     * the password is masked and both login links are underlined. It must run after
     * setContentView, or findViewById finds nothing.
     */
    private void initView() {
        iv_register_back = (ImageView) findViewById(R.id.iv_register_back);
        iv_register_search = (ImageView) findViewById(R.id.iv_register_search);
        iv_register_type_icon = (ImageView) findViewById(R.id.iv_register_type_icon);
        iv_register_type_icon_arrow = (ImageView) findViewById(R.id.iv_register_type_icon_arrow);
        tv_register_title = (TextView) findViewById(R.id.tv_register_title);
        bt_get_code = (Button) findViewById(R.id.bt_get_code);
        tv_jump_account = (TextView) findViewById(R.id.tv_jump_account);
        tv_jump_register = (TextView) findViewById(R.id.tv_jump_register);
        tv_service = (TextView) findViewById(R.id.tv_service);
        tv_and = (TextView) findViewById(R.id.tv_and);
        tv_private = (TextView) findViewById(R.id.tv_private);
        et_register_email_phone = (EditText) findViewById(R.id.et_register_email_phone);
        et_register_password = (EditText) findViewById(R.id.et_register_password);
        tv_show_password = (ImageView) findViewById(R.id.tv_show_password);
        et_register_code = (EditText) findViewById(R.id.et_register_code);
        bt_register_register = (Button) findViewById(R.id.bt_register_register);
        read = (CheckBox) findViewById(R.id.read);
        // Only the watcher on et_register_code enables this, once the code has six or more
        // characters.
        bt_register_register.setEnabled(false);
        et_register_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        tv_jump_account.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_jump_account.getPaint().setAntiAlias(true);//抗锯齿
        tv_jump_register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_jump_register.getPaint().setAntiAlias(true);//抗锯齿
    }

    /**
     * Routes clicks on the listed views to onClick and watches the code field. initView must have
     * filled the fields first, or these calls hit null views.
     */
    private void bindListeners() {
        iv_register_back.setOnClickListener(this);
        iv_register_search.setOnClickListener(this);
        iv_register_type_icon.setOnClickListener(this);
        bt_get_code.setOnClickListener(this);
        tv_jump_account.setOnClickListener(this);
        tv_jump_register.setOnClickListener(this);
        tv_service.setOnClickListener(this);
        tv_private.setOnClickListener(this);
        et_register_email_phone.setOnClickListener(this);
        et_register_code.setOnClickListener(this);
        bt_register_register.setOnClickListener(this);
        tv_show_password.setOnClickListener(this);
        iv_register_type_icon_arrow.setOnClickListener(this);
        et_register_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checked after every edit, so deleting back to five characters disables the
                // button again. Only the length is tested here, not what the characters are.
                if (et_register_code.getText().toString().length() >= 6) {
                    bt_register_register.setEnabled(true);
                } else {
                    bt_register_register.setEnabled(false);
                }

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must be set before initView looks up views, and initView must
        // run before bindListeners attaches to them.
        setContentView(R.layout.activity_register);
        context = this;
        initView();
        bindListeners();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Each branch stands alone, and a failed check shows
        // a toast and returns before any request.
        int i = v.getId();
        if (i == R.id.iv_register_back) {
            finish();
        } else if (i == R.id.iv_register_search) {
            Intent intent = new Intent(context, SearchActivity.class);
            intent.putExtra("searchType", 0);
            startActivity(intent);
        } else if (i == R.id.iv_register_type_icon || i == R.id.iv_register_type_icon_arrow) {
            // Builds a new popup on each tap. The radio button for the current isPhone value is
            // checked before the change listener is attached, so this first check does not clear
            // the field.
            View popView = LayoutInflater.from(context).inflate(R.layout.account_type_pop, null);
            PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.showAsDropDown(iv_register_type_icon, 0, 0, 5);

            RadioGroup radioGroup = popView.findViewById(R.id.rg_select_type);
            RadioButton rb_phone = popView.findViewById(R.id.rb_phone);
            RadioButton rb_mail = popView.findViewById(R.id.rb_mail);
            if (isPhone) {
                rb_phone.setChecked(true);
            } else {
                rb_mail.setChecked(true);
            }

            // Choosing a type clears the entered account, sets the hint and keyboard for phone or
            // email, updates isPhone and the icon, then closes the popup.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    et_register_email_phone.setText("");
                    if (checkedId == R.id.rb_phone) {
                        et_register_email_phone.setHint(getResources().getString(R.string.input_phone));
                        et_register_email_phone.setInputType(InputType.TYPE_CLASS_PHONE);
                        isPhone = true;
                        iv_register_type_icon.setImageResource(R.mipmap.icon_phone_normal);
                    } else {
                        et_register_email_phone.setHint(getResources().getString(R.string.input_email));
                        et_register_email_phone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                        isPhone = false;
                        iv_register_type_icon.setImageResource(R.mipmap.icon_mail_common);
                    }

                    popupWindow.dismiss();
                }
            });

            // The arrow points up while the popup is open, and this listener turns it back down
            // whenever the popup closes.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    iv_register_type_icon_arrow.setImageResource(R.mipmap.icon_arrow_down);
                }
            });

            if (popupWindow.isShowing()) {
                iv_register_type_icon_arrow.setImageResource(R.mipmap.icon_arrow_up);
            }
        } else if (i == R.id.bt_get_code) {
            // type is "1" for phone and "2" for email; an empty account field shows the matching
            // prompt and sends nothing.
            String type;
            if (isPhone) {
                if (TextUtils.isEmpty(et_register_email_phone.getText().toString())) {
                    ToastUtils.showGlobalToast(getResources().getString(R.string.input_phone));
                    return;
                } else {
                    type = "1";
                }
            } else {
                if (TextUtils.isEmpty(et_register_email_phone.getText().toString())) {
                    ToastUtils.showGlobalToast(getResources().getString(R.string.input_email));
                    return;
                } else {
                    type = "2";
                    GetCodeDialog getCodeDialog = new GetCodeDialog(context);
                    getCodeDialog.show();
                }
            }

            et_register_code.requestFocus();

            // The sign header is the MD5 of the sorted request values, each followed by the fixed
            // separator, then the time in milliseconds, written as 32 lowercase hex digits. The
            // same time goes in the time header. Values sort as strings, so for phone 13800000000
            // the text is "1", separator, "13800000000", separator, time, because "1" is a prefix
            // and sorts first.
            final long currentTimeMillis = System.currentTimeMillis();
            ArrayList<String> list = new ArrayList();
            list.add(type);
            list.add(et_register_email_phone.getText().toString());
            Collections.sort(list);
            StringBuilder builder = new StringBuilder();

            for (int a = 0; a < list.size(); a++) {
                builder.append(list.get(a)).append("&$xinhua-english-App$&");
            }
            builder.append(currentTimeMillis + "");
            String signText = builder.toString();
            char[] hexCharArray = Hex.encodeHex(DigestUtils.md5(signText));
            String sign = new String(hexCharArray);

            // The headers carry time and sign, and the form carries account and type, the same two
            // values that were signed.
            Map requestHeaderMap = new HashMap();
            requestHeaderMap.put("time", currentTimeMillis + "");
            requestHeaderMap.put("sign", sign);
            Map map = new HashMap();
            map.put("account", et_register_email_phone.getText().toString());
            map.put("type", type);
            //获取验证码
            NetUtils.postFormWithHeaders(MyUrl.sendCodeUrl, map, requestHeaderMap, new ResultCallback() {
                @Override
                public void onError(Exception e) {
                }

                @Override
                public void onSuccess(Headers responseHeaders, String result, int code) {
                    // Only code 200 counts as sent; any other code goes to NetResponseUtil.
                    // onError has no body, so after a network failure the countdown below keeps
                    // running.
                    VerifyCodeModel model = JSON.parseObject(result, VerifyCodeModel.class);
                    if (model.getCode() == 200) {
                        ToastUtils.showGlobalToast(context.getResources().getString(R.string.code_send));
                    } else {
                        NetResponseUtil.handleErrorCode(context, model.getCode());
                    }
                }

                @Override
                public void onProgress(long current, long total, boolean isDownload) {

                }

                @Override
                public void onBefore() {
                }

                @Override
                public void onAfter() {

                }
            });
            // The button is disabled and the countdown starts as soon as the request is handed to
            // NetUtils, without waiting for the reply. Any earlier timer is cancelled first, so
            // two timers never lower mTime together.
            bt_get_code.setEnabled(false);
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }

            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }

            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(0);
                }
            };
            // First tick at once, then one every 1000 ms.
            mTimer.schedule(mTimerTask, 0, 1000);
        } else if (i == R.id.tv_jump_account) {
            // Each login link finishes this screen after starting the other one, so Back does not
            // come back here.
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
            finish();
        } else if (i == R.id.tv_jump_register) {
            Intent intent = new Intent(context, AccountLoginActivity.class);
            startActivity(intent);
            finish();
        } else if (i == R.id.tv_service) {
            Intent intent = new Intent(context, CommonWebActivity.class);
            // The stored "language" string is used as the key of an int. A value of 0 picks the
            // Chinese page and any other value the English one. The title is the resource string
            // with its 《 and 》 marks removed.
            String stringKey = SpUtil.getInstance(this).getString("language");
            int language = SpUtil.getInstance(MyApplication.getInstance()).getInt(stringKey);
            if (language == 0) {
                intent.putExtra("url", "file:///android_asset/txt/user-cn.html");
            } else {
                intent.putExtra("url", "file:///android_asset/txt/user-en.html");
            }
            String serviceCompact = getResources().getString(R.string.service_agreement);
            intent.putExtra("title", serviceCompact.replace("《", "").replace("》", ""));
            startActivity(intent);
        } else if (i == R.id.tv_private) {
            Intent intent = new Intent(context, CommonWebActivity.class);
            String stringKey = SpUtil.getInstance(this).getString("language");
            int language = SpUtil.getInstance(MyApplication.getInstance()).getInt(stringKey);
            if (language == 0) {
                intent.putExtra("url", "file:///android_asset/txt/privacy-cn.html");
            } else {
                intent.putExtra("url", "file:///android_asset/txt/privacy-en.html");
            }
            String serviceCompact = getResources().getString(R.string.private_agreement);
            intent.putExtra("title", serviceCompact.replace("《", "").replace("》", ""));
            startActivity(intent);
        } else if (i == R.id.tv_show_password) {//输入状态显示或隐藏
            // Switches between visible and masked text and swaps the eye icon; passwordIsShow
            // being true means the text was masked before this tap.
            if (passwordIsShow) {
                passwordIsShow = false;
                et_register_password.setInputType(InputType.TYPE_CLASS_TEXT |
                        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                tv_show_password.setImageResource(R.mipmap.icon_password_open);
            } else {
                passwordIsShow = true;
                et_register_password.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                tv_show_password.setImageResource(R.mipmap.icon_password_closed);
            }
        } else if (i == R.id.bt_register_register) {
            // Checks run in order: the agreement box first, then account and code must not be
            // empty. The password is not checked and may be empty.
            if (!read.isChecked()) {
                ToastUtils.showGlobalToast(getResources().getString(R.string.check_agree));
                return;
            }
            if (TextUtils.isEmpty(et_register_email_phone.getText().toString())
                   || TextUtils.isEmpty(et_register_code.getText().toString())) {
                ToastUtils.showGlobalToast(getResources().getString(R.string.input_complete));
                return;
            }

            //获取language
            String language = SpUtil.getInstance(this).getString("language");
            //根据language获取现在的语言类型
            int lan = SpUtil.getInstance(MyApplication.getInstance()).getInt(language);
            // The same type choice as in the code request; the empty account case was already
            // caught above, so only the type is set here.
            String type;
            if (isPhone) {
                if (TextUtils.isEmpty(et_register_email_phone.getText().toString())) {
                    ToastUtils.showGlobalToast(getResources().getString(R.string.input_phone));
                    return;
                } else {
                    type = "1";
                }
            } else {
                if (TextUtils.isEmpty(et_register_email_phone.getText().toString())) {
                    ToastUtils.showGlobalToast(getResources().getString(R.string.input_email));
                    return;
                } else {
                    type = "2";
                    GetCodeDialog getCodeDialog = new GetCodeDialog(context);
                    getCodeDialog.show();
                }
            }
            // Signs the form values the same way as the code request. The list holds type,
            // account, code, product id "1", "chinese" only when lan is 0, and the password,
            // sorted as strings. Duplicates stay, so a phone account has "1" twice, and an empty
            // password sorts first, so the text begins with the separator.
            final long currentTimeMillis = System.currentTimeMillis();
            ArrayList<String> list = new ArrayList();
            list.add(type);
            list.add(et_register_email_phone.getText().toString());
            list.add(et_register_code.getText().toString());
            //产品ID：例如1
            list.add("1");
            //语言：中文时传chinese，否则忽略此字段
            if (lan == 0) {
                list.add("chinese");
            }
            //密码
            list.add(et_register_password.getText().toString());

            Collections.sort(list);
            StringBuilder builder = new StringBuilder();

            for (int a = 0; a < list.size(); a++) {
                builder.append(list.get(a)).append("&$xinhua-english-App$&");
            }
            builder.append(currentTimeMillis + "");
            String signText = builder.toString();
            char[] hexCharArray = Hex.encodeHex(DigestUtils.md5(signText));
            String sign = new String(hexCharArray);

            Map requestHeaderMap = new HashMap();
            requestHeaderMap.put("time", currentTimeMillis + "");
            requestHeaderMap.put("sign", sign);

            // The form keys carry the same values that were signed; language is sent only for
            // Chinese, matching the list above.
            Map map = new HashMap();
            map.put("account", et_register_email_phone.getText().toString());
            if (lan == 0) {
                map.put("language", "chinese");
            }
            map.put("productId", "1");
            map.put("pwd", et_register_password.getText().toString());
            map.put("type", type);
            map.put("validateCode", et_register_code.getText().toString());
            NetUtils.postFormWithHeaders(MyUrl.registerUrl, map, requestHeaderMap, new ResultCallback() {
                @Override
                public void onError(Exception e) {
                }

                @Override
                public void onSuccess(Headers responseHeaders, String result, int code) {
                    RegisterModel model = JSON.parseObject(result, RegisterModel.class);
                    // On 200 the login state is saved: isLogin, the returned user id and token,
                    // the account text, and login_mode 0 for phone or 1 for email. All puts go to
                    // one editor, and commit writes them together before the screen closes. Any
                    // other code goes to NetResponseUtil.
                    if (model.getCode() == 200) {
                        SharedPreferences sp = getSharedPreferences("login", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putBoolean("isLogin", true);
                        edit.putInt("userId", model.getData().getId());
                        edit.putString("account", et_register_email_phone.getText().toString());
                        if (isPhone) {
                            edit.putInt("login_mode", 0);
                        } else {
                            edit.putInt("login_mode", 1);
                        }
                        edit.putString("token", model.getData().getToken()).commit();
                        finish();
                    } else {
                        NetResponseUtil.handleErrorCode(context, model.getCode());
                    }
                }

                @Override
                public void onProgress(long current, long total, boolean isDownload) {
                }

                @Override
                public void onBefore() {
                }

                @Override
                public void onAfter() {

                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so that no more ticks reach mHandler after the screen is gone.
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }
}
