package com.evralix.locklock.utils;

import android.content.Context;

/**
 * Device and build values sent with the server requests, read by the ad library's AndroidUtil
 * from the running app.
 */
public class AndroidUtil extends com.my.viewflipper.util.AndroidUtil {

    public static String getImei(Context context) {
        return IMEI;
    }

    public static String getImsi(Context context) {
        return IMSI;
    }

    public static String getMac(Context context) {
        return MAC;
    }

    public static int getVersion(Context context) {
        return getVersionCode(context);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getUmengChannel(Context context) {
        return TAG;
    }
}
