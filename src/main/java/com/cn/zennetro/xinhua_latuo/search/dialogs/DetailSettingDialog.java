/*
 * Shows a full-screen reading-settings panel with a choice of character grid (tian or mi), four
 * on/off options held as bits of settingFlags, and one of five font sizes. initSettings must be
 * called after show: the views are bound in onCreate, but the click listeners, the highlighted
 * font and the toggle images are set only in initSettings. Each tap updates the panel and reports
 * the change to the optional DetailSettingListener. It also commits a 0/1 or index value under
 * that setting's own key in the detailSetting SharedPreferences.
 */
package com.cn.zennetro.xinhua_latuo.search.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cn.zennetro.xinhua_latuo.MyApplication;
import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.search.interfaces.DetailSettingListener;

import java.util.ArrayList;
import java.util.List;

public class DetailSettingDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * Filled from small to large, so list indexes 0–4 match the fontIndex values onClick assigns.
     */
    private List<TextView> fontViews = new ArrayList<>();
    private ImageView closeView, switchView, translateView, ownView,explanationView, tianCheck, miCheck;
    private TextView smallFontView, middleFontView, commonFontView, bigFontView, largeFontView, dicNameView;
    private View tianView, miView;
    private Window window;
    /**
     * True when the tian grid is chosen; tapping the grid that is already chosen does nothing.
     */
    private boolean tianSelected;
    private DetailSettingListener listener;
    /**
     * currentFont is the highlighted index, and fontIndex takes the tapped index first so the two
     * can be compared. In settingFlags, bit 1 drives switchView and the key keywords, bit 2 drives
     * translateView and complex, bit 4 drives ownView and level, and bit 8 drives explanationView
     * and explanation.
     */
    private int currentFont, settingFlags, fontIndex;

    public DetailSettingDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        window = getWindow();
    }

    public DetailSettingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public DetailSettingDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    private void bindViews(View view) {
        tianView = view.findViewById(R.id.v_tian);
        miView = view.findViewById(R.id.v_mi);
        tianCheck = (ImageView) view.findViewById(R.id.iv_right_tian);
        miCheck = (ImageView) view.findViewById(R.id.iv_right_mi);
        translateView = (ImageView) view.findViewById(R.id.iv_fanyi);
        ownView=(ImageView)view.findViewById(R.id.iv_ziji);
        explanationView=(ImageView)view.findViewById(R.id.iv_lizheng);
        dicNameView = (TextView) view.findViewById(R.id.tv_dic_name);
        smallFontView = (TextView) view.findViewById(R.id.font_small);
        middleFontView = (TextView) view.findViewById(R.id.font_middle);
        commonFontView = (TextView) view.findViewById(R.id.font_common);
        bigFontView = (TextView) view.findViewById(R.id.font_big);
        largeFontView = (TextView) view.findViewById(R.id.font_large);
        closeView = (ImageView) view.findViewById(R.id.close);
        switchView = (ImageView) view.findViewById(R.id.iv_switch);
        fontViews.add(smallFontView);
        fontViews.add(middleFontView);
        fontViews.add(commonFontView);
        fontViews.add(bigFontView);
        fontViews.add(largeFontView);
    }

    /**
     * 根据flag刷新四个开关
     */
    private void refreshToggles(int flag){
        // For example, flag 5 (1 + 4) shows switchView and ownView open and the other two closed.
        if ((flag & 1) == 1) {
            switchView.setImageResource(R.mipmap.replace_open);
        } else {
            switchView.setImageResource(R.mipmap.replace_close);
        }
        if ((flag & 2) == 2) {
            translateView.setImageResource(R.mipmap.replace_open);
        } else {
            translateView.setImageResource(R.mipmap.replace_close);
        }
        if ((flag & 4) == 4) {
            ownView.setImageResource(R.mipmap.replace_open);
        } else {
            ownView.setImageResource(R.mipmap.replace_close);
        }
        if ((flag & 8) == 8) {
            explanationView.setImageResource(R.mipmap.replace_open);
        } else {
            explanationView.setImageResource(R.mipmap.replace_close);
        }
    }

    /**
     * fontIndex must be 0 to 4, or fontViews.get throws; no view responds to taps until this
     * method runs.
     */
    public void initSettings(boolean tianSelected, int settingFlags, int fontIndex) {
        this.tianSelected = tianSelected;
        this.settingFlags = settingFlags;
        this.fontIndex = fontIndex;
        currentFont = fontIndex;
        closeView.setOnClickListener(this);
        switchView.setOnClickListener(this);
        translateView.setOnClickListener(this);
        ownView.setOnClickListener(this);
        explanationView.setOnClickListener(this);
        smallFontView.setOnClickListener(this);
        middleFontView.setOnClickListener(this);
        commonFontView.setOnClickListener(this);
        bigFontView.setOnClickListener(this);
        largeFontView.setOnClickListener(this);
        tianView.setOnClickListener(this);
        miView.setOnClickListener(this);
        // Highlights only the starting font; the other four keep the layout's styling.
        fontViews.get(fontIndex).setBackgroundResource(R.drawable.red_round);
        fontViews.get(fontIndex).setTextColor(context.getResources().getColor(R.color.white));
        refreshToggles(settingFlags);
        if (tianSelected) {
            tianCheck.setImageResource(R.mipmap.icon_right);
            miCheck.setImageDrawable(null);
        } else {
            tianCheck.setImageDrawable(null);
            miCheck.setImageResource(R.mipmap.icon_right);
        }
    }

    public void setListener(DetailSettingListener l) {
        listener = l;
    }

    @Override
    public void onClick(View v) {
        // The editor is fetched on every tap, including close, but only the branches that change
        // something commit.
        SharedPreferences spData = MyApplication.getInstance().getSharedPreferences("detailSetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spData.edit();
        if (v.getId() == R.id.close) {
            dismiss();
        } else if (v.getId() == R.id.v_tian) {
            // The grid choice is reported through onFontSizeChanged, with 0 for tian and 1 for mi,
            // and stored under wordBg.
            if (!tianSelected) {
                tianCheck.setImageResource(R.mipmap.icon_right);
                miCheck.setImageDrawable(null);
                tianSelected = true;
                if (listener != null) {
                    listener.onFontSizeChanged(0);
                }
                edit.putInt("wordBg", 0).commit();
            }
        } else if (v.getId() == R.id.v_mi) {
            if (tianSelected) {
                tianCheck.setImageDrawable(null);
                miCheck.setImageResource(R.mipmap.icon_right);
                tianSelected = false;
                if (listener != null) {
                    listener.onFontSizeChanged(1);
                }
                edit.putInt("wordBg", 1).commit();
            }
        } else if (v.getId() == R.id.iv_switch) {
            int replaceBg = 0;
            // Subtracting only when the bit is set and adding only when it is clear flips just
            // that bit, so flags 5 tapped here become 4. The stored value is this option's 0/1,
            // not the whole mask.
            if ((settingFlags & 1) == 1) {
                switchView.setImageResource(R.mipmap.replace_close);
                replaceBg=0;
                settingFlags--;
            } else {
                switchView.setImageResource(R.mipmap.replace_open);
                replaceBg=1;
                settingFlags++;
            }
            if (listener != null) {
                listener.onKeywordsStyleChanged(replaceBg);
            }
            edit.putInt("keywords", replaceBg).commit();
        } else if (v.getId() == R.id.iv_fanyi) {
            int state = 0;
            // The same flip on bit 2: flags 5 become 7.
            if ((settingFlags & 2) == 2) {
                translateView.setImageResource(R.mipmap.replace_close);
                state=0;
                settingFlags=settingFlags-2;
            } else {
                translateView.setImageResource(R.mipmap.replace_open);
                state=1;
                settingFlags=settingFlags+2;
            }
            if(listener!=null){
                listener.onComplexStyleChanged(state);
            }
            edit.putInt("complex",state).commit();

        }else if(v.getId()==R.id.iv_ziji){
            int savelevel=0;
            // The same flip on bit 4: flags 5 become 1.
            if((settingFlags&4)==4){
                ownView.setImageResource(R.mipmap.replace_close);
                savelevel=0;
                settingFlags=settingFlags-4;
            }else{
                ownView.setImageResource(R.mipmap.replace_open);
                savelevel=1;
                settingFlags=settingFlags+4;
            }
            if(listener!=null){
                listener.onLevelStyleChanged(savelevel);
            }
            edit.putInt("level",savelevel).commit();
        }else if(v.getId()==R.id.iv_lizheng){
            int state=0;
            // The same flip on bit 8: flags 5 become 13.
            if((settingFlags&8)==8){
                explanationView.setImageResource(R.mipmap.replace_close);
                state=0;
                settingFlags=settingFlags-8;
            }else{
                explanationView.setImageResource(R.mipmap.replace_open);
                state=1;
                settingFlags=settingFlags+8;
            }
            if(listener!=null){
                listener.onExplanationStyleChanged(state);
            }
            edit.putInt("explanation",state).commit();
        }
        else {
            // Among the views wired in initSettings, only the five font views reach this branch,
            // so the TextView cast below holds for them.
            if (v.getId() == R.id.font_small) {
                fontIndex = 0;
            } else if (v.getId() == R.id.font_middle) {
                fontIndex = 1;
            } else if (v.getId() == R.id.font_common) {
                fontIndex = 2;
            } else if (v.getId() == R.id.font_big) {
                fontIndex = 3;
            } else if (v.getId() == R.id.font_large) {
                fontIndex = 4;
            }
            // Tapping the size already shown returns before anything is written.
            if (currentFont == fontIndex) {
                return;
            }
            // The old size goes back to the gray circle and message colour, the tapped one turns
            // red with white text, and currentFont then follows it.
            fontViews.get(currentFont).setBackgroundResource(R.drawable.gray_circle);
            fontViews.get(currentFont).setTextColor(context.getResources().getColor(R.color.msg_color));
            v.setBackgroundResource(R.drawable.red_round);
            ((TextView) v).setTextColor(context.getResources().getColor(R.color.white));
            currentFont = fontIndex;
            if (listener != null) {
                // Size changes are reported through onThemeChanged with the new index and stored
                // under font.
                listener.onThemeChanged(currentFont);
            }
            edit.putInt("font", fontIndex).commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_detail_setting, null);
        setContentView(view);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // Only binds the views; the listeners and the initial state come from initSettings.
        bindViews(view);
    }
}
