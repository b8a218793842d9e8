/*
 * Launch screen that branches on the "first" flag in the first_in preferences. On a first launch
 * it shows five guide images in a ViewPager2 with a row of indicator dots and saves the flag as
 * false. It then moves to MainActivity when the last image is tapped or on a scroll after the last
 * page has been reached. On later launches it shows the logo, and a Timer opens MainActivity after
 * one second. The back key is ignored, and onDestroy cancels any pending timer.
 */
package com.cn.zennetro.xinhua_latuo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.cn.zennetro.xinhua_latuo.common.DataBean;
import com.cn.zennetro.xinhua_latuo.common.ViewPagerAdapter;
import com.cn.zennetro.xinhua_latuo.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity {

    private LinearLayout indicatorContainer;
    private Context context;
    private boolean isFirstLaunch;
    private ImageView splashImage;
    private ViewPager2 banner;
    /**
     * Becomes true once a scroll callback reports the last page; the next scroll callback then
     * opens MainActivity.
     */
    private boolean navigated = false;

    /**
     * Created only on later launches; stays null on a first launch, which onDestroy checks.
     */
    private Timer timer;
    private TimerTask timerTask;

    private void bindViews() {
        splashImage = findViewById(R.id.iv_splash);
        banner = findViewById(R.id.main_banner);
        indicatorContainer = findViewById(R.id.container_indicator);
    }

    /**
     * Adds one dot per page, with the first highlighted to match the starting page; old dots are
     * removed first so repeated calls do not stack them. The end margin of 12 is in pixels.
     */
    private void addIndicatorDots(List<DataBean> list) {
        indicatorContainer.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            ImageView imageView = new ImageView(context);
            if (i == 0)
                imageView.setBackgroundResource(R.drawable.main_shape_dot_selected);
            else
                imageView.setBackgroundResource(R.drawable.main_shape_dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMarginEnd(12);
            imageView.setLayoutParams(params);
            indicatorContainer.addView(imageView);
        }
    }

    private void initView() {
        // Guide pages and dots exist only on a first launch; otherwise the pager gets no adapter
        // and only the logo image is set.
        if (isFirstLaunch) {
            List<DataBean> list = new ArrayList<>();
            list.add(new DataBean(R.mipmap.guide_01));
            list.add(new DataBean(R.mipmap.guide_02));
            list.add(new DataBean(R.mipmap.guide_03));
            list.add(new DataBean(R.mipmap.guide_04));
            list.add(new DataBean(R.mipmap.guide_05));
            addIndicatorDots(list);
            ViewPagerAdapter adapter = new ViewPagerAdapter(list);
            banner.setAdapter(adapter);
            banner.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    // Checked before navigated is set, so reaching the last page does not jump at
                    // once; only a later scroll callback does, and only the first one.
                    if (navigated && !isFinishing()) {
                        // isFinishing stops a second MainActivity start when more scroll callbacks
                        // arrive before this activity is gone.
                        Intent intent = new Intent(context,
                                MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    if (position == adapter.getItemCount() - 1) {
                        navigated = true;
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // Resets every dot, then highlights the one at position; the catch handles a
                    // missing child if the number of dots and pages differ.
                    try {
                        for (int i = 0; i < indicatorContainer.getChildCount();
                             i++) {
                            indicatorContainer.getChildAt(i)
                                    .setBackgroundResource(R.drawable.main_shape_dot);
                        }
                        // 高亮当前选中的指示点
                        indicatorContainer.getChildAt(position)
                                .setBackgroundResource(R.drawable.main_shape_dot_selected);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            adapter.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    // Only a tap on the final guide image, index 4 of 5, leaves the splash screen.
                    if (position == adapter.getItemCount() - 1) {
                        Intent intent = new Intent(context,
                                MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            });
        } else {
            splashImage.setImageResource(R.mipmap.icon_logo);
        }
    }

    /**
     * Later launches go to MainActivity after 1000 ms; the task runs on the timer
     * thread, not the main thread.
     */
    private void scheduleAutoJump() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
                finish();
            }
        };
        timer.schedule(timerTask, 1000);
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_splash);
        // set full screen
        Window window = getWindow();
        window.getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
        context = this;
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                String params1 = uri.getQueryParameter("params1");
                String params2 = uri.getQueryParameter("params2");
                String params3 = uri.getQueryParameter("params3");
            }
        }

        // The same first_in preference that MyApplication reads at startup.
        SharedPreferences sharedPreferences = MyApplication.getInstance()
                .getSharedPreferences("first_in", MODE_PRIVATE);
        isFirstLaunch = sharedPreferences.getBoolean("first", true);
        bindViews();
        initView();

        if (isFirstLaunch) {
            // commit writes synchronously, so the flag is saved at once and the next launch takes
            // the timer path.
            sharedPreferences.edit().putBoolean("first", false).commit();
        } else {
            scheduleAutoJump();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops the pending jump when the splash is destroyed within its first
        // second.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        finish();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // 禁用返回键
    }

}
