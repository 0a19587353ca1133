/*
 * A plain holder with no logic of its own: each field stays null or 0 until its setter is called
 * by whoever builds the app lists.
 */
package com.evralix.locklock.bean;

import android.graphics.drawable.Drawable;

/**
 * An installed app: label, icon, package name and the id used to sort the lists.
 */
public class AppInfo {
    private String appName;
    private Drawable appIncon;
    private String appPackageName;
    /**
     * Holds 0 until setAppId is called, so entries never given an id sort together.
     */
    private int appId;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getAppIncon() {
        return appIncon;
    }

    public void setAppIncon(Drawable appIncon) {
        this.appIncon = appIncon;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }
}
