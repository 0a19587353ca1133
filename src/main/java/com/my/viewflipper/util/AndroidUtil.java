/*
 * Static Android helper collection that reads device identifiers, screen size, a channel tag and
 * whether the app is a system app once, in a static initializer, through the application context,
 * then exposes them as public static fields. Most methods fetch a system service from that same
 * context to query connectivity, storage, downloads, packages or memory, or to start intents and
 * show notifications, toasts and dialogs. Settings are read and written through one private
 * shared-preferences file. A cached root check and a counted partial wake lock keep state across
 * calls, so acquireWakeLock and releaseWakeLock must be called in pairs before the lock is freed.
 */
package com.my.viewflipper.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.my.viewflipper.MyApplication;
import com.my.viewflipper.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class AndroidUtil {
    // root state: -1 unknown, 0 not rooted, 1 rooted
    private final static int kSystemRootStateUnknow = -1;
    private final static int kSystemRootStateDisable = 0;
    private final static int kSystemRootStateEnable = 1;
    /**
     * Preferences file name used by every config_put and config_get overload, so values written
     * with or without an explicit Context land in the same store.
     */
    private final static String shared_preference_tag = "spt";
    /**
     * Single lock created lazily by acquireWakeLock and set back to null once released, so the
     * next acquire builds a fresh one.
     */
    private static PowerManager.WakeLock wakeLock;
    public static String MAC = "";
    /**
     * Holds the channel meta-data string read at class load; stays "" when there is no meta-data
     * bundle, and becomes null when the bundle exists but lacks the key.
     */
    public static String TAG = "";
    public static final String IMEI;
    public static final String IMSI;
    public static int DENSITY;
    public static int SCREEN_WIDTH_PIX;
    public static int SCREEN_HEIGH_PIX;
    /**
     * True when the installed package carries ApplicationInfo.FLAG_SYSTEM; left false if the
     * package lookup fails.
     */
    public static boolean ROM = false;
    /**
     * Caches the result of isRootSystem so the file scan runs at most until one answer is stored.
     */
    private static int systemRootState = kSystemRootStateUnknow;

    public static int NOTIFICATION_STATE = -1;
    /**
     * One entry per outstanding acquireWakeLock call; the lock is only released when this list
     * becomes empty.
     */
    private static LinkedList<String> wakeLockUsers;

    static {
        wakeLockUsers = new LinkedList<String>();

        // The initializer runs on first use of any member and dereferences getContext()
        // immediately, so the application instance must already exist; a null here throws inside
        // the initializer and leaves the class unusable.
        Log.e("initData", (getContext() != null) + "");
        TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        Log.e("initData", "2");

        // Both fields are final and assigned only here; either may hold null when telephony
        // reports no value.
        IMEI = tm.getDeviceId();
        IMSI = tm.getSubscriberId();

        // Screen metrics are captured once in pixels from the default display and are not
        // refreshed later, for example after rotation.
        DisplayMetrics metric = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metric);
        DENSITY = metric.densityDpi;
        SCREEN_WIDTH_PIX = metric.widthPixels;
        SCREEN_HEIGH_PIX = metric.heightPixels;
        // Any Exception or Error while reading Wi-Fi info is swallowed, leaving MAC as "".
        try {

            WifiManager wifi = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            MAC = info.getMacAddress();
        } catch (Exception e) {
        } catch (Error error) {
        }

        ApplicationInfo applicationInfo;
        try {
            applicationInfo = getContext().getPackageManager().getApplicationInfo(
                    getContext().getPackageName(), PackageManager.GET_META_DATA);

            if (applicationInfo != null && applicationInfo.metaData != null) {
                TAG = applicationInfo.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {

        }

        try {
            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            // Tests the system bit of the flags: a zero result means a normally installed app.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                ROM = false;
            } else {
                ROM = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Something went wrong
            e.printStackTrace();
        }
    }

    /**
     * get file extension
     *
     * @param fileUrl url
     * @return file extension
     */
    public static String getFileExtension(String fileUrl) {
        // Takes text after the last dot: "a/b.tar.gz" gives "gz", "name." gives "", and null,
        // empty or dot-free input gives "".
        if (fileUrl != null && fileUrl.length() > 0) {
            int i = fileUrl.lastIndexOf('.');

            if (i >= 0) {
                return fileUrl.substring(i + 1);
            }
        }

        return "";
    }

    public static boolean havePermission(Context ctx, String name) {
        boolean ret = false;
        try {
            // Throws SecurityException unless the calling process or this one holds the
            // permission, so reaching the next line means it is granted.
            ctx.enforceCallingOrSelfPermission(name, null);
            ret = true;
        } catch (SecurityException e) {
            ret = false;
        }

        return ret;
    }

    public static boolean isRootSystem() {
        // A cached answer from an earlier call is returned without touching the file system.
        if (kSystemRootStateEnable == systemRootState) {
            return true;
        } else if (kSystemRootStateDisable == systemRootState) {
            return false;
        }

        // Looks for an "su" binary in each of five directories; the first one found ends the scan.
        String kSuSearchPaths[] = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        try {
            for (int i = 0; i < kSuSearchPaths.length; i++) {
                File file = new File(kSuSearchPaths[i] + "su");
                if (file != null && file.exists()) {
                    systemRootState = kSystemRootStateEnable;
                    return true;
                }
            }
        } catch (Exception e) {
        }

        // Reached when no path matched or a check threw; the negative result is cached as well.
        systemRootState = kSystemRootStateDisable;

        return false;
    }

    /**
     * Network is connected
     *
     * @return true if any network is connected, else false
     */
    public static final boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true as soon as any network reports connected; a null array counts as not
        // connected.
        NetworkInfo[] netInfos = cm.getAllNetworkInfo();
        if (netInfos != null) {
            for (NetworkInfo ni : netInfos) {
                if (ni.isConnected()) {
                    return true;
                }
            }
        }

        return false;
    }

    public static void openBroswer(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        getContext().startActivity(intent);
    }

    public static final String getRoot() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static final String getCacheFilePath(Context ctx) {
        return ctx.getFilesDir().getAbsolutePath();
    }

    public static boolean isSdCardReady() {
        String state = Environment.getExternalStorageState();

        return state.equals(Environment.MEDIA_MOUNTED);
    }

    public static final String getConnectType() {
        String s = "not_connect";
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Result is "not_connect" when there is no active network, else the type name, an
        // underscore and the extra info, e.g. "WIFI_" followed by that info; a null extra info
        // appears as the text "null".
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null) {
            // type name + _ + extra info
            s = ni.getTypeName() + "_" + ni.getExtraInfo();
        }

        return s;
    }

    public static void config_put(Context ctx, String key, int value) {
        // Mode 0 is a private file, and commit writes synchronously, so the value is on disk
        // before the method returns.
        ctx.getSharedPreferences(shared_preference_tag, 0).edit().putInt(key, value).commit();
    }

    public static void config_put(Context ctx, String key, boolean value) {
        ctx.getSharedPreferences(shared_preference_tag, 0).edit().putBoolean(key, value).commit();
    }

    public static void config_put(Context ctx, String key, String value) {
        ctx.getSharedPreferences(shared_preference_tag, 0).edit().putString(key, value).commit();
    }

    public static void config_put(Context ctx, String key, float value) {
        ctx.getSharedPreferences(shared_preference_tag, 0).edit().putFloat(key, value).commit();
    }

    public static void config_put(Context ctx, String key, long value) {
        ctx.getSharedPreferences(shared_preference_tag, 0).edit().putLong(key, value).commit();
    }

    /**
     * These overloads use the application context but the same file, so they read and write the
     * same keys as the Context-taking versions.
     */
    public static void config_put(String key, long value) {
        getContext().getSharedPreferences(shared_preference_tag, 0).edit().putLong(key, value).commit();
    }

    public static void config_put(String key, boolean value) {
        getContext().getSharedPreferences(shared_preference_tag, 0).edit().putBoolean(key, value).commit();
    }

    public static boolean config_get(String key, boolean defValue) {
        return getContext().getSharedPreferences(shared_preference_tag, 0).getBoolean(key, defValue);
    }

    public static long config_get(String key, long defValue) {
        return getContext().getSharedPreferences(shared_preference_tag, 0).getLong(key, defValue);
    }

    public static boolean config_get(Context ctx, String key, boolean defValue) {
        return ctx.getSharedPreferences(shared_preference_tag, 0).getBoolean(key, defValue);
    }

    public static long config_get(Context ctx, String key, long defValue) {
        return ctx.getSharedPreferences(shared_preference_tag, 0).getLong(key, defValue);
    }

    public static float config_get(Context ctx, String key, float defValue) {
        return ctx.getSharedPreferences(shared_preference_tag, 0).getFloat(key, defValue);
    }

    public static String config_get(Context ctx, String key, String defValue) {
        return ctx.getSharedPreferences(shared_preference_tag, 0).getString(key, defValue);
    }

    public static void cancelNotifyAll() {
        NotificationManager nm = (NotificationManager) getContext().getSystemService(Activity.NOTIFICATION_SERVICE);
        nm.cancelAll(); // clear old notification
    }

    public static void cancelNotify(int id) {
        NotificationManager nm = (NotificationManager) getContext().getSystemService(Activity.NOTIFICATION_SERVICE);
        nm.cancel(id); // clear old notification
    }

    public static void showNotify(int id, PendingIntent pendingIntent, String title, String text, Bitmap bitmap,
                                  boolean can_cancel) {
        // can_cancel true makes the notification dismiss on tap; false makes it survive a
        // clear-all.
        showNotify(id, pendingIntent, title, text, bitmap, can_cancel ? Notification.FLAG_AUTO_CANCEL
                : Notification.FLAG_NO_CLEAR, 0);
    }

    private static void showNotify(int id, PendingIntent pendingIntent, String title, String text, Bitmap bitmap,
                                   int flags, int defaults) {
        try {
            // put data to notification
            NotificationManager nm = (NotificationManager) getContext()
                    .getSystemService(Activity.NOTIFICATION_SERVICE);

            // construct notification
            Notification notification = new Notification();
            notification.icon = R.drawable.icon_notify;
            // A flags value of 0 is turned into auto-cancel; the public overload never passes 0,
            // since both of its choices are non-zero.
            if (flags == 0) flags = Notification.FLAG_AUTO_CANCEL;
            if (flags != 0) notification.flags |= flags;
            notification.defaults = defaults;
            // The title, text and pendingIntent are set before the bitmap step because that step
            // writes into the contentView this call builds.
            notification.setLatestEventInfo(getContext(), title, text, pendingIntent);

            if (bitmap != null) {
                try {
                    // Looks up the platform's internal icon view id by reflection and puts the
                    // bitmap there; any failure is only logged and the notification is still
                    // posted without it.
                    Field field = Class.forName("com.android.internal.R$id").getField("icon");
                    if (field != null) {
                        int imageViewid = field.getInt(null);
                        if (imageViewid > 0) notification.contentView.setImageViewBitmap(imageViewid, bitmap);
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        L.d(e1.getMessage());
                    }
                }
            }
            // Any Exception or Error during building or posting is logged and swallowed, so
            // callers never see a failure.
            nm.notify(id, notification);
        } catch (Exception e) {
            L.d(e.getMessage());
        } catch (Error e) {
            L.d(e.getMessage());
        }
    }

    public static boolean isLockScreen() {
        KeyguardManager mKeyguardManager = (KeyguardManager) getContext().getSystemService(Context.KEYGUARD_SERVICE);
        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }

    @TargetApi(9)
    public static int getDownloadStatus(long id) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(id);
        DownloadManager downloadManager = (DownloadManager) getContext()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        // Queries by a single download id; a missing row leaves the result at STATUS_FAILED.
        Cursor c = downloadManager.query(query);

        int status = DownloadManager.STATUS_FAILED;
        if (c.moveToFirst()) {
            status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
        }
        // The cursor is closed on both paths before the status is returned.
        c.close();
        return status;
    }

    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            // A null or empty version name is turned into "", and a lookup failure also returns
            // "".
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            L.e(e.getMessage(), e);
        }

        return versionName;
    }


    private static Context getContext() {
        return MyApplication.getInstance();
    }

    public static LinkedList<String> getWakeLocks() {
        return wakeLockUsers;
    }

    public static synchronized void acquireWakeLock() {
        // The system lock is created and acquired only for the first user; later calls just add an
        // entry to the list.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TBC");
            wakeLock.acquire();
        }
        wakeLockUsers.offer("TBC");
    }

    public static synchronized void releaseWakeLock() {
        try {
            wakeLockUsers.poll();
            // Polling an empty list does nothing, so an extra release is harmless; the lock is
            // freed only when the last entry is removed and it is still held.
            if (wakeLockUsers.size() == 0 && wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
                wakeLock = null;
            }
        } catch (Exception e) {
            L.d(e.getMessage(), e);
        }
    }

    public static synchronized void releaseAllWakeLock() {
        try {
            // Drops every recorded user regardless of how many acquires happened, then frees the
            // lock if it is held.
            while (wakeLockUsers.size() > 0) {
                wakeLockUsers.poll();
            }
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
                wakeLock = null;
            }
        } catch (Exception e) {
            L.d(e.getMessage(), e);
        }
    }

    // version
    public static int getVersionCode(Context ctx) {
        int versionCode = 0;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            // Returns 0 when the package lookup fails.
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    // sdCard
    public static boolean sdCardExit() {
        String state = Environment.getExternalStorageState();

        return state.equals(Environment.MEDIA_MOUNTED);
    }

    // startVibrator
    public static void startVibrator(Context context, long milSecond) {
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(milSecond);
        } catch (Exception e) {

        }
    }

    // startActivitySetting
    public static void startActivitySetting(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        ComponentName componentName = null;
        // Build.VERSION.SDK is a string that is parsed here; API 10 and below open the wireless
        // settings screen, while newer levels open the main settings screen.
        if (Integer.parseInt(Build.VERSION.SDK) <= 10) {
            componentName = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
        } else {
            componentName = new ComponentName("com.android.settings", "com.android.settings.Settings");
        }

        intent.setComponent(componentName);
        context.startActivity(intent);
    }

    // skipBrowser
    public static void skipBrowser(Context context, String url) {
        if (url != null) {
            Intent messageIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + url));
            messageIntent.putExtra("url", "http://" + url);
            context.startActivity(messageIntent);
        }
    }

    // skipMail
    public static void skipMail(Context context, String mail) {
        if (mail != null) {
            Intent messageIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mail));
            context.startActivity(messageIntent);
        }
    }

    static Toast mToast = null;

    public static void toast(int resId, boolean longDuration) {
        // The previous toast is cancelled first so rapid calls replace each other instead of
        // queueing.
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }

        mToast = Toast.makeText(getContext(), resId, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        mToast.show();
    }

    public static void toast(String text, boolean longDuration) {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }

        mToast = Toast.makeText(getContext(), text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        mToast.show();
    }

    public static final void showResultDialog(Context context, String title, String msg) {
        if (msg != null) {
            // Commas become line breaks, so "a,b" is shown as two lines; a null message shows no
            // dialog.
            final String rmsg = msg.replace(",", "\n");
            Log.d("Util", rmsg);
            new AlertDialog.Builder(context).setTitle(title).setMessage(rmsg).setNegativeButton("知道了",
                    null).create().show();
        }
    }

    /**
     * 调整媒体音量（保持当前音量不变）
     */
    public static void setAudioVoice(Context context) {
        AudioManager mAudioManager = (AudioManager) context.getSystemService(
                Context.AUDIO_SERVICE);
        // ADJUST_SAME with flags 0 leaves the music stream level unchanged.
        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_SAME, 0);
    }

    public static LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(getContext());
    }

    public static View inflate(int layout_id) {
        // Inflating with a null root returns the layout's own root view, not attached to any
        // parent.
        return getLayoutInflater().inflate(layout_id, null);
    }

    /**
     * 隐藏输入法
     */
    public static void hideSoftInputFromWindow(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void clearAllNotification() {
        NotificationManager nm = (NotificationManager) getContext().getSystemService(Activity.NOTIFICATION_SERVICE);
        nm.cancelAll(); // clear old notification
    }

    public static void hideSoftKeyboard(Context context, EditText editText) {
        InputMethodManager m = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS keeps the keyboard open if the user explicitly forced it to show.
        m.hideSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void moveToBack(Activity activity) {
        // Climbs to the outermost parent activity before moving the task; passing true moves the
        // task back even when that activity is not the task root.
        while (activity.getParent() != null) {
            activity = activity.getParent();
        }
        activity.moveTaskToBack(true);
    }

    /**
     * One shared instance is filled on each getDisplayMetrics call, so every returned reference
     * shows the latest values.
     */
    private static DisplayMetrics dm = new DisplayMetrics();

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static boolean checkApkExist(String packageName) {
        boolean ret = false;
        if (!StringUtil.isEmpty(packageName)) {
            try {
                // Returns true only when the lookup succeeds; a package left with data after
                // uninstall also counts because of GET_UNINSTALLED_PACKAGES, and an empty name is
                // false.
                ApplicationInfo info = getContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                ret = true;
            } catch (PackageManager.NameNotFoundException e) {
                ret = false;
            }
        }

        return ret;
    }

    /**
     * Builds the same install intent as install without starting it; returns null if building it
     * throws.
     */
    public static Intent getInstall(String filename) {
        try {
            Uri packageURI = Uri.fromFile(new File(filename));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(packageURI, "application/vnd.android.package-archive");
            return intent;
        } catch (Exception e) {
            L.e(e.getMessage(), e);
        } catch (Error e) {
            L.e(e.getMessage(), e);
        }

        return null;
    }

    public static void install(String filename) {
        try {
            Uri packageURI = Uri.fromFile(new File(filename));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(packageURI, "application/vnd.android.package-archive");
            getContext().startActivity(intent);
        } catch (Exception e) {
            L.e(e.getMessage(), e);
        } catch (Error e) {
            L.e(e.getMessage(), e);
        }
    }

    public static void uninstall(String package_name) {
        try {
            // Opens the system uninstall prompt for the "package:" URI.
            Uri packageURI = Uri.parse("package:" + package_name);
            Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {
            L.e(e.getMessage(), e);
        } catch (Error e) {
            L.e(e.getMessage(), e);
        }
    }

    public static void open(String package_name) {
        // A null launch intent, for a package that is not installed or has no launcher activity,
        // does nothing.
        Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(package_name);
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }

    public static Date getInstallDate() {
        Date date = null;
        try {
            PackageInfo pi = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            // Uses the APK file's last-modified time as the install date; a failed lookup returns
            // null.
            String path = pi.applicationInfo.sourceDir;
            File file = new File(path);
            date = new Date(file.lastModified());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return date;
    }

    public static String getInstallPackages() {
        StringBuffer sb = new StringBuffer();
        List<PackageInfo> packs = getContext().getPackageManager().getInstalledPackages(0);
        for (PackageInfo package_info : packs) {
            sb.append("/" + package_info.packageName);
        }
        String result = sb.toString();
        // Each name is prefixed with "/", and the first slash is cut off, so ["a","b"] gives "a/b"
        // and an empty list gives "".
        return (result != null && result.trim().length() != 0) ? result.substring(1) : "";
    }

    public static String rand() {
        String s = "";
        try {
            StringBuilder sb = new StringBuilder();
            if (!StringUtil.isEmpty(TAG)) {
                // Each char is promoted to int before shifting and appended as decimal digits,
                // e.g. '5' (53) << 2 appends "212"; any exception returns the digits so far
                // discarded, giving "".
                sb.append(TAG.charAt(TAG.length() - 1) << 2);
            }
            if (!StringUtil.isEmpty(IMEI)) {
                sb.append(IMEI.charAt(IMEI.length() / 2) << 3);
            }
            if (!StringUtil.isEmpty(IMSI)) {
                sb.append(IMSI.charAt(IMSI.length() / 3) << 4);
            }
            s = sb.toString();
        } catch (Exception e) {
        }

        return s;
    }

    /**
     * 获取系统可用内存
     */
    public static long getSystemAvaialbeMemorySize() {
        ActivityManager mActivityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(memoryInfo);
        // Available memory is in bytes, as reported by ActivityManager.MemoryInfo.
        long memSize = memoryInfo.availMem;
        return memSize;
    }

    /**
     * 获取系统启动进程个数
     */
    public static int getSystemProcessSize() {
        ActivityManager mActivityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessList = mActivityManager.getRunningAppProcesses();
        // The number of running app processes is counted through StringUtil.size.
        return StringUtil.size(appProcessList);
    }
}
