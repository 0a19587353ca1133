package com.evralix.locklock.utils;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * String helpers of the app: the ad library's, plus screen-scaled text sizes and MD5.
 */
public class StringUtil extends com.my.viewflipper.util.StringUtil {
    /**
     * Text sizes are given for a screen 720 pixels wide.
     */
    private static final int DESIGN_WIDTH = 720;

    public static float getFontSize(Context context, int size) {
        return (float) size * context.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
    }

    public static String getMd5Value(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
