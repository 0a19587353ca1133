/*
 * Builds an AppInfo for each installed package that is not flagged as a system app, holding its
 * label, icon and package name. Seven named packages get fixed ids 0 through 6. Every other
 * package gets 10010 plus its position among the non-system apps.
 */
package com.evralix.locklock.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.evralix.locklock.MyApplication;
import com.evralix.locklock.bean.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppInfoUtil {
    private static final int DEFAULT_ID = 10010;
    public static List<AppInfo> getAppInfo() {
        List<AppInfo> appInfos = new ArrayList<>();
        List<String> pkgNames= new ArrayList<>();
        PackageManager pm = MyApplication.getInstance().getPackageManager();
        // Flag 0 asks for basic package info only, and the order is whatever the PackageManager
        // returns.
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        int i=0;
        for(PackageInfo packageInfo:packageInfos){
            Log.e("packageInfo",packageInfos.size()+"");
            // Packages with the FLAG_SYSTEM bit set are left out entirely and do not advance the
            // counter.
            if((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM ) == 0){
                AppInfo appInfo = new AppInfo();
                String appName = packageInfo.applicationInfo.loadLabel(pm).toString();
                String pkgName = packageInfo.packageName;
                Drawable appIcon = packageInfo.applicationInfo.loadIcon(pm);
                appInfo.setAppName(appName);
                appInfo.setAppIncon(appIcon);
                appInfo.setAppPackageName(pkgName);
                if("com.tencent.mm".equals(appInfo.getAppPackageName())){
                    appInfo.setAppId(0);
                } else if("com.tencent.mobileqq".equals(appInfo.getAppPackageName())){
                    appInfo.setAppId(1);
                } else if("com.sina.weibo".equals(appInfo.getAppPackageName())){
                    appInfo.setAppId(2);
                } else if("com.immomo.momo".equals(appInfo.getAppPackageName())){
                    appInfo.setAppId(3);
                } else if("com.youku.phone".equals(appInfo.getAppPackageName())){
                    appInfo.setAppId(4);
                } else if("com.mt.mtxx.mtxx".equals(appInfo.getAppPackageName())){
                    appInfo.setAppId(5);
                } else if("com.meitu.meiyancamera".equals(appInfo.getAppPackageName())){
                    appInfo.setAppId(6);
                } else {
                    // The counter also advances for packages with fixed ids, so default ids can
                    // skip values. For example, non-system apps X, com.tencent.mm and Y get 10010,
                    // 0 and 10012.
                    appInfo.setAppId(DEFAULT_ID+i);
                }
                i=i+1;
                appInfos.add(appInfo);
            }
        }
        return appInfos;
    }
}
