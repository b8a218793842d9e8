/*
 * Shows a password form that either changes the logged-in user's password or, when opened from the
 * forgot-password flow, sets a new one using an account and a verification code carried in the
 * launching Intent. onCreate reads the Intent extras into fields, then binds views, adapts the
 * layout and installs listeners. The confirm button checks the inputs and then calls
 * changePassword or resetPassword. Each of those builds a time-stamped MD5 signature over its
 * sorted values and posts a form with the time and signature as headers. Replies are parsed into
 * CommonRes, where code 200 counts as success.
 */
package com.cn.zennetro.xinhua_latuo.mine.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cn.zennetro.xinhua_latuo.BaseActivity;
import com.cn.zennetro.xinhua_latuo.MyApplication;
import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.common.CommonRes;
import com.cn.zennetro.xinhua_latuo.constant.MyUrl;
import com.cn.zennetro.xinhua_latuo.utils.LogUtil;
import com.cn.zennetro.xinhua_latuo.utils.NetResponseUtil;
import com.cn.zennetro.xinhua_latuo.utils.StringTypeCheckUtil;
import com.cn.zennetro.xinhua_latuo.utils.ToastUtils;
import com.cn.zennetro.xinhua_latuo.utils.net.NetUtils;
import com.cn.zennetro.xinhua_latuo.utils.net.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class ChangePasswordActivity extends BaseActivity {

    private Context context;

    private ImageView backButton;
    private TextView titleView;
    private TextView oldPasswordLabel;
    private TextView newPasswordLabel;
    private TextView confirmPasswordLabel;
    private Button sureButton;
    private TextView forgotView;
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;

    /**
     * forgot selects reset mode; verifyCode and account are only read from the Intent and are null
     * when the launcher did not supply them.
     */
    private boolean forgot;
    private String verifyCode;
    private String account;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        context = this;
        // Defaults to false, so an Intent without the extra opens the ordinary change-password
        // mode.
        forgot = getIntent().getBooleanExtra("forgot",false);
        verifyCode = getIntent().getStringExtra("forgot_code");
        account = getIntent().getStringExtra("forgot_account");
        // bindViews has to run before initView and setListeners, because both dereference the view
        // fields it assigns.
        bindViews();
        initView();
        setListeners();
    }

    private void initView() {
        // In reset mode there is no old password to enter, so its label and field are hidden along
        // with the forgot link.
        if (forgot){
            oldPasswordLabel.setVisibility(View.GONE);
            oldPasswordEdit.setVisibility(View.GONE);
            forgotView.setVisibility(View.GONE);
        }else {
            // setFlags replaces every paint flag, not just adding underline, which is why
            // anti-aliasing is switched back on right after.
            forgotView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG ); //下划线
            forgotView.getPaint().setAntiAlias(true);//抗锯齿
        }
    }

    private void bindViews() {
        backButton = (ImageView)findViewById(R.id.tv_change_password_back);
        titleView = (TextView)findViewById(R.id.tv_change_password_title);
        oldPasswordLabel = (TextView)findViewById(R.id.tv_old);
        newPasswordLabel = (TextView)findViewById(R.id.tv_new);
        confirmPasswordLabel = (TextView)findViewById(R.id.tv_confirm);
        sureButton = (Button)findViewById(R.id.tv_sure);
        forgotView = (TextView)findViewById(R.id.tv_forgot);
        oldPasswordEdit = (EditText)findViewById(R.id.et_old);
        newPasswordEdit = (EditText)findViewById(R.id.et_new);
        confirmPasswordEdit = (EditText)findViewById(R.id.et_confirm);
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old password is only required in change mode, matching initView hiding that
                // field in reset mode.
                if (!forgot){
                    if (TextUtils.isEmpty(oldPasswordEdit.getText().toString().trim())){
                        ToastUtils.showGlobalToast(getResources().getString(R.string.input_old_psw));
                        return;
                    }
                }
                if (TextUtils.isEmpty(newPasswordEdit.getText().toString().trim())){
                    ToastUtils.showGlobalToast(getResources().getString(R.string.input_new_psw));
                    return;
                }
                if (TextUtils.isEmpty(confirmPasswordEdit.getText().toString().trim())){
                    ToastUtils.showGlobalToast(getResources().getString(R.string.confirm_new_psw));
                    return;
                }
                // Length is counted after trimming, so "abc12345" (8 characters) passes while
                // "abc1234" (7) or any 17-character value shows the psw_rule message.
                if (newPasswordEdit.getText().toString().trim().length()<8 || newPasswordEdit.getText().toString().trim().length()>16){
                    ToastUtils.showGlobalToast(getResources().getString(R.string.psw_rule));
                    return;
                }
                // A value that fails StringTypeCheckUtil's check gets the same psw_rule message as
                // a bad length, so the user sees one rule text for both.
                if (!StringTypeCheckUtil.hasMultipleCharKinds(newPasswordEdit.getText().toString().trim())){
                    ToastUtils.showGlobalToast(getResources().getString(R.string.psw_rule));
                    return;
                }
                // Both fields are trimmed before comparing, so entries that differ only in leading
                // or trailing spaces count as matching.
                if (!confirmPasswordEdit.getText().toString().trim().equals(newPasswordEdit.getText().toString().trim())){
                    ToastUtils.showGlobalToast(getResources().getString(R.string.confirm_wrong));
                    return;
                }
                if (forgot){
                    //如果是重置密码的话
                    resetPassword();
                }else {
                    //修改密码
                    changePassword();
                }
            }
        });
        forgotView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击忘记密码  获取到当前的登录方式  传到下一界面
                int accountType = getSharedPreferences("login",MODE_PRIVATE).getInt("login_mode",0);
                Intent intent = new Intent(context,AccountActivity.class);
                intent.putExtra("forgot",true);
                intent.putExtra("account_type",accountType);
                startActivity(intent);
            }
        });
    }

    private void changePassword() {
        // An empty string is used when no token is stored, and it is still signed and sent.
        String token = MyApplication.getInstance().getSharedPreferences("login", Context.MODE_PRIVATE).getString("token", "");

        long time = System.currentTimeMillis();
        List<String> list = new ArrayList<>();

        list.add(newPasswordEdit.getText().toString().trim());
        list.add(oldPasswordEdit.getText().toString().trim());
        list.add(token);

        // Sorting fixes the signing order regardless of insertion order; for values "b", "c", "a"
        // the string becomes "a", separator, "b", separator, "c", separator, then the time.
        Collections.sort(list);
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            stringBuilder.append(list.get(i)).append("<SIGN_SALT>");
        }
        stringBuilder.append(time + "");
        // Hex.encodeHex gives lowercase hex by default, so the sign is a 32-character lowercase
        // MD5 digest.
        String sign = new String(Hex.encodeHex(DigestUtils.md5(stringBuilder.toString())));

        Map<String,String> head = new HashMap<>();
        // The header carries the same time value that was appended to the signed string, so the
        // two must stay in step.
        head.put("time",time+"");
        head.put("sign",sign);

        Map<String,String> params = new HashMap<>();//封装请求参数
        params.put("newPwd",newPasswordEdit.getText().toString().trim());
        params.put("oldPwd",oldPasswordEdit.getText().toString().trim());
        params.put("token",token);

        NetUtils.postFormWithHeaders(MyUrl.updatePwdUrl, params, head, new ResultCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onAfter() {

            }

            @Override
            public void onSuccess(Headers headers,String response,int code) {
                // Only the code field of the parsed body decides the outcome; the HTTP code
                // argument is not consulted.
                CommonRes cr = JSON.parseObject(response, CommonRes.class);
                if (cr.getCode() == 200){
                    ToastUtils.showGlobalToast(getResources().getString(R.string.change_psw_success));
                    finish();
                }else {
                    // Any code other than 200 is left to NetResponseUtil, and the activity stays
                    // open.
                    NetResponseUtil.handleErrorCode(context, cr.getCode());
                }
            }

            @Override
            public void onError(Exception e) {
                // Covers transport failures reported by NetUtils; the form keeps its input so the
                // user can retry.
                ToastUtils.showGlobalToast(context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onProgress(long downloaded, long length, boolean isDownloading) {

            }
        });
    }

    private void resetPassword() {
        long time = System.currentTimeMillis();
        List<String> list = new ArrayList<>();

        // Both Intent values must be non-null here, because Collections.sort compares the elements
        // and throws NullPointerException on a null one.
        list.add(newPasswordEdit.getText().toString().trim());
        list.add(verifyCode);
        list.add(account);

        Collections.sort(list);
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            stringBuilder.append(list.get(i)).append("<SIGN_SALT>");
        }
        stringBuilder.append(time + "");
        // Same signing scheme as changePassword, with the account and verification code taking the
        // place of the old password and token.
        String sign = new String(Hex.encodeHex(DigestUtils.md5(stringBuilder.toString())));

        Map<String,String> head = new HashMap<>();
        head.put("time",time+"");
        head.put("sign",sign);

        Map<String,String> params = new HashMap<>();//封装请求参数
        params.put("account",account);
        params.put("code",verifyCode);
        params.put("newPwd",newPasswordEdit.getText().toString().trim());

        NetUtils.postFormWithHeaders(MyUrl.resetPwdUrl, params, head, new ResultCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onAfter() {

            }

            @Override
            public void onSuccess(Headers headers,String response,int code) {
                // Logs the raw reply before parsing, so the body is recorded even if parsing
                // fails.
                LogUtil.log("重置密码  &&  response == "+response);
                CommonRes cr = JSON.parseObject(response, CommonRes.class);
                //200表示成功
                if (cr.getCode() == 200){
                    ToastUtils.showGlobalToast(getResources().getString(R.string.change_psw_success));
                    //重置成功，清除本地用户信息，退出登录状态，并跳转到登录界面
                    SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("login",MODE_PRIVATE);
                    // commit writes synchronously, so the logged-out flag and the empty token are
                    // stored before the login screen starts.
                    preferences.edit().putBoolean("isLogin",false).putString("token","").commit();
                    // Drops the cached user object so no data from the previous session stays in
                    // memory.
                    MyApplication.getInstance().userInfo = null;
                    startActivity(new Intent(context, AccountLoginActivity.class));
                    // Finishing here removes the form from the back stack behind the login screen.
                    finish();
                }else {
                    NetResponseUtil.handleErrorCode(context, cr.getCode());
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showGlobalToast(context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onProgress(long downloaded, long length, boolean isDownloading) {

            }
        });
    }
}
