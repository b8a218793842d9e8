/*
 * Runs a phone-or-email verification screen with two modes chosen by the launching intent: binding
 * an account to the logged-in user, or starting a forgotten-password reset. In bind mode, "next"
 * requests a code through sendVerifyCode. "Sure" then checks the code (submitCodeWithToken) and,
 * only if that passes, binds the account (submitVerifyCode) and closes. In forgot mode, "next"
 * first confirms the account exists, with or without the stored login token, and then sends the
 * code. "Sure" hands the code and account to ChangePasswordActivity. Every request is a form POST
 * with "time" and "sign" headers, where sign is the MD5 hex of request values, the constant string
 * and the timestamp.
 */
package com.cn.zennetro.xinhua_latuo.mine.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.cn.zennetro.xinhua_latuo.common.RefreshTokenRes;
import com.cn.zennetro.xinhua_latuo.constant.MyUrl;
import com.cn.zennetro.xinhua_latuo.mine.models.VerifyCodeModel;
import com.cn.zennetro.xinhua_latuo.utils.NetResponseUtil;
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

public class AccountActivity extends BaseActivity implements View.OnClickListener{

    private Context     context;
    private ImageView   backView;
    private TextView    titleView;
    private TextView    nextView;
    private TextView    sendTipsView;
    private TextView    accountLabel;
    private EditText    accountInput;
    private TextView    inputCodeLabel;
    private EditText    codeInput;
    private TextView    notReceivedView;
    private Button      sureButton;
    private TextView    changeAccountView;

    /**
     * 0 selects phone; any other value selects email, so phone requests send type "1" and all
     * others send "2".
     */
    private int         accountType;
    /**
     * The account passed in by the caller, used only to prefill the bind form and in the
     * change-account tip; every request reads the account from accountInput instead.
     */
    private String      account;
    /**
     * True for the forgotten-password flow; it decides both which check runs before a code is sent
     * and what the "sure" button does.
     */
    private boolean     forgotPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        context             = this;
        // A missing extra gives 0, so a bare launch behaves as the phone variant.
        accountType         = getIntent().getIntExtra("account_type", 0);
        account             = getIntent().getStringExtra("account");
        forgotPassword      = getIntent().getBooleanExtra("forgot",false);
        // findViews must run first because initView and setListeners dereference the view fields
        // it assigns.
        findViews();
        initView();
        setListeners();
    }

    private void findViews(){
        backView            = (ImageView)findViewById(R.id.iv_account_back);
        titleView           = (TextView)findViewById(R.id.tv_account_title);
        nextView            = (TextView)findViewById(R.id.tv_account_next);
        sendTipsView        = (TextView)findViewById(R.id.tv_send_tips);
        accountLabel        = (TextView)findViewById(R.id.tv_account);
        accountInput        = (EditText)findViewById(R.id.et_account);
        inputCodeLabel      = (TextView)findViewById(R.id.tv_input_code);
        codeInput           = (EditText)findViewById(R.id.et_code);
        notReceivedView     = (TextView)findViewById(R.id.tv_not_received);
        sureButton          = (Button)findViewById(R.id.bt_sure);
        changeAccountView   = (TextView)findViewById(R.id.tv_chang_accountNum);
    }

    private void initView(){
        inputCodeLabel.setText(getResources().getString(R.string.input_code));
        codeInput.setHint(getResources().getString(R.string.input_code_hint));
        // Forgot mode ignores the passed-in account and leaves the input empty. In email mode it
        // also switches the keyboard to the email-address variant.
        if(forgotPassword) {
            titleView.setText(getResources().getString(R.string.forget_psw));
            if (accountType == 0) {
                accountLabel.setText(getResources().getString(R.string.phone));

                accountInput.setHint(getResources().getString(R.string.input_phone));
                accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
            } else {
                accountLabel.setText(getResources().getString(R.string.mail));

                accountInput.setHint(getResources().getString(R.string.input_email));
                accountInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            }
        }else{
            if(accountType == 0){
                titleView.setText(getResources().getString(R.string.bind_phone));
                accountLabel.setText(getResources().getString(R.string.phone));
                accountInput.setHint(getResources().getString(R.string.input_bind_phone));
                accountInput.setInputType(InputType.TYPE_CLASS_PHONE);

                // If an account is already bound, it is shown and "next" is hidden, so the user
                // must tap the change link before a code can be requested.
                if (!TextUtils.isEmpty(account)){
                    accountInput.setText(account);
                    nextView.setVisibility(View.GONE);
                    changeAccountView.setVisibility(View.VISIBLE);
                    changeAccountView.setText(getResources().getString(R.string.change_phone));
                }
            }else{
                titleView.setText(getResources().getString(R.string.bind_mail));
                accountLabel.setText(getResources().getString(R.string.mail));
                accountInput.setHint(getResources().getString(R.string.input_bind_mail));

                if (!TextUtils.isEmpty(account)){
                    accountInput.setText(account);
                    nextView.setVisibility(View.GONE);
                    changeAccountView.setVisibility(View.VISIBLE);
                    changeAccountView.setText(getResources().getString(R.string.change_mail));
                }
            }
        }
    }

    private void setListeners(){
        backView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Compares the raw, untrimmed length to exactly 6 and only ever enables the
                // button; for example, five digits plus a trailing space also enables it.
                if(codeInput.getText().toString().length() == 6){
                    sureButton.setEnabled(true);
                }
            }
        });
        sureButton.setOnClickListener(this);
        notReceivedView.setOnClickListener(this);
        changeAccountView.setOnClickListener(this);
    }

    private void checkAccountAndSendCode(){
        long currentTime = System.currentTimeMillis();
        // This local shadows the account field, so the signature uses the typed text, not the
        // intent extra.
        String account = accountInput.getText().toString().trim();
        String time = ""+currentTime;
        String sp_sign = account+"YOUR_SIGN_SECRET"+time;
        // MD5 gives 16 bytes, which encodeHex turns into 32 lowercase hex characters; the same
        // timestamp must go in the "time" header so the server can rebuild the string.
        String sign = new String(Hex.encodeHex(DigestUtils.md5(sp_sign)));
        Map<String,String> headers = new HashMap<>();
        headers.put("time", ""+currentTime);
        headers.put("sign", sign);
        Map<String,String> params = new HashMap<String, String>();
        params.put("account",accountInput.getText().toString().trim());
        NetUtils.postFormWithHeaders(MyUrl.checkUserExistUrl, params, headers, new ResultCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onAfter() {

            }

            @Override
            public void onProgress(long current, long total, boolean isDownloading) {

            }

            @Override
            public void onSuccess(Headers headers, String response, int statusCode) {
                // Only the response code is used here; 200 moves on to sending the code, and
                // anything else goes to the shared error handler without sending.
                RefreshTokenRes tokenRes = JSON.parseObject(response, RefreshTokenRes.class);
                if(tokenRes.getCode() == 200){
                    sendVerifyCode();
                }else{
                    NetResponseUtil.handleErrorCode(context,tokenRes.getCode());
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Forgot-mode pre-check used when a login token is stored; it sends both account and token,
     * and its signature covers both.
     */
    private void checkTokenAndSendCode(){
        Application app = MyApplication.getInstance();
        SharedPreferences sp = app.getSharedPreferences("login", MyApplication.getInstance().MODE_PRIVATE);
        String token = sp.getString("token", "");

        long currentTime   = System.currentTimeMillis();

        List<String> list = new ArrayList<>();
        list.add(accountInput.getText().toString().trim());
        list.add(token);
        // Natural String order by UTF-16 code units, so the signed order depends on the values,
        // not on the order they were added; it must match the server's ordering.
        Collections.sort(list);
        StringBuilder sb = new StringBuilder();
        for(int i = 0;i<list.size();i++){
            sb.append(list.get(i)).append("YOUR_SIGN_SECRET");
        }
        sb.append(currentTime+"");
        String sp_signer = sb.toString();
        String sign = new String(Hex.encodeHex(DigestUtils.md5(sp_signer)));
        Map<String,String> headers = new HashMap<>();
        headers.put("time", ""+currentTime);
        headers.put("sign", sign);
        Map<String,String> params = new HashMap<String, String>();
        params.put("account",accountInput.getText().toString().trim());
        params.put("token",token);
        NetUtils.postFormWithHeaders(MyUrl.checkAccountUrl, params, headers, new ResultCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onAfter() {

            }

            @Override
            public void onProgress(long current, long total, boolean isDownloading) {

            }

            @Override
            public void onSuccess(Headers headers, String response, int statusCode) {
                RefreshTokenRes tokenRes = JSON.parseObject(response, RefreshTokenRes.class);
                if(tokenRes.getCode() == 200){
                    sendVerifyCode();
                }else{
                    NetResponseUtil.handleErrorCode(context,tokenRes.getCode());
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Requests a code for the typed account. It is reached from "next" in bind mode, from both
     * forgot-mode checks and from the "not received" link, so each call issues a fresh request.
     */
    private void sendVerifyCode(){
        long currentTime   = System.currentTimeMillis();
        List<String> list = new ArrayList<>();
        // The type flag is part of the signed values, and the same flag is sent as the "type"
        // parameter below; the two must stay in step.
        if(accountType == 0) {
            list.add("1");
        }else{
            list.add("2");
        }

        list.add(accountInput.getText().toString().trim());
        // sign = md5 of the sorted values, each followed by the secret, then the timestamp
        Collections.sort(list);
        StringBuilder sb = new StringBuilder();
        for(int i = 0;i<list.size();i++){
            sb.append(list.get(i)).append("YOUR_SIGN_SECRET");
        }
        sb.append(currentTime+"");
        String sp_signer = sb.toString();
        String sign = new String(Hex.encodeHex(DigestUtils.md5(sp_signer)));
        Map<String,String> headers = new HashMap<>();
        headers.put("time", ""+currentTime);
        headers.put("sign", sign);
        Map<String,String> params = new HashMap<String, String>();
        params.put("account",accountInput.getText().toString().trim());
        if(accountType == 0){
            params.put("type","1");
        }else{
            params.put("type","2");
        }
        NetUtils.postFormWithHeaders(MyUrl.sendCodeUrl, params, headers, new ResultCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onAfter() {

            }

            @Override
            public void onProgress(long current, long total, boolean isDownloading) {

            }

            @Override
            public void onSuccess(Headers headers, String response, int statusCode) {
                // On 200 the code-entry widgets become visible and "next" is hidden; until then
                // the code input and "sure" button cannot be reached by the user.
                VerifyCodeModel codeModel = JSON.parseObject(response,VerifyCodeModel.class);
                if(codeModel.getCode() == 200){
                    sendTipsView.setVisibility(View.VISIBLE);
                    nextView.setVisibility(View.GONE);
                    inputCodeLabel.setVisibility(View.VISIBLE);
                    notReceivedView.setVisibility(View.VISIBLE);
                    codeInput.setVisibility(View.VISIBLE);
                    sureButton.setVisibility(View.VISIBLE);
                    ToastUtils.showGlobalToast(getResources().getString(R.string.send_tips));
                }else{
                    NetResponseUtil.handleErrorCode(context,codeModel.getCode());
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Bind-mode check that the entered code is correct before binding. The server answers with a
     * boolean in the data field, and only true continues to submitVerifyCode.
     */
    private void submitCodeWithToken() {
        Application app = MyApplication.getInstance();
        SharedPreferences sp = app.getSharedPreferences("login", MyApplication.getInstance().MODE_PRIVATE);
        String token = sp.getString("token", "");

        long currentTime   = System.currentTimeMillis();

        List<String> list = new ArrayList<>();
        list.add(accountInput.getText().toString().trim());
        list.add(codeInput.getText().toString().trim());
        // With no stored token this is "", which sorts before any non-empty value, so the signed
        // string then starts with the constant.
        list.add(token);
        Collections.sort(list);
        StringBuilder sb = new StringBuilder();
        for(int i = 0;i<list.size();i++){
            sb.append(list.get(i)).append("YOUR_SIGN_SECRET");
        }
        sb.append(currentTime+"");
        String sp_signer = sb.toString();
        String sign = new String(Hex.encodeHex(DigestUtils.md5(sp_signer)));
        Map<String,String> headers = new HashMap<>();
        headers.put("time", ""+currentTime);
        headers.put("sign", sign);
        Map<String,String> params = new HashMap<String, String>();
        params.put("account",accountInput.getText().toString().trim());
        params.put("code",codeInput.getText().toString().trim());
        params.put("token",token);
        NetUtils.postFormWithHeaders(MyUrl.checkCodeUrl, params, headers, new ResultCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onAfter() {

            }

            @Override
            public void onProgress(long current, long total, boolean isDownloading) {

            }

            @Override
            public void onSuccess(Headers headers, String response, int statusCode) {
                RefreshTokenRes tokenRes = JSON.parseObject(response, RefreshTokenRes.class);
                if(tokenRes.getCode() == 200){
                    // A 200 with data false means the code was rejected; the screen stays open so
                    // the user can retype or resend.
                    if(tokenRes.isData() == false){
                        ToastUtils.showGlobalToast(getResources().getString(R.string.wrong_code));
                    }else{
                        submitVerifyCode();
                    }
                }else{
                    NetResponseUtil.handleErrorCode(context,tokenRes.getCode());
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Binds the account to the logged-in user, signing four values (account, code, token, type
     * flag) and sending the same four as parameters.
     */
    private void submitVerifyCode(){
        Application app = MyApplication.getInstance();
        SharedPreferences sp = app.getSharedPreferences("login", MyApplication.getInstance().MODE_PRIVATE);
        String token = sp.getString("token", "");
        long currentTime   = System.currentTimeMillis();

        List<String> list = new ArrayList<>();
        list.add(accountInput.getText().toString().trim());
        list.add(codeInput.getText().toString().trim());
        list.add(token);
        if(accountType == 0){
            list.add("1");
        }else{
            list.add("2");
        }
        // Example with phone "13800000000", code "123456" and token "tk": the sorted order is "1",
        // "123456", "13800000000", "tk", each followed by the constant, then the time.
        Collections.sort(list);
        StringBuilder sb = new StringBuilder();
        for(int i = 0;i<list.size();i++){
            sb.append(list.get(i)).append("YOUR_SIGN_SECRET");
        }
        sb.append(currentTime+"");
        String sp_signer = sb.toString();
        String sign = new String(Hex.encodeHex(DigestUtils.md5(sp_signer)));
        Map<String,String> headers = new HashMap<>();
        headers.put("time", ""+currentTime);
        headers.put("sign", sign);

        Map<String,String> params = new HashMap<>();
        params.put("account",accountInput.getText().toString().trim());
        params.put("code",codeInput.getText().toString().trim());
        params.put("token",token);
        if(accountType == 0){
            params.put("type","1");
        }else{
            params.put("type","2");
        }
        NetUtils.postFormWithHeaders(MyUrl.bindAccountUrl, params, headers, new ResultCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onAfter() {

            }

            @Override
            public void onProgress(long current, long total, boolean isDownloading) {

            }

            @Override
            public void onSuccess(Headers headers, String response, int statusCode) {
                CommonRes commonRes = JSON.parseObject(response, CommonRes.class);
                if(commonRes.getCode() == 200){
                    // Closing the screen is the only success signal; nothing is returned to the
                    // caller.
                    AccountActivity.this.finish();
                }else{
                    NetResponseUtil.handleErrorCode(context,commonRes.getCode());
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Routes every click registered in setListeners by view id; each case ends with break or
        // return, so only one action runs per tap.
        switch(v.getId()){
            case R.id.iv_account_back:
                finish();
                break;
            case R.id.tv_account_next:
                // Trimmed so that an input of only spaces counts as empty; the toast reuses the
                // input hint text matching the account type.
                if(TextUtils.isEmpty(accountInput.getText().toString().trim())){
                    if(accountType == 0){
                        ToastUtils.showGlobalToast(getResources().getString(R.string.input_phone));
                        return;
                    }else{
                        ToastUtils.showGlobalToast(getResources().getString(R.string.input_email));
                        return;
                    }
                }else{
                    // The token decides which existence check runs: an empty token uses the
                    // account-only check and signature; otherwise the token-bearing check is used.
                    if(forgotPassword){
                        Application app = MyApplication.getInstance();
                        SharedPreferences sp = app.getSharedPreferences("login", MyApplication.getInstance().MODE_PRIVATE);
                        String token = sp.getString("token", "");
                        if(TextUtils.isEmpty(token)){
                            checkAccountAndSendCode();
                        }else{
                            checkTokenAndSendCode();
                        }
                    }else {
                        sendVerifyCode();
                    }
                }
                break;
            case R.id.tv_chang_accountNum:
                // Re-enables requesting a code for a new account and shows the tip with the old
                // account appended; the prompt text comes from resources.
                nextView.setVisibility(View.VISIBLE);
                sendTipsView.setVisibility(View.VISIBLE);
                if(accountType == 0){
                    sendTipsView.setText(getResources().getString(R.string.change_phone_tips)+account);
                }else{
                    sendTipsView.setText(getResources().getString(R.string.change_mail_tips)+account);
                }
                changeAccountView.setVisibility(View.GONE);
                // Passing null clears the EditText, so the old account is not reused by the next
                // request.
                accountInput.setText(null);
                break;
            case R.id.tv_not_received:
                // Resends without changing the visible widgets; on success it reapplies the same
                // visibility settings, which already hold.
                sendVerifyCode();
                break;
            case R.id.bt_sure:
                // Forgot mode does not check the code here. It passes the trimmed code and account
                // as extras to ChangePasswordActivity and leaves this screen on the back stack.
                if(forgotPassword){
                    Intent intent = new Intent(context,ChangePasswordActivity.class);
                    intent.putExtra("forgot",forgotPassword);
                    intent.putExtra("forgot_code",codeInput.getText().toString().trim());
                    intent.putExtra("forgot_account",accountInput.getText().toString().trim());
                    startActivity(intent);
                }else{
                    // Bind mode only rejects an empty code here; whether it is correct is decided
                    // by the server in submitCodeWithToken.
                    if(TextUtils.isEmpty(codeInput.getText().toString().trim())){
                        ToastUtils.showGlobalToast(getResources().getString(R.string.input_code_hint));
                        return;
                    }
                    submitCodeWithToken();
                }
                break;
        }
    }
}
