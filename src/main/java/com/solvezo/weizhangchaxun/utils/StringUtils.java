/*
 * Small text checks, built on Android's TextUtils, and a sort key.
 */
package com.solvezo.weizhangchaxun.utils;

import android.text.TextUtils;

import java.util.Locale;

public final class StringUtils {

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * Non-empty and digits only, so Integer.parseInt may follow.
     */
    public static boolean isNumeric(String text) {
        // Null and empty text fail isNotEmpty first, which matters because isDigitsOnly returns
        // true for an empty string.
        return isNotEmpty(text) && TextUtils.isDigitsOnly(text);
    }

    public static boolean isDigits(String text) {
        return isNumeric(text);
    }

    /**
     * The text in upper case, used for its first letter by the alphabet index; "#" for no text.
     * No pinyin table is kept, so a Chinese character stands for itself.
     */
    public static String toPinyin(String text) {
        // For example, "abc" gives "ABC", and null or "" gives "#"; Locale.US keeps the result the
        // same whatever the device language.
        return isNotEmpty(text) ? text.toUpperCase(Locale.US) : "#";
    }
}
