/*
 * Turns a gloss with separated senses into styled TextView text with red numerals and a font
 * chosen by script.
 */
package com.cn.zennetro.xinhua_latuo.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.cn.zennetro.xinhua_latuo.MyApplication;
import com.cn.zennetro.xinhua_latuo.R;

/**
 * 简释（✪分隔的义项）转带样式的文本
 */
public class ContentTransUtil {

    // 每个✪换成红色的序号①②…；含汉字的简释用宋体，否则用Times New Roman。列表项会复用，所以每次都要设置文本
    public static void setContent(String gloss, TextView target) {
        if (gloss == null) {
            target.setText("");
            return;
        }
        int red = target.getResources().getColor(R.color.theme_red_color);
        // Limit -1 keeps empty trailing parts, so "a✪b✪" becomes "a①b②" and the final numeral is
        // not lost.
        String[] senses = gloss.split("✪", -1);
        SpannableStringBuilder builder = new SpannableStringBuilder(senses[0]);
        for (int i = 1; i < senses.length; i++) {
            int start = builder.length();
            // Senses 1 to 20 use consecutive circled digits from U+2460; from 21 on it writes
            // plain "21.", still colored red.
            builder.append(i <= 20 ? String.valueOf((char) ('\u2460' + i - 1)) : i + ".");
            builder.setSpan(new ForegroundColorSpan(red), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(senses[i]);
        }
        boolean chinese = false;
        for (int i = 0; i < gloss.length() && !chinese; i++) {
            // Only the basic CJK Unified Ideographs block counts as Chinese; the loop stops at the
            // first match.
            chinese = Character.UnicodeBlock.of(gloss.charAt(i)) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS;
        }
        // 字体span是MyApplication里的单例，同一段文本只能挂一次，所以覆盖整段
        Object fontSpan = chinese ? MyApplication.getInstance().getSongSpan() : MyApplication.getInstance().getTimesSpan();
        builder.setSpan(fontSpan, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        target.setText(builder);
    }
}
