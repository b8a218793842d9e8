/*
 * Shows the content and creation time of one submitted correction, passed in as the "error" extra;
 * the back icon just closes the screen.
 */
package com.cn.zennetro.xinhua_latuo.mine.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.zennetro.xinhua_latuo.BaseActivity;
import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.mine.models.SuggestionOrCorrection;

import java.text.SimpleDateFormat;

/**
 * 纠错详情页面
 */
public class CorrectionDetailActivity extends BaseActivity {

    private TextView titleView;
    private TextView contentView;
    private ImageView backView;
    private TextView createTimeView;

    private Context context;
    private SuggestionOrCorrection suggestion;


    private void bindListeners(){
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    private void initView(){
        backView = findViewById(R.id.iv_correction_detail_back);
        titleView = findViewById(R.id.tv_correction_detail_title);
        contentView = findViewById(R.id.tv_error);
        createTimeView = findViewById(R.id.tv_create_time);
        // Without the extra, the views keep their layout defaults.
        if(suggestion!=null){
            contentView.setText(suggestion.getContent());
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The formatter takes the add time as a Date or a millisecond Number and prints it as
            // year-month-day and 24-hour hours:minutes:seconds.
            createTimeView.setText(format.format(suggestion.getAddTime()));
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correction_detail);
        // Read before initView, which fills the views from it.
        suggestion = (SuggestionOrCorrection) getIntent().getSerializableExtra("error");
        initView();
        bindListeners();
    }
}
