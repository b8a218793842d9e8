/*
 * Lets the user type a correction of at most 400 characters and posts it as JSON to the suggestion
 * endpoint, with a time header and an MD5 sign header. A text watcher caps the length and updates
 * the counter, and the history link opens CorrectionHistoryActivity. The submit click builds the
 * request model, signs it and reports the server's answer by toast or through the error-code
 * handler.
 */
package com.cn.zennetro.xinhua_latuo.mine.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cn.zennetro.xinhua_latuo.BaseActivity;
import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.common.CommonRes;
import com.cn.zennetro.xinhua_latuo.constant.MyUrl;
import com.cn.zennetro.xinhua_latuo.mine.models.SuggestionRequestModel;
import com.cn.zennetro.xinhua_latuo.utils.NetResponseUtil;
import com.cn.zennetro.xinhua_latuo.utils.ToastUtils;
import com.cn.zennetro.xinhua_latuo.utils.net.NetUtils;
import com.cn.zennetro.xinhua_latuo.utils.net.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * 纠错页面
 */
public class CorrectionActivity extends BaseActivity implements View.OnClickListener{

    private String wordId;
    private Context context;
    private ImageView backView;
    private TextView titleView, historyView;
    private TextView textLimitView;
    private Button submitButton;

    private EditText contentEdit;

    private void bindListeners(){
        backView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        historyView.setOnClickListener(this);

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same editable as s.
                int textLength = contentEdit.getText().length();
                // Text past 400 characters is cut, and the delete triggers this watcher again with
                // exactly 400 characters, so that second pass sets the counter. For example,
                // pasting up to 405 characters deletes 400 to 405 and then shows "400/400".
                if(textLength > 400){
                    ToastUtils.showGlobalToast(CorrectionActivity.this.getResources().getString(R.string.max_word));
                    s.delete(400,s.length());
                }else{
                    textLimitView.setText(textLength+"/400");
                }

            }
        });

    }

    private void initView(){
        backView = findViewById(R.id.iv_correction_back);
        titleView = findViewById(R.id.tv_correction_title);
        historyView = findViewById(R.id.tv_history);
        textLimitView = findViewById(R.id.tv_text_limit);
        submitButton = findViewById(R.id.tv_correction_submit);

        contentEdit = findViewById(R.id.et_correction);
    }
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.iv_correction_back){
            finish();
        }else if(view.getId() == R.id.tv_history){
            startActivity(new Intent(context, CorrectionHistoryActivity.class));
        }else if(view.getId() == R.id.tv_correction_submit){
            //提交
            String content = contentEdit.getText().toString();
            // Empty input stops the submit with a prompt, and nothing is sent.
            if(TextUtils.isEmpty(content)){
                ToastUtils.showGlobalToast(getResources().getString(R.string.input_content));
                return;
            }
            SuggestionRequestModel model = new SuggestionRequestModel();

            long timeline = System.currentTimeMillis();

            // The login token comes from the "login" preferences; without one an empty string is
            // sent.
            SharedPreferences preferences = getSharedPreferences("login",MODE_PRIVATE);
            String token = preferences.getString("token","");
            model.setContent(content);
            // imgBase64 is a one-element array whose only element is null.
            model.setImgBase64(new String[1]);
            model.setProductId(1);
            model.setToken(token);
            model.setType("纠错");
            String json = JSON.toJSONString(model);
            // The sign is the lowercase hex MD5 of the JSON body, a fixed string and the
            // millisecond timestamp, joined in that order.
            String raw = json+"YOUR_SIGN_SALT"+(timeline+"");
            String sign = new String(Hex.encodeHex(DigestUtils.md5(raw)));


            Map<String,String> headers  = new HashMap<>();
            // The same timeline value goes into the time header, so the header's timestamp matches
            // the one inside the signed string.
            headers.put("time",(timeline+""));
            headers.put("sign",sign);


            NetUtils.postJsonWithHeaders(MyUrl.postSuggestUrl,json, headers, new ResultCallback() {
                @Override
                public void onBefore() {

                }

                @Override
                public void onProgress(long current, long total, boolean isDownloading) {

                }

                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onSuccess(Headers headers, String result, int status) {
                    CommonRes response = JSON.parseObject(result,CommonRes.class);
                    // Code 200 shows a success toast, and any other code goes to NetResponseUtil
                    // for handling.
                    if(response.getCode()==200){
                        ToastUtils.showGlobalToast(context.getResources().getString(R.string.report_success));
                    }else {
                        NetResponseUtil.handleErrorCode(context,response.getCode());
                    }
                }

                @Override
                public void onAfter() {

                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correction);
        context = this;
        wordId = getIntent().getStringExtra("wordId");
        // initView must run before bindListeners, which attaches to the views it finds.
        initView();
        bindListeners();
    }
}
