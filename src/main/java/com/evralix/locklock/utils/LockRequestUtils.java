/*
 * Static builders that return fresh HashMaps of form fields for server commands, each keyed by a
 * "cmd" value except getBuyLuckyNoParams and getPaymentVerifyParams. Most builders also add common
 * fields read at call time through MyApplication.getInstance() and AndroidUtil: package name, a
 * millisecond "random" stamp, channel, app version and SDK level. getVipBuyParams instead goes
 * through extendCommonParams, which also adds a stored token. The last group sends only cmd and
 * ids. The same cmd value appears in builders with different fields (for example "1", "2", "3",
 * "4" and "47"), so the other keys distinguish them.
 */
package com.evralix.locklock.utils;

import android.os.Build;

import com.evralix.locklock.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class LockRequestUtils {

    /**
     * Registration command 1. The root flag is "1" when AndroidUtil.isRootSystem() is true and "0"
     * otherwise. Null arguments are stored as null and later sent as "" by LockJSONObjectRequest.
     */
    public static Map<String, String> getRegisterUserParams(String user_id, String jpushId, String imei, String imsi,
                                                            String mac, String phone_model, String wx_open_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "1");
        params.put("user_id", user_id);
        params.put("jiguang_id", jpushId);
        params.put("imei", imei);
        params.put("imsi", imsi);
        params.put("mac", mac);
        params.put("phone_model", phone_model);
        params.put("root", Integer.toString(AndroidUtil.isRootSystem() ? 1 : 0));
        params.put("wx_open_id", wx_open_id);
        params.put("package_name", AndroidUtil.getPackageName(MyApplication.getInstance()));
        // A new millisecond timestamp on each call keeps repeated parameter sets distinct.
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(MyApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(MyApplication.getInstance())));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));
        return params;
    }

    /**
     * The keys match the first overload, but app_version comes from the argument and package_name
     * is the fixed "com.evralix.locklock" rather than being read from the running app.
     */
    public static Map<String, String> getRegisterUserParams(String user_id, String jpushId, String imei, String imsi,
                                                            String mac, String phone_model, String wx_open_id, int app_version) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "1");
        params.put("user_id", user_id);
        params.put("jiguang_id", jpushId);
        params.put("imei", imei);
        params.put("imsi", imsi);
        params.put("mac", mac);
        params.put("phone_model", phone_model);
        params.put("root", Integer.toString(AndroidUtil.isRootSystem() ? 1 : 0));
        params.put("wx_open_id", wx_open_id);
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(MyApplication.getInstance()));
        // String concatenation turns an int such as 12 into "12", the same as Integer.toString.
        params.put("app_version",app_version+"");
        params.put("package_name","com.evralix.locklock");
        return params;
    }

    /**
     * WeChat binding, command 3. Two ints are turned into strings: sex becomes wx_gender and
     * is_new_account becomes account_type. is_news is fixed at "2" here, while getGiftOpenParams
     * sends "1".
     */
    public static Map<String, String> getBindWechatParams(String user_id, String openid, String unionid,
                                                          String token, String city, String province, String country,
                                                          String language, String nickname, int sex, String headimgurl, int is_new_account) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "3");
        params.put("user_id", user_id);
        params.put("wx_open_id", openid);
        params.put("wx_union_id", unionid);
        params.put("wx_token", token);
        params.put("wx_city", city);
        params.put("wx_province", province);
        params.put("wx_country", country);
        params.put("wx_language", language);
        params.put("wx_nickname", nickname);
        params.put("wx_gender", sex + "");
        params.put("wx_headimg_url",headimgurl );
        params.put("account_type",is_new_account +"");
        params.put("is_news","2");
        params.put("package_name", AndroidUtil.getPackageName(MyApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(MyApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(MyApplication.getInstance())));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));


        return params;
    }

    //获取抽奖货品
    public static Map<String, String> getOnemallProductParams(String appKey) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "12");
        // The appKey argument is sent under wx_open_id.
        params.put("wx_open_id", appKey);
        params.put("package_name", AndroidUtil.getPackageName(MyApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(MyApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(MyApplication.getInstance())));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));
        return params;
    }

    //获取指定货品的历史记录
    //cmd：13  wx_open_id  goods_id  type  callback

    public static Map<String, String> getOnemallProductHistoryParams(String appKey, int goodsId, int type, String callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "13");
        params.put("wx_open_id", appKey);
        params.put("goods_id", Integer.toString(goodsId));
        params.put("type", Integer.toString(type));
        params.put("callback", callback);
        params.put("package_name", AndroidUtil.getPackageName(MyApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(MyApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(MyApplication.getInstance())));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));
        return params;
    }

    //获取指定抽奖货品的所有抽奖记录
    //cmd：15  wx_open_id  goods_round_id  callback

    public static Map<String, String> getOnemallProductParticipatesParams(String appkey, int round_id, String callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "15");
        params.put("wx_open_id", appkey);
        params.put("goods_round_id", Integer.toString(round_id));
        params.put("callback", callback);
        params.put("package_name", AndroidUtil.getPackageName(MyApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(MyApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(MyApplication.getInstance())));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));
        return params;
    }


    /**
     * Command 4 with an invite code and is_news "1". getAccountRecordParams also uses cmd "4", but
     * with a different set of keys.
     */
    public static Map<String, String> getGiftOpenParams(String appKey, String code) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "4");
        params.put("wx_open_id", appKey);
        params.put("invite_code", code);
        params.put("is_news", "1");
        params.put("package_name", AndroidUtil.getPackageName(MyApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(MyApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(MyApplication.getInstance())));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));
        return params;
    }

    //获取交易记录
    //wx_open_id
    //cp
    //type
    public static Map<String, String> getQueryAccountRecordsParams(String appKey, String cp, int type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "41");
        params.put("wx_open_id", appKey);
        params.put("cp", cp);
        params.put("type", Integer.toString(type));
        params.put("package_name", AndroidUtil.getPackageName(MyApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(MyApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(MyApplication.getInstance())));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));
        return params;
    }

    //查询待开奖的列表

    public static Map<String, String> getOnemallMyPendingParams(String appKey, String callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "17");
        params.put("wx_open_id", appKey);
        params.put("callback", callback);
        params.put("package_name", AndroidUtil.getPackageName(MyApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(MyApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(MyApplication.getInstance())));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));
        return params;
    }

    //获取已开奖的所有列表
    //cmd: 19
    //wx_open_id
    //callback

    public static Map<String, String> getOnemallMyOpenParams(String appKey, String callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "19");
        params.put("wx_open_id", appKey);
        params.put("callback", callback);
        params.put("package_name", AndroidUtil.getPackageName(MyApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(MyApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(MyApplication.getInstance())));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));
        return params;
    }

    //获取与本人相关的抽奖列表
    //cmd：20
    //wx_open_id
    //callback

    public static Map<String, String> getOnemallMyMineParams(String appKey, String callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "20");
        params.put("wx_open_id", appKey);
        params.put("callback", callback);
        params.put("package_name", AndroidUtil.getPackageName(MyApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(MyApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(MyApplication.getInstance())));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));
        return params;
    }

    //抽奖。使用零钱抽奖
    //wx_open_id
    //goods_round_id
    //count

    public static Map<String, String> getBuyLuckyNoParams(String appKey, int round_id, int count) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("wx_open_id", appKey);
        params.put("goods_round_id", Integer.toString(round_id));
        params.put("count", Integer.toString(count));
        params.put("package_name", AndroidUtil.getPackageName(MyApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(MyApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(MyApplication.getInstance())));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));
        return params;
    }

    //晒单请求
    public static Map<String, String> getUserPostsParams(int type, String callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "25");
        params.put("type", Integer.toString(type));
        params.put("callback", callback);
        params.put("package_name", AndroidUtil.getPackageName(MyApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(MyApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(MyApplication.getInstance())));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));
        return params;
    }

    //获取摇一摇页面信息
    //wx_open_id

    public static Map<String, String> getShakeConfigParams(String appKey) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "44");
        params.put("wx_open_id", appKey);
        params.put("package_name", AndroidUtil.getPackageName(MyApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(MyApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(MyApplication.getInstance())));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));
        return params;
    }

    /*
    摇一摇页面-摇红包
    wx_open_id
    */
    public static Map<String, String> getShakeParams(String appKey) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "45");
        params.put("wx_open_id", appKey);
        params.put("package_name", AndroidUtil.getPackageName(MyApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(MyApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(MyApplication.getInstance())));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));
        return params;
    }

    /*
    兑换摇一摇机会
     */
    public static Map<String, String> getExchangeShakeChanceParams(String appKey) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "47");
        params.put("wx_open_id", appKey);
        params.put("package_name", AndroidUtil.getPackageName(MyApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(MyApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(MyApplication.getInstance())));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));
        return params;
    }

    /**
     * 提交福利

     cmd: 47，
     openid：openID
     */
    public static Map<String, String> getFresherGiftParams(String openId) {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "47");
        params.put("wx_open_id", openId);
        params.put("package_name", AndroidUtil.getPackageName(MyApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(MyApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(MyApplication.getInstance())));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));
        return params;
    }

    /**

     * 获取转入转出记录

     cmd: 48，
     openid：openID
     */
    public static Map<String, String> getTransferRecordsParams(String openId) {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "48");
        params.put("wx_open_id", openId);
        params.put("package_name", AndroidUtil.getPackageName(MyApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(MyApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(MyApplication.getInstance())));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));
        return params;
    }


    /**
     * Command 2. The common fields here come from extendCommonParams, so the map gains a token but
     * has no android_version.
     */
    public static Map<String, String> getVipBuyParams(String user_id, String openid, int vip_type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "2");
        params.put("user_id", user_id);
        params.put("wx_open_id", openid);
        params.put("vip_type", Integer.toString(vip_type));
        extendCommonParams(params);
        return params;
    }

    /**
     * Reads the token stored under "lm_login_wx_at" in the app's shared preferences, using "" when
     * nothing is stored. It then adds package name, random, channel and app version, but not
     * android_version. It changes and returns the map it is given.
     */
    private static Map<String, String> extendCommonParams(Map<String, String> params) {
        String token = MyApplication.getInstance().getSharedPreferences().getString(
                "lm_login_wx_at", "");
        params.put("token", token);
        params.put("package_name", AndroidUtil.getPackageName(MyApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(MyApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(MyApplication.getInstance())));
        return params;
    }

    /**
     * There is no cmd key. Package name and app version are taken from the arguments, while random
     * and channel are filled in here. productId is sent as out_trade_no.
     */
    public static Map<String, String> getPaymentVerifyParams(String packageName, String productId, String appVer) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("package_name", packageName);
        params.put("out_trade_no", productId);
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(MyApplication.getInstance()));
        params.put("app_version", appVer);
        return params;
    }

    /**
     * Command 5 with only wx_open_id. None of the common fields are added.
     */
    public static Map<String, String> getUserInfoParams(String openId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "5");
        params.put("wx_open_id", openId);
        return params;
    }

    /**
     * Command 1 with only user_id. It shares the cmd value of getRegisterUserParams but has none
     * of its other keys.
     */
    public static Map<String, String> getDownloadUrlParams(String user_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "1");
        params.put("user_id", user_id);
        return params;
    }

    /**
     * Command 2. Here package_name comes from the argument, not from the running app.
     */
    public static Map<String, String> getNoticeInstallAppParams(String package_name, String user_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "2");
        params.put("package_name", package_name);
        params.put("user_id", user_id);
        return params;
    }

    /**
     * Command 7 with only user_id.
     */
    public static Map<String, String> getNoticeAddBalanceParams(String user_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "7");
        params.put("user_id", user_id);
        return params;
    }

    /**
     * Command 6 with only user_id.
     */
    public static Map<String, String> getHongbaoListParams(String user_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "6");
        params.put("user_id", user_id);
        return params;
    }

    //获取红包列表
    public static Map<String, String> getHongbaoListParamsforNew(String wx_openId, String inviteCode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "3");
        params.put("wx_open_id", wx_openId);
        params.put("invite_code", inviteCode);
        return params;
    }

    //获取红包记录列表
    public static Map<String, String> getAccountRecordParams(String wx_openId, String cp) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "4");
        params.put("wx_open_id", wx_openId);
        if (cp != null) {
            params.put("cp", cp);
        }
        return params;
    }

    /**
     * The "create" command sends the given string as url, with no user or common fields.
     */
    public static Map<String, String> getShareLinkUrlParams(String news) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "create");
        params.put("url", news);
        return params;
    }

}
