/*
 * Turns bytes into Base64 text bytes; NO_WRAP leaves out line breaks, so the output is one line.
 */
package com.solvezo.weizhangchaxun.utils;

import android.util.Base64;

/**
 * Encodes what a traffic site returned for the processData call: Base64 on one line.
 */
public final class ParamEncoder {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
