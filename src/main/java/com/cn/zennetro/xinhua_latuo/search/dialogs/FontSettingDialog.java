/*
 * Shows a full-screen, untitled dialog with five font-size choices and a close icon, highlights
 * the chosen size and reports each change. onCreate inflates the layout and binds the five text
 * views into fontTextViews from small to large, so a list position is the font index 0 to 4.
 * initSelection must run after that because it uses those views; it sets both indexes and attaches
 * the click listeners. A click moves the highlight from the last choice to the tapped view, calls
 * the listener with the new index and saves it under "font" in the "detailSetting" preferences.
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

public class FontSettingDialog extends Dialog implements View.OnClickListener{
    private DetailSettingListener listener;
    /**
     * lastFontIndex is the highlighted choice and fontIndex is the one picked by the current
     * click. They are equal between clicks, so an unchanged index means there is nothing to redraw
     * or save.
     */
    private int lastFontIndex, fontIndex;
    private TextView smallText, middleText, commonText, bigText, largeText;
    /**
     * bindViews fills this in index order, so position 0 is the small size and position 4 the
     * large one.
     */
    private List<TextView> fontTextViews = new ArrayList<>();
    private ImageView closeIcon;
    private Context context;
    private Window window;
    /**
     * 构造函数
     * @param context
     */
    public FontSettingDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        window = this.getWindow();
    }

    public FontSettingDialog(@NonNull Context context, int themeResId){
        super(context, themeResId);
        this.context = context;
    }

    public FontSettingDialog(@NonNull Context context, boolean cancelable,
                                @Nullable DialogInterface.OnCancelListener cancelListener){
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * Each call appends five more entries, so it must run once per dialog for list positions to
     * match font indexes; onCreate is where it runs.
     */
    private void bindViews(View viewMe) {
        smallText = viewMe.findViewById(R.id.font_small);
        middleText = viewMe.findViewById(R.id.font_middle);
        commonText=  viewMe.findViewById(R.id.font_common);
        bigText = viewMe.findViewById(R.id.font_big);
        largeText = viewMe.findViewById(R.id.font_large);
        closeIcon = viewMe.findViewById(R.id.close);

        fontTextViews.add(smallText);
        fontTextViews.add(middleText);
        fontTextViews.add(commonText);
        fontTextViews.add(bigText);
        fontTextViews.add(largeText);
    }

    /**
     * Expects an index from 0 to 4 and a dialog whose onCreate has run, because the views are
     * bound there. For example, 2 paints the common size red with white text and marks it as both
     * the current and the last choice.
     */
    public void initSelection(int index) {
        fontIndex = index;
        lastFontIndex = index;

        closeIcon.setOnClickListener(this);
        smallText.setOnClickListener(this);
        middleText.setOnClickListener(this);
        commonText.setOnClickListener(this);
        bigText.setOnClickListener(this);
        largeText.setOnClickListener(this);

        fontTextViews.get(index).setBackgroundResource(R.drawable.red_round);
        fontTextViews.get(index).setTextColor(context.getResources().getColor(R.color.white));
    }

    public void setListener(DetailSettingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("detailSetting",
                MyApplication.getInstance().MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // Closing leaves fontIndex unchanged, so the equality check below returns before anything
        // is redrawn or saved.
        if (v.getId() == R.id.close) {
            FontSettingDialog.this.dismiss();
        }else if (v.getId() == R.id.font_small) {
            fontIndex = 0;
        }else if (v.getId() == R.id.font_middle) {
            fontIndex = 1;
        }else if (v.getId() == R.id.font_common) {
            fontIndex = 2;
        }else if (v.getId() == R.id.font_big) {
            fontIndex = 3;
        }else if (v.getId() == R.id.font_large) {
            fontIndex = 4;
        }
        // Tapping the size that is already selected also stops here, with no listener call and no
        // preference write.
        if (lastFontIndex == fontIndex) {
            return;
        }
        // The previous choice gets the gray look back before the tapped view, one of the five text
        // views by now, is marked red.
        fontTextViews.get(lastFontIndex).setBackgroundResource(R.drawable.gray_circle);
        fontTextViews.get(lastFontIndex).setTextColor(context.getResources().getColor(R.color.msg_color));
        v.setBackgroundResource(R.drawable.red_round);
        ((TextView)v).setTextColor(context.getResources().getColor(R.color.white));
        // This is updated before notifying, so both the listener and the next click see the new
        // choice.
        lastFontIndex = fontIndex;
        if (listener != null) {
            listener.onFontSizeChanged(lastFontIndex);
        }
        // For example, tapping the large size stores 4 under "font".
        editor.putInt("font", fontIndex);

        editor.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because the platform
        // rejects the request once content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        //初始化自定义view layout文件
        View viewMe = LayoutInflater.from(getContext()).inflate(R.layout.dialog_font_settion, null);
        setContentView(viewMe);

        // 声明父layout中dialog的背景
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Together with the transparent background set above, this lets the inflated layout fill
        // the whole screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        // Binding the views here, after setContentView, is what lets initSelection work once the
        // dialog has been shown.
        bindViews(viewMe);
    }
}
