/*
 * Returns the lowercase hex MD5 of a string's default-charset bytes, or an empty string if MD5 is
 * unavailable.
 */
package com.dordevo.adx.sdk.rule;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {

    public static String md5(String src) {
        String result = "";
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.update(src.getBytes());
            int i;
            StringBuffer buf = new StringBuffer();
            byte[] b = m.digest();
            for (int offset = 0; offset < b.length; offset++) {
                // Bytes are signed, so adding 256 maps -1 to 255. Values under 16 get a leading
                // zero, so each byte gives exactly two hex digits, 32 in all.
                i = b[offset];
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(i));
            }
            result = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

}
