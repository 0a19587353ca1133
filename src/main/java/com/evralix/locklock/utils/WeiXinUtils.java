package com.evralix.locklock.utils;

import com.evralix.locklock.MyApplication;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's link to WeChat through the WeChat open SDK. The app id and secret are the
 * publisher's; the values here are placeholders.
 */
public class WeiXinUtils {
    public static final String APP_ID = "wx_app_id_placeholder";
    public static final String APP_SECRET = "wx_app_secret_placeholder";

    private static WeiXinUtils instance;
    private final IWXAPI api;

    private WeiXinUtils() {
        api = WXAPIFactory.createWXAPI(MyApplication.getInstance(), APP_ID, true);
        api.registerApp(APP_ID);
    }

    public static synchronized WeiXinUtils getInstence() {
        if (instance == null) {
            instance = new WeiXinUtils();
        }
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }

    /**
     * Asks WeChat to sign the user in; its answer comes back to wxapi.WXEntryActivity.
     */
    public void loginWithWechat() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "locklock_login";
        api.sendReq(req);
    }
}
