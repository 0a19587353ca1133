/*
 * Compares two objects by casting them to AppInfo and ordering by getAppId ascending. Arguments of
 * any other type throw ClassCastException.
 */
package com.evralix.locklock.utils;

import android.util.Log;

import com.evralix.locklock.bean.AppInfo;

import java.util.Comparator;

/**
 * 按 appId 升序排列
 */
public class SortUtil implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        AppInfo s1 = (AppInfo) o1;
        AppInfo s2 = (AppInfo) o2;
        if (s1.getAppId() > s2.getAppId())
            Log.e("==compare==", (s1.getAppId() > s2.getAppId()) + "");
        else if (s1.getAppId() < s2.getAppId())
            return -1;
        else
            return 0;
        // This line is reached only from the greater-than branch, after it logs, so s1 > s2 yields
        // 1.
        return 1;
    }
}
