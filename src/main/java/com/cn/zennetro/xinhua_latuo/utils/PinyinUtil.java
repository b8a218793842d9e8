package com.cn.zennetro.xinhua_latuo.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数字声调拼音转声调符号拼音，如 ni3 → nǐ，hao3 → hǎo
 */
public class PinyinUtil {
    private static final String VOWELS = "aeiouüAEIOUÜ";
    // 与VOWELS一一对应，每行为1-4声
    private static final String[] TONES = {
            "āáǎà", "ēéěè", "īíǐì", "ōóǒò", "ūúǔù", "ǖǘǚǜ",
            "ĀÁǍÀ", "ĒÉĚÈ", "ĪÍǏÌ", "ŌÓǑÒ", "ŪÚǓÙ", "ǕǗǙǛ"};
    /**
     * Group 1 is the letters, including ü and ':' for the u: spelling, and group 2 is an optional
     * tone digit 0-5; spaces and other characters are not matched and pass through unchanged.
     */
    private static final Pattern SYLLABLE = Pattern.compile("([A-Za-züÜ:]+)([0-5]?)");

    // 逐个音节转换；没有元音的音节（如 m4）原样保留并加一个空格，由界面换成专用字形
    public static String formatPinyin(String numbered) {
        Matcher matcher = SYLLABLE.matcher(numbered);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            // u:, v and V become ü or Ü before the mark position is chosen.
            String syllable = matcher.group(1).replace("u:", "ü").replace("U:", "Ü").replace('v', 'ü').replace('V', 'Ü');
            int tone = matcher.group(2).isEmpty() ? 0 : Integer.parseInt(matcher.group(2));
            int index = markIndex(syllable);
            String result;
            if (index < 0) {
                // A match with no vowel keeps its original text; only a nonzero tone adds the
                // trailing space, so m4 becomes "m4 ".
                result = tone == 0 ? matcher.group() : matcher.group() + " ";
            } else if (tone < 1 || tone > 4) {
                result = syllable;
            } else {
                // Trace: hao3 gives index 1 ('a'), VOWELS index 0, TONES[0] character 2 'ǎ', so
                // hǎo; uppercase vowels pick the uppercase rows.
                char mark = TONES[VOWELS.indexOf(syllable.charAt(index))].charAt(tone - 1);
                result = syllable.substring(0, index) + mark + syllable.substring(index + 1);
            }
            // quoteReplacement makes '$' and '\' literal in the replacement text.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(result));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    // 标调位置：有a或e标在a/e上，有ou标在o上，否则标在最后一个元音上
    private static int markIndex(String syllable) {
        String lower = syllable.toLowerCase();
        if (lower.indexOf('a') >= 0) {
            return lower.indexOf('a');
        }
        if (lower.indexOf('e') >= 0) {
            return lower.indexOf('e');
        }
        if (lower.contains("ou")) {
            return lower.indexOf("ou");
        }
        // Example: liu2 has no a, e or ou, so the last vowel u gets the mark, giving liú.
        for (int i = lower.length() - 1; i >= 0; i--) {
            if (VOWELS.indexOf(lower.charAt(i)) >= 0) {
                return i;
            }
        }
        return -1;
    }
}
