/*
 * Shared constants: the preference file name, the numeric app id that getRecommendParams sends as
 * appId, page URLs, and preference keys for the WeChat lock settings.
 */
package com.evralix.locklock.utils;

public interface MyConstants {
	String PREFERENCE_FILE = "locklock_settings";
	int GLOBAL_APP_ID = 4;
	String HOST_SHAREARN="http://news.sharenews.example/";
	String URL_SHAREARN_PREFIX = HOST_SHAREARN+"news.jsp";
	
	
	String URL_HELP="http://data.helppages.example/baidujs/hongbao.html";

	String LOCK_STATUS_WECHAT = "lock_status_wechat";
	String PASSWORD_WECHAT = "lock_pwd_wechat";
	String FIRST_LOGIN = "lock_first_login";
}
