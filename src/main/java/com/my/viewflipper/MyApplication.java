/*
 * Keeps a static reference to the running Application, set in onCreate and returned by
 * getInstance.
 */
package com.my.viewflipper;

import android.app.Application;
import android.util.Log;

public class MyApplication extends Application {
	private static MyApplication mApplication = null;
	public static boolean floating_show = false;

	@Override
	public void onCreate() {
		super.onCreate();
		mApplication = this;
	}

	public static MyApplication getInstance() {
		// Before onCreate has run, it builds and keeps a new instance instead.
		if (mApplication == null) {
			Log.e("initData", "getInstance+null");
			mApplication = new MyApplication();
			return mApplication;
		} else {
			Log.e("initData", "getInstance+null");
			return mApplication;
		}
	}
}
