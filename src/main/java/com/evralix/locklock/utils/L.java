/*
 * Logging entry points that mirror the Android log levels. Every v, d, i, w and e overload has an
 * empty body, so calls to them produce no output. toSD forwards to i.
 */
package com.evralix.locklock.utils;

import java.text.SimpleDateFormat;

/**
 * 仅跟日志相关的
 *
 */
public class L {
    private static final String TAG = "[LM-L]";
    private static final SimpleDateFormat sdf = new SimpleDateFormat(
            "yyyy-mm-dd hh:mm:ss");

    public static void v(String tag, String m) {
    }

    public static void v(String tag, String m, Throwable tr) {
    }

    public static void d(String tag, String m) {
    }

    public static void d(String tag, String m, Throwable tr) {
    }

    public static void i(String tag, String m) {
    }

    public static void i(String tag, String m, Throwable tr) {
    }

    public static void w(String tag, String m) {
    }

    public static void w(String tag, String m, Throwable tr) {
    }

    public static void e(String tag, String m) {
    }

    public static void e(String tag, String m, Throwable tr) {
    }

    /**
     * Routes through i, so it writes only if i is given a body.
     */
    public static void toSD(String tag, String m) {
        i(tag, m);
    }
}
