package com.evralix.locklock.utils;

import android.content.Context;

/**
 * Downloads and installs promoted apps through the ad library's DownloadUtil.
 */
public class DownloadUtil extends com.my.viewflipper.util.DownloadUtil {

    /**
     * The task id names the file; the download itself is the library's.
     */
    public static long intoDownloadManager(Context context, String url, String dir, String fileName,
                                           String title, int id) {
        return intoDownloadManager(context, url, dir, fileName, title);
    }
}
