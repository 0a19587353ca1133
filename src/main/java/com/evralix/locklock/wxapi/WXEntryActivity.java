/*
 * Each step of the login chain runs only from the previous request's response listener, so the
 * access token, profile and bind requests run strictly in order, one at a time. The first two are
 * GETs with Volley's default retries; the bind is a POST with no retries. All three share one
 * error listener. Every branch, including a bad answer, a missing field or a network error, ends
 * in finish, so the activity closes once the chain stops. WXPayEntryActivity reuses onCreate and
 * onNewIntent and replaces only onResp.
 */
package com.evralix.locklock.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evralix.locklock.MyApplication;
import com.evralix.locklock.R;
import com.evralix.locklock.utils.JSONUtil;
import com.evralix.locklock.utils.LockJSONObjectRequest;
import com.evralix.locklock.utils.LockRequestUtils;
import com.evralix.locklock.utils.StringUtil;
import com.evralix.locklock.utils.WeiXinUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.Map;

import org.json.JSONObject;

/**
 * WeChat returns here with the login answer. A granted answer's code is exchanged for the access
 * token and the user's profile, the account is bound on the server, and the open id and token
 * are saved. A refused or cancelled answer saves nothing.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Filled in getAccessToken with the app id, the secret and the one-time code, in that order.
     */
    private static final String URL_ACCESS_TOKEN =
            "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";
    /**
     * The placeholders take the access token first and the open id second, matching getUserInfo's
     * arguments.
     */
    private static final String URL_USER_INFO = "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s";

    /**
     * Shared by all three requests: any network or JSON parse error shows a toast and ends the
     * activity, so the rest of the chain is dropped.
     */
    private final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // The application context is used so the toast is not tied to this activity, which
            // finishes immediately after.
            Toast.makeText(MyApplication.getInstance(), R.string.error_network_server_error, Toast.LENGTH_SHORT).show();
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK parses WeChat's intent and calls back onReq or onResp on this object.
        WeiXinUtils.getInstence().getApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in line with the newest WeChat answer when the running
        // activity is reused.
        setIntent(intent);
        WeiXinUtils.getInstence().getApi().handleIntent(intent, this);
    }

    /**
     * Requests sent from WeChat are ignored; only answers drive this screen.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only a login answer with ERR_OK continues; any other answer type or error code closes
        // the screen at once.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            getAccessToken(((SendAuth.Resp) baseResp).code);
        } else {
            finish();
        }
    }

    private void getAccessToken(String code) {
        String url = String.format(URL_ACCESS_TOKEN, WeiXinUtils.APP_ID, WeiXinUtils.APP_SECRET, code);
        // Null params make this a GET with Volley's default retry policy.
        MyApplication.getInstance().addToRequestQueue(new LockJSONObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject token) {
                        String accessToken = JSONUtil.getString(token, "access_token");
                        // A token answer without an access_token ends the chain here, with nothing
                        // saved.
                        if (StringUtil.isEmpty(accessToken)) {
                            finish();
                        } else {
                            // The open id is taken from the token answer and used only to fetch
                            // the profile.
                            getUserInfo(accessToken, JSONUtil.getString(token, "openid"));
                        }
                    }
                }, errorListener), "http_tag_wx_access_token");
    }

    /**
     * accessToken is final so the response listener can pass it on to bindWechat.
     */
    private void getUserInfo(final String accessToken, String openId) {
        String url = String.format(URL_USER_INFO, accessToken, openId);
        MyApplication.getInstance().addToRequestQueue(new LockJSONObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject userInfo) {
                        // The presence of openid is the only check that the profile answer is
                        // usable.
                        if (StringUtil.isEmpty(JSONUtil.getString(userInfo, "openid"))) {
                            finish();
                        } else {
                            bindWechat(accessToken, userInfo);
                        }
                    }
                }, errorListener), "http_tag_wx_user_info");
    }

    private void bindWechat(final String accessToken, JSONObject userInfo) {
        // The open id is read again from the profile answer, and it is saved only after the server
        // accepts the bind.
        final String openId = JSONUtil.getString(userInfo, "openid");
        // UserId falls back to an empty string when it is absent from preferences; the arguments
        // must stay in the order getBindWechatParams takes them, with sex passed as an int.
        Map<String, String> reqParams = LockRequestUtils.getBindWechatParams(
                MyApplication.getSharedPreferences().getString("UserId", ""), openId,
                JSONUtil.getString(userInfo, "unionid"), accessToken,
                JSONUtil.getString(userInfo, "city"), JSONUtil.getString(userInfo, "province"),
                JSONUtil.getString(userInfo, "country"), JSONUtil.getString(userInfo, "language"),
                JSONUtil.getString(userInfo, "nickname"), JSONUtil.getInt(userInfo, "sex"),
                JSONUtil.getString(userInfo, "headimgurl"), 0);
        // This constructor sets the 20 s, no-retry policy, so the bind is posted at most once.
        MyApplication.getInstance().addToRequestQueue(new LockJSONObjectRequest(Request.Method.POST,
                "https://api.vendor.example/user_info.jsp", reqParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // A result of 0 is treated as success; any other value saves nothing but
                        // still closes the screen.
                        if (JSONUtil.getInt(jsonObject, "result") == 0) {
                            // commit writes synchronously, so the open id and token are stored
                            // before finish runs.
                            MyApplication.getSharedPreferencesEditor().putString("wxopenId", openId)
                                    .putString("lm_login_wx_at", accessToken).commit();
                        }
                        finish();
                    }
                }, errorListener), "http_tag_3_bind_wechat");
    }
}
