/*
 * Tests the WeChat login entry activity through AppTest's signIn and loginAnswer: a granted login
 * saves the open id and token, while refused, cancelled or rejected logins save nothing.
 */
package com.evralix.locklock.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.evralix.locklock.AppTest;
import com.evralix.locklock.MyApplication;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.json.JSONObject;
import org.junit.Test;

public class WXEntryActivityTest extends AppTest {

    @Test
    public void aGrantedLoginBindsTheAccountAndSavesTheOpenIdAndToken() throws Exception {
        String openId = signIn("user-wx", "code-granted");
        SharedPreferences prefs = MyApplication.getSharedPreferences();
        assertTrue(openId.startsWith("o"));
        // The saved access token is 32 characters long.
        assertEquals(32, prefs.getString("lm_login_wx_at", "").length());
        JSONObject user = profile(openId);
        // The server's default nickname ends with the last four characters of the open id.
        assertEquals("微信用户" + openId.substring(openId.length() - 4), user.getString("wx_nickname"));
        assertEquals(7, user.getString("invite_code").length());
    }

    @Test
    public void aRefusedOrCancelledLoginSavesNothing() {
        // Denied and cancelled results must each finish the entry activity without storing an open
        // id.
        for (int errCode : new int[]{BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_USER_CANCEL}) {
            WXEntryActivity entry = loginAnswer("user-wx", errCode, "");
            assertTrue(entry.isFinishing());
        }
        assertEquals("", MyApplication.getSharedPreferences().getString("wxopenId", ""));
    }

    @Test
    public void aCodeWeChatRejectsSavesNothing() {
        // Redeems "code-used" once directly, so the activity's own exchange of the same code is
        // refused and both saved values stay empty.
        serverAnswer("/sns/oauth2/access_token", "code", "code-used");
        WXEntryActivity entry = loginAnswer("user-wx", BaseResp.ErrCode.ERR_OK, "code-used");
        waitFor("the end of the login", entry::isFinishing);
        assertEquals("", MyApplication.getSharedPreferences().getString("wxopenId", ""));
        assertEquals("", MyApplication.getSharedPreferences().getString("lm_login_wx_at", ""));
    }
}
