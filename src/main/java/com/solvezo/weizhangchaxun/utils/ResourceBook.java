/*
 * Turns status codes into user messages, using a Properties table that is filled once, on first
 * lookup, from the string array R.array.api_codes. An unknown code falls back to the message for
 * -1000000, followed by a colon and the code.
 */
package com.solvezo.weizhangchaxun.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.common.WeiZhangException;

import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResourceBook extends Properties {
    private static final long serialVersionUID = -8429892529374900961L;
    private static ResourceBook codeBook = new ResourceBook();
    private static final String TAG = ResourceBook.class.getSimpleName();

    private ResourceBook() {
    }

    public static String getDefaultMessage(Context context) {
        String result = lookupCode("STATUS_CODE_" + "2020", context);
        if (result == null) {
            result = String.valueOf(lookupCode("STATUS_CODE_" + "-1000000", context)) + ":2020";
        }
        return result;
    }

    public static String getMessage(WeiZhangException ze, Context context) {
        String result = null;
        // An exception's own message wins over any code lookup. For code 42 with no entry, the
        // result is the -1000000 message plus ":42".
        if (ze.getErrorMessage() != null) {
            result = ze.getErrorMessage();
        } else {
            result = lookupCode("STATUS_CODE_" + ze.getExceptionCode(), context);
            if (result == null) {
                result = String.valueOf(lookupCode("STATUS_CODE_" + "-1000000", context)) + ":" + ze.getExceptionCode();
            }
        }
        return result;
    }

    private static String lookupCode(String key, Context context) {
        // Loading runs only while the table is empty and a context is given; with no context and
        // nothing loaded, every lookup gives null.
        if (codeBook.size() == 0 && context != null) {
            Resources resources = context.getResources();
            String[] strings = resources.getStringArray(R.array.api_codes);
            // Each entry must have the form name[code]=message, so "FOO[-12]=Bad input" stores
            // "Bad input" under STATUS_CODE_-12. A name without a bracketed integer throws
            // IllegalArgumentException.
            Pattern pattern = Pattern.compile("\\w+\\[(-?\\d+)\\]");
            int i = 0;
            while (i < strings.length) {
                String line = strings[i];
                int index = line.indexOf('=');
                String codeName = line.substring(0, index);
                String codeMsg = line.substring(index + 1);
                Matcher matcher = pattern.matcher(codeName);
                if (matcher.find()) {
                    String name = matcher.group(1);
                    // Parsing normalises the code, so [007] is stored as STATUS_CODE_7.
                    int code = Integer.parseInt(name);
                    codeBook.put("STATUS_CODE_" + code, codeMsg);
                    Log.d(TAG, String.valueOf(codeName) + "|" + code + "|" + codeMsg);
                    i++;
                } else {
                    throw new IllegalArgumentException("code book configure is error");
                }
            }
        }
        if (codeBook.containsKey(key)) {
            return codeBook.get(key).toString();
        }
        return null;
    }
}
