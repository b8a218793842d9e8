/*
 * Classifies strings by scanning them char by char or by matching regular expressions. The CJK
 * checks rest on the Unicode block test in isChineseChar; the pinyin, Latvian, digit and letter
 * checks are standalone patterns or loops. Every method is static and keeps no state, and each
 * public one calls trim, length or a matcher on its argument, so null throws NullPointerException.
 */
package com.cn.zennetro.xinhua_latuo.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 判断一个字符串是中文文字，还是中文发音拼音(带音调),还是拉脱维亚
 */
public class StringTypeCheckUtil {
    //中文
    private static final String cjkIdeographRegex = "[\u4e00-\u9fa5\u9fa6-\u9fcb\u3400-\u4d85"
            + "\u2f00-\u2fd5\u2e80-\u2ef3\uf900-\ufad9\ue815-\ue86f"
            + "\ue400-\ue5e8\ue600-\ue6cf\u31c0-\u31e3\u2ff0-\u2ffb"
            + "\ud840\udc00-\ud869\uded6\ud869\udf00-\ud86d\udf34\ud86d\udf40-\ud86e\udc1d"
            + "\ud86e\udc20-\ud873\udea1\ud873\udeb0-\ud87a\udfe0\ud880\udc00-\ud884\udf4a\ud87e\udc00-\ud87e\ude1d]";

    // 判断文字字符串是否含有中文
    public static boolean containsChinese(String s) {
        char c;
        // Scans backwards and stops at the first char isChineseChar accepts; an empty or all-blank
        // string returns false.
        for (int i = s.trim().length() - 1; i >= 0; i--) {
            c = s.trim().charAt(i);
            if (isChineseChar(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects every match of cjkIdeographRegex in order, each wrapped in single quotes, so two
     * matches X and Y give "'X''Y'", and no match gives an empty string.
     */
    public static String extractChineseChars(String input) {
        StringBuilder chineseCharsBuilder = new StringBuilder();
        Pattern pattern = Pattern.compile(cjkIdeographRegex);
        Matcher matcher = pattern.matcher(input);
        while (matcher.find()) {
            chineseCharsBuilder.append("'" + matcher.group() + "'");
        }

        return chineseCharsBuilder.toString();
    }
    
    // 获取最后一个汉字字符
    public static String lastChineseChar(String s) {
        String lastChar = null;
        char c;
        // Same backwards scan as containsChinese, but keeps the char found; null comes back when
        // none qualifies, empty input included.
        for (int i = s.trim().length() - 1; i >= 0; i--) {
            c = s.trim().charAt(i);
            if (isChineseChar(c)) {
                lastChar = c + "";
                break;
            }
        }
        return lastChar;
    }

    //  根据UniCode判断一个字符是否属于中文字符
    private static boolean isChineseChar(char c) {
        // Tests one UTF-16 char, so a supplementary character arrives as a surrogate outside every
        // listed block and is rejected; punctuation and fullwidth blocks count too, so a fullwidth
        // comma passes.
        Character.UnicodeBlock ub = Character.UnicodeBlock
                .of(c);

        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                // 判断是否是汉字
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                // 扩展
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                // 判断中文的集合符号
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                // 判断中文的符号
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            return true;
        }
        return false;
    }

    // 判断字符串是不是全是中文汉字
    public static boolean isAllChinese(String s) {
        char c;
        // A string that is empty after trimming has nothing to reject and yields true.
        for (int i = s.trim().length() - 1; i >= 0; i--) {
            c = s.trim().charAt(i);
            if (!isChineseChar(c)) {
                return false;
            }
        }
        return true;
    }

    //判断字符串是不是带声调的拼音
    public static boolean isPinyinWithTones(String input) {
         // Each syllable is ASCII letters plus one tone digit 1 to 5, later ones optionally led by
         // spaces: "ni3 hao3" and "ni3hao3" match, "ni hao3" fails.
         if(input.trim().matches("^[A-Za-z]+[1-5]([ A-Za-z]+[1-5])*$")){
             return true;
        }else {
             return false;
        }
    }


    /**
     * 判断字符串是否只由拉脱维亚字母组成
     *
     * @param str 需要判断的字符串，可以是小写或大写字母
     * @return 如果字符串只由拉脱维亚字母组成，则返回 true，否则返回 false
     */
    public static boolean isLatvianLetters(String str) {
       // Not trimmed, so surrounding spaces fail, and the + rejects an empty string; the class
       // omits Q, W, X and Y.
       return Pattern.matches("^[Aa\u0100\u0101BbCc\u010C\u010dDdEe\u0112\u0113FfGg\u0122\u0123"+
               "HhIi\u012A\u012BJjKk\u0136\u0137Ll\u013B\u013C" +
               "MmNn\u0145\u0146OoPpRr\u0156\u0157" +
               "Ss\u0160\u0161TtUu\u016A\u016BVvZz\u017D\u017E]+$", str);
    }

    // 判断字符串是不是全是数字
    public static boolean isAllDigits(String str) {
        int size = str.trim().length();
        // Character.isDigit accepts any Unicode decimal digit, not only 0 to 9; blank input
        // returns true.
        for (int i = size; --i >= 0; ) {
            if (!Character.isDigit(str.trim().charAt(i)))
                return false;
        }
        return true;
    }


   //判断字符串是不是带声调或不带声调的拼音
   public static boolean isPinyinSyllable(String input) {
        // One letter run with an optional single tone digit: "ma" and "ma3" match, "ma 3" and
        // "ni3hao3" do not.
        if(input.trim().matches("^[A-Za-z]+[1-5]?$")){
          return true;
       }else {
              return false;
       }
    }

    // 判断字符串是否包含数字、英文字母和特殊符号中的至少两个类别
    public static boolean hasMultipleCharKinds(String str) {
        // kinds is a bit set: 1 digit, 2 ASCII letter, 4 listed symbol; other chars add nothing.
        int kinds = 0;
        boolean result = false;
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i))) {
                kinds |= 0x01;
            } else if (isLatinLetter(str.charAt(i))) {
                kinds |= 0x02;
            }else if (" .@$!%*#_~?&^".contains(str.charAt(i)+"")){
                kinds|=0x04;
            }

            // True once two or more bits are set (3, 5, 6 or 7): "a1" stops at 3, while "abc"
            // stays at 2 and "!!" at 4, both false.
            if (kinds >= 3 && kinds != 4) {
                result = true;
                break;
            }
        }
        return result;
    }


    // 判断字符串是不是全是英文字母
    public static boolean isAllLetters(String str) {
        if(str.trim().matches("^[A-Za-z]+$")){
            return true;
        }else {
            return false;
        }
    }

    // 判断字符是否属于英文字母
    private static boolean isLatinLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

}
