/*
 * Shows a centered confirmation dialog with a title and two buttons, and hands each tap to an
 * OnDialogKeyListener instead of acting on it. Callers set the title and the listener, then show
 * the dialog. onCreate inflates the layout, makes the window borderless and full width, and wires
 * the buttons in initViews. Neither button dismisses the dialog, so the listener has to close it.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.interfaces.OnDialogKeyListener;

public class CancelCollectionDialog extends Dialog {

    /**
     * Kept so onCreate can inflate the layout from the context the caller passed in.
     */
    private Context context;
    private TextView cancelView;
    private TextView sureView;
    private TextView titleView;
    private ProgressBar progressBar;
    private String title;
    private OnDialogKeyListener keyListener;

    /**
     * Only this constructor enables cancelling on back press or outside touch and centers the
     * window; the other two leave that to the theme or to the flags passed in.
     */
    public CancelCollectionDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
    }

    public CancelCollectionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public CancelCollectionDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * Looks views up in the freshly inflated layout, so it runs only after setContentView. The
     * title is copied into the view once, here, so setDialogTitle takes effect only if called
     * before the dialog is first shown.
     */
    private void initViews(View inflate) {
        progressBar = inflate.findViewById(R.id.progress_clear_collection);
        titleView = inflate.findViewById(R.id.tv_dialog_title);
        cancelView = inflate.findViewById(R.id.tv_cancel);
        sureView = inflate.findViewById(R.id.tv_sure);

        titleView.setText(title);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                if (null != keyListener) {
                    keyListener.onDismiss();
                }
            }
        });

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping either button does nothing and the dialog stays
                // open.
                if (null != keyListener) {
                    keyListener.onConfirm();
                }
            }
        });
    }

    /**
     * The field is read on every click, so the listener can be replaced while the dialog is
     * showing.
     */
    public void setKeyListener(OnDialogKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    public void setDialogTitle(String dialogTitle) {
        this.title = dialogTitle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to come before setContentView; called afterwards, the window throws
        // an AndroidRuntimeException.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_cancel_collection, null);
        setContentView(inflate);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // MATCH_PARENT width replaces the default dialog width, and the height wraps the inflated
        // content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        initViews(inflate);
    }
}
