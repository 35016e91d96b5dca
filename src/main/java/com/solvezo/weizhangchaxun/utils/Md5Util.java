/*
 * Computes lowercase hex MD5 digests of strings, taking the bytes in the platform default charset.
 */
package com.solvezo.weizhangchaxun.utils;

import java.security.MessageDigest;

public final class Md5Util {
    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    public static String md5(String value) {
        String result = null;
        try {
            // A null value throws here, and the method returns null.
            result = new String(value);
            byte[] strTemp = result.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            result = toHex(md);
        } catch (Exception e) {
        }
        return result;
    }

    private static String toHex(byte[] digest) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            int digestI = digest[i];
            // Bytes are signed, so -1 becomes 255 and prints as "ff", while 10 prints as "0a";
            // each digest gives 32 characters.
            if (digestI < 0) {
                digestI += 256;
            }
            int d1 = digestI / 16;
            int d2 = digestI % 16;
            sb.append(String.valueOf(HEX_DIGITS[d1]) + HEX_DIGITS[d2]);
        }
        return sb.toString();
    }
}
