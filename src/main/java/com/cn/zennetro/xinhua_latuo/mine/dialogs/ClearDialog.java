/*
 * Asks the user to confirm clearing the app cache. On confirm it clears the cache through
 * CacheUtil, closes, and shows a success toast. onCreate inflates and styles the window, then
 * initViewsAndClearCache shows a progress bar, queries the cache size, and binds the cancel and
 * confirm buttons. Nothing is cleared until the confirm button is tapped.
 */
package com.cn.zennetro.xinhua_latuo.mine.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.utils.CacheUtil;
import com.cn.zennetro.xinhua_latuo.utils.ToastUtils;

public class ClearDialog extends Dialog {

    private Context context;
    private ProgressBar cacheProgress;
    private TextView contentView;
    /**
     * Assigned only by the one-argument constructor; onCreate calls getWindow() directly instead.
     */
    private Window window;


    /**
     * Only this constructor makes the dialog cancelable by outside touch and centers it; the other
     * constructors rely on the theme or on the arguments passed in.
     */
    public ClearDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        window = getWindow();
        window.setGravity(Gravity.CENTER);
    }

    public ClearDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public ClearDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    private void initViewsAndClearCache(View inflate) {
        cacheProgress = inflate.findViewById(R.id.progress_clear_cache);
        cacheProgress.setVisibility(View.VISIBLE);
        contentView = inflate.findViewById(R.id.tv_clear_content);


        // The progress bar is hidden only when the size query returns normally; if it throws, the
        // bar stays visible until cancel is tapped.
        try {
            CacheUtil.getTotalCacheSize(context);
            cacheProgress.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The message comes from a fixed string resource, not from the measured cache size.
        contentView.setText(context.getResources().getString(R.string.confirm_clear_cash));

        TextView cancel = inflate.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the bar before dismissing matters if this instance is shown again,
                // because onCreate does not run a second time and the views keep their state.
                cacheProgress.setVisibility(View.GONE);
                ClearDialog.this.dismiss();
            }
        });

        TextView sure = inflate.findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing runs on the UI thread inside the click, so the dialog closes and the
                // toast appears only after clearAllCache returns.
                CacheUtil.clearAllCache(context);
                ClearDialog.this.dismiss();
                ToastUtils.showGlobalToast(context.getString(R.string.clear_success));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Inflates from getContext(), the dialog's themed context, rather than from the stored
        // context field.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_clear_catch, null);
        setContentView(inflate);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        initViewsAndClearCache(inflate);
    }
}
