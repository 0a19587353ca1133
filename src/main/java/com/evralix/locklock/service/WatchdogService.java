/*
 * Runs a background thread that polls the foreground package every 100 ms. When that package is in
 * the locked set, it launches LoginActivity and records in the "Lock" preferences that an unlock
 * is pending, with "finish" set to false and "lock" set to true. updateData builds the locked set
 * from installed non-system apps whose package name is stored as true in the app's shared
 * preferences. The askingForUnlock flag keeps the lock screen from being relaunched on every poll.
 * Both onDestroy and onTaskRemoved start the service again.
 */
package com.evralix.locklock.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evralix.locklock.MyApplication;
import com.evralix.locklock.activity.LoginActivity;
import com.evralix.locklock.bean.AppInfo;
import com.evralix.locklock.utils.AppInfoUtil;
import com.evralix.locklock.utils.TopActivityUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WatchdogService extends Service {

    /**
     * True once the lock screen has been launched for a locked app. It is cleared when an unlocked
     * app other than this one comes to the front, so returning to the locked app asks again.
     */
    private boolean askingForUnlock;
    /** Set by onDestroy; this instance's polling thread then ends. */
    private volatile boolean destroyed;
    /**
     * Static, so every service instance shares one list, and updateData rebuilds it in place. It
     * is copy-on-write, so the polling thread reads it safely while a screen rebuilds it.
     */
    private static List<String> lockAppPackageNames;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        updateData();
        // Lock screen shown when a locked app comes to the foreground
        final Intent unlockIntent = new Intent(this, LoginActivity.class);
        // Seeding from the persisted "lock" flag means a restarted service does not relaunch the
        // lock screen for a request that is still pending.
        askingForUnlock = MyApplication.getInstance().getSharedPreferences("Lock", MODE_PRIVATE).getBoolean("lock", false);
        new Thread() {
            @Override
            public void run() {
                // The flag is checked once per cycle, so after onDestroy the thread ends within
                // about one sleep interval.
                while (!destroyed) {
                    String packageName = TopActivityUtil.getTopAppName(MyApplication.getInstance());
                    Log.e("===packageName===",packageName);
                    Log.e("===packageName===",askingForUnlock+"");
                    Log.e("===packageName===",MyApplication.getInstance().getSharedPreferences("Lock",MODE_PRIVATE).getBoolean("finish",true)+"");
                    // While "finish" is false and "login_close" is unset, the lock screen is
                    // relaunched on every poll that sees a locked app, whatever askingForUnlock
                    // says. SINGLE_TOP keeps a copy already on top from being stacked again.
                    if (!MyApplication.getInstance().getSharedPreferences("Lock", MODE_PRIVATE).getBoolean("finish", true) && !MyApplication.getSharedPreferences().getBoolean("login_close", false)) {
                        if (!MyApplication.getSharedPreferences().getBoolean("login_close", false) && lockAppPackageNames.contains(packageName)) {
                            unlockIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(unlockIntent);
                            MyApplication.getInstance().getSharedPreferences("Lock", MODE_PRIVATE).edit().putBoolean("finish", false).commit();
                            askingForUnlock = true;
                            MyApplication.getInstance().getSharedPreferences("Lock", MODE_PRIVATE).edit().putBoolean("lock", true).commit();
                        }
                    } else {
                        Log.e("===packageName===","coming1");
                        boolean loginClosed = MyApplication.getSharedPreferences().getBoolean("login_close", false);
                        boolean settingClosed = MyApplication.getSharedPreferences().getBoolean("setting_close", false);
                        // For this package, while either "login_close" or "setting_close" is
                        // false, nothing is launched or reset, so the state stays as it was.
                        if ("com.tencent.mm".equals(packageName) && (!loginClosed || !settingClosed)) {
                            Log.e("===packageName===","coming2");
                        } else if (lockAppPackageNames.contains(packageName) && !askingForUnlock) {
                            Log.e("===packageName===","coming3");
                            unlockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(unlockIntent);
                            MyApplication.getInstance().getSharedPreferences("Lock", MODE_PRIVATE).edit().putBoolean("finish", false).commit();
                            askingForUnlock = true;
                            MyApplication.getInstance().getSharedPreferences("Lock", MODE_PRIVATE).edit().putBoolean("lock", true).commit();
                        } else if ((!lockAppPackageNames.contains(packageName) && !packageName.equals("com.evralix.locklock"))
                                || ("com.tencent.android.qqdownloader".equals(packageName) && lockAppPackageNames.contains("com.tencent.mobileqq"))) {
                            Log.e("===packageName===","coming4");
                            askingForUnlock = false;
                            MyApplication.getInstance().getSharedPreferences("Lock", MODE_PRIVATE).edit().putBoolean("lock", false).commit();
                        }
                    }
                    try {
                        // An interrupt is only printed, and the loop goes on polling.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }
    /**
     * Refills the one static list in place rather than replacing it, so a thread that is already
     * polling sees the new set on its next cycle.
     */
    public void updateData(){
        Log.e("updateData","coming");
        if(null == lockAppPackageNames ){
            lockAppPackageNames = new CopyOnWriteArrayList<>();
        }else {
            lockAppPackageNames.clear();
        }
        List<AppInfo> appInfos = AppInfoUtil.getAppInfo();
        SharedPreferences myShare = MyApplication.getSharedPreferences();
        for(AppInfo appInfo:appInfos){
            // This app's own package is never added, so it can't lock itself.
            if(!"com.evralix.locklock".equals(appInfo.getAppPackageName())) {
                // The preference key is the package name itself, and a missing key counts as
                // unlocked.
                if (myShare.getBoolean(appInfo.getAppPackageName(),false)) {
                    lockAppPackageNames.add(appInfo.getAppPackageName());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops this instance's polling and starts the service again whenever it is destroyed.
        super.onDestroy();
        destroyed = true;
        Intent lockService = new Intent(WatchdogService.this, WatchdogService.class);
        startService(lockService);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.e("TaskRemoved","removed");
        // Called when the app's task is removed; starting the service here keeps polling alive.
        Intent lockService = new Intent(WatchdogService.this, WatchdogService.class);
        startService(lockService);
    }

}
