/*
 * Lets the user choose Chinese or English as the app language. onCreate reads the saved choice
 * into checkType before binding views, then shows the check icon on the matching row. Tapping a
 * language saves it through updateLanguage, opens MineActivity and finishes this screen. The back
 * button does the same without saving anything.
 */
package com.cn.zennetro.xinhua_latuo.mine.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.zennetro.xinhua_latuo.BaseActivity;
import com.cn.zennetro.xinhua_latuo.MyApplication;
import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.utils.language.LanguageType;
import com.cn.zennetro.xinhua_latuo.utils.language.LanguageUtil;
import com.cn.zennetro.xinhua_latuo.utils.language.SpUtil;

/**
 * 语言设置页面
 */

public class LanguageSettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backImageView;
    private TextView englishTextView;
    private TextView chineseTextView;
    private ImageView ivEnglishChecked;
    private ImageView ivChineseChecked;

    // 0 --> chinese 1 --> English

    private int checkType = 0;

    private Context context;



    /**
     * 保存语言设置
     * @param language language
     * @param index 0-> zh 1 -> en
     */
    private void updateLanguage(String language,int index){

        // On API levels below 24 the application locale is changed right away; on 24 and above
        // this method only stores the choice.
        if (Build.VERSION.SDK_INT < 24) LanguageUtil.updateLocale(MyApplication.getInstance(),language);
        // initLanguage reads this back by first getting the "language" string and then using that
        // string as the key for the index, so the two stored values must stay in step.
        SpUtil.getInstance(this).saveEntry("language",language,index);
    }

    /**
     * bind views
     */
    private void initViews(){
        backImageView = (ImageView) findViewById(R.id.iv_setting_back);
        englishTextView = (TextView) findViewById(R.id.tv_english);
        chineseTextView = (TextView) findViewById(R.id.tv_chinese);
        ivEnglishChecked = (ImageView) findViewById(R.id.iv_english_checked);
        ivChineseChecked = (ImageView) findViewById(R.id.iv_chinese_checked);
    }

    private void initListeners(){
        backImageView.setOnClickListener(this);
        englishTextView.setOnClickListener(this);
        chineseTextView.setOnClickListener(this);
    }

    private void updateUI(int checkType){
        // Any value other than 0 is treated as English.
        if (checkType==0)
        {
            // 当前是中文
            if (ivChineseChecked.getVisibility()!=View.VISIBLE){
                ivChineseChecked.setVisibility(View.VISIBLE);
                ivEnglishChecked.setVisibility(View.GONE);
            }
        }else{
            // 当前是英文
            if (ivEnglishChecked.getVisibility()!=View.VISIBLE){
                ivEnglishChecked.setVisibility(View.VISIBLE);
                ivChineseChecked.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 读取语言设置
     */
    private void initLanguage(){
        String language = SpUtil.getInstance(this).getString("language");
        // The stored language string itself is the key under which the index is looked up.
        checkType = SpUtil.getInstance(MyApplication.getInstance()).getInt(language);
    }


    private void initView(){


        // Requires initViews to have run, since updateUI reads and sets the check icons.
        updateUI(checkType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_setting);
        // Runs before initView so updateUI gets the saved checkType instead of the default 0.
        initLanguage();
        context = this;
        initViews();
        initView();
        initListeners();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_setting_back){
            //返回
            Intent intent = new Intent(context, MineActivity.class);
            // Starts a new MineActivity rather than only finishing, so the previous screen is
            // rebuilt.
            startActivity(intent);
            finish();
        }else if (v.getId() == R.id.tv_english){
            //English
            updateLanguage(LanguageType.ENGLISH.getLanguage(),1);
            // Saves the choice before MineActivity starts, so the new screen is created after the
            // language is stored.
            startActivity(new Intent(context,MineActivity.class));
            finish();
        }else if (v.getId() == R.id.tv_chinese){
            //Chinese
            updateLanguage(LanguageType.CHINESE.getLanguage(),0);
            startActivity(new Intent(context,MineActivity.class));
            finish();
        }
    }
}
