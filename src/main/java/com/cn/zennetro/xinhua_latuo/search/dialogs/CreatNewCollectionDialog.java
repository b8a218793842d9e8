/*
 * Asks for a folder name in a full-screen dialog and hands it to a CreateNewListener: confirm
 * passes the typed text, and cancel only notifies the listener and closes. The views exist only
 * after show runs onCreate, so setDialogTitle has to be called after show. setInitialName must
 * come before show, because bindViews reads it there.
 */
package com.cn.zennetro.xinhua_latuo.search.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.search.interfaces.CreateNewListener;
import com.cn.zennetro.xinhua_latuo.utils.ToastUtils;

public class CreatNewCollectionDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private String initialName;
    private TextView titleView, cancelView, sureView;
    private Window window;
    private EditText inputEdit;
    private CreateNewListener listener;

    public CreatNewCollectionDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        window = getWindow();
    }

    public CreatNewCollectionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public CreatNewCollectionDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_title);
        cancelView = (TextView) view.findViewById(R.id.cancel);
        sureView = (TextView) view.findViewById(R.id.sure);
        inputEdit = (EditText) view.findViewById(R.id.et_input_new_name);
        // The input takes focus as soon as it is bound, and a preset name is filled in with the
        // cursor placed after its last character.
        inputEdit.requestFocus();
        if (!TextUtils.isEmpty(initialName)) {
            inputEdit.setText(initialName);
            inputEdit.setSelection(inputEdit.getText().length());
        }
    }

    private void setupButtons() {

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons call the listener directly, so setListener has to run before either
                // button can be tapped.
                listener.cancel();
                dismiss();
            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input only shows a toast and keeps the dialog open. Any other
                // text is passed on untrimmed, so " notes " arrives with its spaces.
                if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                    ToastUtils.showGlobalToast(context.getResources().getString(R.string.input_file_name));
                } else {
                    listener.onConfirm(inputEdit.getText().toString());
                    dismiss();
                }
            }
        });
    }

    /**
     * 禁止输入空格
     */
    public static void setNoSpaceFilter(EditText editText) {
        // Replaces the field's existing filters with one that drops an insertion when its whole
        // source is a single space. Pasted text such as "a b" passes through unchanged, because
        // returning null keeps the source as it is.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (" ".equals(source.toString())) {
                    return "";
                }
                return null;
            }
        }});
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_new_collection, null);
        setContentView(view);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // Views are bound before the buttons are wired, since setupButtons uses them.
        bindViews(view);
        setupButtons();
    }

    /**
     * Required by the interface; the buttons use their own listeners set in setupButtons.
     */
    @Override
    public void onClick(View v) {

    }

    public void setListener(CreateNewListener l) {
        this.listener = l;
    }

    public void setInitialName(String initialName) {
        this.initialName = initialName;
    }

    public void setDialogTitle(String title) {
        titleView.setText(title);
    }
}
