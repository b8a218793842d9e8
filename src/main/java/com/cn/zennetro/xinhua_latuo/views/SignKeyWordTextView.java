package com.cn.zennetro.xinhua_latuo.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.cn.zennetro.xinhua_latuo.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text view that colours the first match of the sign text in its own text.
 */
public class SignKeyWordTextView extends AppCompatTextView {
    //标记高亮文本
    private String signText;
    //标记高亮文本的颜色
    private int signTextColor;
    // No initialiser: the super constructor's setText has already set it, with any text from the
    // layout, before field initialisers would run.
    private String rawText;

    public SignKeyWordTextView(@NonNull Context context) {
        super(context);
    }

    public SignKeyWordTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    /**
     * Reads attributes by position: index 0 is the sign text, and index 1 is its colour, which
     * defaults to the normal text colour.
     */
    private void loadAttributes(AttributeSet attr) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attr, R.styleable.SignKeyWordTextView);
        signText = typedArray.getString(0);
        signTextColor = typedArray.getColor(1, getTextColors().getDefaultColor());
        typedArray.recycle();
    }

    private SpannableStringBuilder buildHighlightedText() {
        if (TextUtils.isEmpty(rawText)) {
            return new SpannableStringBuilder("");
        }
        if (TextUtils.isEmpty(signText)) {
            return new SpannableStringBuilder(rawText);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(rawText);
        ForegroundColorSpan foreColorSpan = new ForegroundColorSpan(signTextColor);
        // The whole sign text is searched for as literal text, and the span covers that match.
        Pattern pattern = Pattern.compile(Pattern.quote(signText));
        Matcher matcher = pattern.matcher(rawText);
        if (matcher.find()) {
            builder.setSpan(foreColorSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Unlike the two-argument constructor, this one does not read the attributes.
     */
    public SignKeyWordTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Re-applies the stored raw text so the highlight is rebuilt.
     */
    public void setSignText(String signText) {
        this.signText = signText;
        setText(rawText);
    }

    public void setSignTextColor(int signTextColor) {
        this.signTextColor = signTextColor;
        setText(rawText);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // The raw text is kept as a plain string so later sign changes can rebuild the spans. Null
        // text clears the view, as it does a TextView.
        rawText = text == null ? "" : text.toString();
        super.setText(buildHighlightedText(), type);
    }
}
