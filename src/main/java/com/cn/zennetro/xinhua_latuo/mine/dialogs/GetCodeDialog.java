/*
 * Shows a centered, full-width, borderless dialog built from the dialog_get_code layout. Its only
 * wired control is a close button that dismisses the dialog. onCreate sets the content first, then
 * initViews binds the button.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cn.zennetro.xinhua_latuo.R;

public class GetCodeDialog extends Dialog {

    private Context context;
    private Window window;
    private TextView closeView;

    /**
     * Only this constructor enables outside-touch cancelling and centers the window; the themed
     * and cancel-listener constructors do neither.
     */
    public GetCodeDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        window = getWindow();
        window.setGravity(Gravity.CENTER);
    }

    public GetCodeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public GetCodeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    private void initViews(View inflate) {
        // Searches the dialog's own content with findViewById rather than the inflate argument.
        // This works only because setContentView has already run; called earlier, the lookup
        // returns null.
        closeView = findViewById(R.id.tv_get_code_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetCodeDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Inflating with a null parent drops the root's layout_width and layout_height, which is
        // why setLayout below supplies the window size.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_get_code, null);

        setContentView(inflate);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        initViews(inflate);
    }
}
