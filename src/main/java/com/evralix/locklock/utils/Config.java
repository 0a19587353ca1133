/*
 * Holds one shared instance of user and system state parsed from server JSON, with public mutable
 * fields that callers read and write directly. update(String, boolean) parses a full payload. Its
 * nested "systemConfig", "user", "message", "vip_purchase_state" and "wx_recommend_info" objects,
 * plus top-level "current_time" and "user_number", are copied into most fields. update(String)
 * parses a flat user object into the last four profile fields. Neither update is synchronized.
 * Input that StringUtil.isEmpty reports as empty leaves every field as it was.
 */
package com.evralix.locklock.utils;

import android.util.Log;

import org.json.JSONObject;

public class Config {
    /**
     * Created eagerly when the class loads, so every getInstance call returns this same object.
     */
    private static Config INSTANCE = new Config();

    public String user_name = "";
    public String user_wx_openid = "";
    public String user_headimg = "";
    public String user_invite_code = "";
    /**
     * Comes from the top-level "current_time" key, not from any nested section.
     */
    public long current_time;
    public int user_balance;// 用户余额
    public int user_shake_left;// 抽奖次数
    public int user_state;// 用户状态
    public int user_vip_type;// vip类型
    public long user_vip_end_date;// vip过期时间(时间戳)
    public int user_invite_count;// 已邀请朋友数
    /**
     * Read from the "status_invite_get" key of the user section.
     */
    public int user_status_invite_get;
    public int user_status_flux_get;// 是否领取流量
    public int user_balance_nb;// 幸福豆
    /**
     * Read from the user section's "mailbox_new" key.
     */
    public int user_mailbox = 0;
    public int user_age = 0;// 年龄
    public int user_gender = 0;// 性别
    public String user_signature = "";// 签名
    public String user_province = "";// 省份
    public String user_city = "";// 城市
    public String user_album_1s = "";// 头像1小
    public String user_album_1h = "";// 头像1大
    public String user_album_2s = "";// 头像2小
    public String user_album_2h = "";// 头像2大
    public String user_album_3s = "";// 头像3小
    public String user_album_3h = "";// 头像3大
    public String user_album_4s = "";// 头像4小
    public String user_album_4h = "";// 头像4大
    /**
     * The four values come from "vip1" through "vip4" in the "vip_purchase_state" section.
     */
    public int vip_item_1;
    public int vip_item_2;
    public int vip_item_3;
    public int vip_item_4;
    public String notification_msg = "";
    public String notification_url = "";

    /**
     * Filled from "main_title", "sub_title" and "guide_img" in the "systemConfig" section.
     */
    public String yysc_main_title = "";
    public String yysc_sub_title = "";
    public String yysc_main_icon = "";

    public String bannerUrl = "";
    public String shareThumb = "";
    public String shareUrl = "";
    /**
     * These four are set only by the single-argument update. They are separate from user_name and
     * user_balance, even though they read the same "wx_nickname" and "balance" keys.
     */
    public String nickName;
    public String hearderUrl;
    /**
     * Kept as a String here, while user_balance reads the same key as an int.
     */
    public String balance;
    public String inviteCode;

    private Config() {
    }

    public static synchronized Config getInstance() {
        return INSTANCE;
    }

    public void update(String j, boolean flag) {
        if (!StringUtil.isEmpty(j)) {
            JSONObject config = JSONUtil.getJSON(j);
            current_time = JSONUtil.getLong(config, "current_time");
            JSONObject jsConfig = JSONUtil.getJSON(config, "systemConfig");
            yysc_main_title = JSONUtil.getString(jsConfig, "main_title");
            yysc_sub_title = JSONUtil.getString(jsConfig, "sub_title");
            yysc_main_icon = JSONUtil.getString(jsConfig, "guide_img");

            // The same variable is reused for each section in turn, so every block below reads
            // from the section fetched just before it.
            jsConfig = JSONUtil.getJSON(config, "user");
            user_name = JSONUtil.getString(jsConfig, "wx_nickname");
            user_status_invite_get = JSONUtil.getInt(jsConfig,
                    "status_invite_get");
            user_vip_type = JSONUtil.getInt(jsConfig, "vip");
            user_wx_openid = JSONUtil.getString(jsConfig, "wx_open_id");
            user_balance = JSONUtil.getInt(jsConfig, "balance");
            user_vip_end_date = JSONUtil.getLong(jsConfig, "vip_end_time");
            user_headimg = JSONUtil.getString(jsConfig, "wx_headimg_url");
            user_invite_count = JSONUtil.getInt(jsConfig, "invite_count");
            user_status_flux_get = JSONUtil.getInt(jsConfig,
                    "status_flux_get");
            user_state = JSONUtil.getInt(jsConfig, "status");
            user_balance_nb = JSONUtil.getInt(jsConfig, "balance_nb");
            user_invite_code = JSONUtil.getString(jsConfig, "invite_code");
            user_mailbox = JSONUtil.getInt(jsConfig, "mailbox_new");

            user_age = JSONUtil.getInt(jsConfig, "age");
            user_gender = JSONUtil.getInt(jsConfig, "gender");
            user_signature = JSONUtil.getString(jsConfig, "signature");
            user_province = JSONUtil.getString(jsConfig, "province");
            user_city = JSONUtil.getString(jsConfig, "city");
            user_album_1s = JSONUtil.getString(jsConfig, "img1_s");
            user_album_1h = JSONUtil.getString(jsConfig, "img1_h");
            user_album_2s = JSONUtil.getString(jsConfig, "img2_s");
            user_album_2h = JSONUtil.getString(jsConfig, "img2_h");
            user_album_3s = JSONUtil.getString(jsConfig, "img3_s");
            user_album_3h = JSONUtil.getString(jsConfig, "img3_h");
            user_album_4s = JSONUtil.getString(jsConfig, "img4_s");
            user_album_4h = JSONUtil.getString(jsConfig, "img4_h");

            jsConfig = JSONUtil.getJSON(config, "message");
            notification_msg = JSONUtil.getString(jsConfig, "msg_content");
            notification_url = JSONUtil.getString(jsConfig, "msg_url");

            jsConfig = JSONUtil.getJSON(config, "vip_purchase_state");
            vip_item_1 = JSONUtil.getInt(jsConfig, "vip1");
            vip_item_2 = JSONUtil.getInt(jsConfig, "vip2");
            vip_item_3 = JSONUtil.getInt(jsConfig, "vip3");
            vip_item_4 = JSONUtil.getInt(jsConfig, "vip4");

            // The draw count comes from the top-level "user_number" key, not from the user
            // section.
            user_shake_left = JSONUtil.getInt(config, "user_number");

            jsConfig = JSONUtil.getJSON(config, "wx_recommend_info");
            // Only this section is null-checked. When it yields null, the banner and share fields
            // keep their earlier values instead of being overwritten.
            if (jsConfig != null) {
                bannerUrl = JSONUtil.getString(jsConfig,
                        "wx_recommend_info_banner");
                shareThumb = JSONUtil.getString(jsConfig,
                        "wx_recommend_info_wximg");
                shareUrl = JSONUtil.getString(jsConfig,
                        "wx_recommend_info_url");
            }
        }
    }

    public void update(String j) {
        if (!StringUtil.isEmpty(j)) {
            JSONObject user = JSONUtil.getJSON(j);
            nickName = JSONUtil.getString(user, "wx_nickname");
            hearderUrl = JSONUtil.getString(user, "wx_headimg_url");
            balance = JSONUtil.getString(user, "balance");
            inviteCode = JSONUtil.getString(user, "invite_code");
            Log.e("Response++++",inviteCode);
        }
    }
}
