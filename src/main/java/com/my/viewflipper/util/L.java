/*
 * Logging helper whose methods all have empty bodies, so any call, such as HttpUtil's error
 * logging, produces no output and returns at once.
 */
package com.my.viewflipper.util;

/**
 * 自定义log工具类
 * 
 */
public class L {
	private static String TAG = "TBC";
	public static final boolean DEBUG = false;
	
	/**
	 * The private constructor leaves only the static methods to use.
	 */
	private L() {
	}

	public static void d(String msg, Throwable tr) {
	}

	public static void d(String msg) {
	}

	public static void v(String msg, Throwable tr) {
	}

	public static void v(String msg) {
	}

	public static void i(String msg, Throwable tr) {
	}

	public static void i(String msg) {
	}

	public static void e(String msg, Throwable tr) {
	}

	public static void e(String msg) {
	}

	public static void w(String msg, Throwable tr) {
	}

	public static void w(Throwable tr) {
	}

	public static void w(String msg) {
	}

	private static void println_file(int priority, String tag, String msg) {
	}
}
