/*
 * Shows the settings and profile screen, holding the user's nickname, balance, avatar and invite
 * code, plus rows that open other screens. After ButterKnife binds the views, init paints them
 * from the values cached in Config. onResume repaints and, when a stored WeChat openid exists,
 * posts a user-info request whose reply updates Config and repaints again. Most click handlers
 * read the openid afresh. An empty value starts WeChat login instead of the action. The public
 * static instance and updateBalance let other code reach the live fragment.
 */
package com.evralix.locklock.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.evralix.locklock.MyApplication;
import com.evralix.locklock.R;
import com.evralix.locklock.activity.AccountDetailActivity;
import com.evralix.locklock.activity.ShakeMainActivity;
import com.evralix.locklock.activity.WelcomeActivity;
import com.evralix.locklock.dialog.GetRewardDialog;
import com.evralix.locklock.utils.Config;
import com.evralix.locklock.utils.JSONUtil;
import com.evralix.locklock.utils.LockJSONObjectRequest;
import com.evralix.locklock.utils.LockRequestUtils;
import com.evralix.locklock.utils.WeiXinUtils;

import java.util.Map;

import org.json.JSONObject;

public class SetupSettingFragment extends Fragment {

    @Bind(R.id.rl_manage_app)
    RelativeLayout rlManageApp;
    @Bind(R.id.rl_modify_pwd)
    RelativeLayout rlModifyPwd;
    @Bind(R.id.rl_feedback)
    RelativeLayout rlFeedback;
    @Bind(R.id.rl_account_detail)
    RelativeLayout rlAccount;
    @Bind(R.id.iv_icon)
    RoundedImageView headerIcon;
    @Bind(R.id.tv_nick)
    TextView nickName;
    @Bind(R.id.tv_balance)
    TextView balance;
    @Bind(R.id.tv_invite_code)
    TextView tv_inviteCode;

    /**
     * Shared preferences from the application, read once at view creation.
     */
    private SharedPreferences mShare;
    /**
     * Cached openid. The empty string, the default for a missing key, means no WeChat login has
     * been stored.
     */
    private String strOpenid;
    /**
     * These three codes are the second argument to GetRewardDialog, one for each reward row.
     */
    private final int FOLLOW_WECHAT = 10011;
    private final int SHARE_FRIEND = 10022;
    private final int NEW_PEOPLE = 10088;
    /**
     * Overwritten on every onCreateView, so it points at the most recently created view of this
     * fragment.
     */
    public static SetupSettingFragment instance;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.layout_fragment_setting, container, false);
        // Binding has to come before init, which writes into the bound views.
        ButterKnife.bind(this, rootView);
        instance = this;
        mShare = MyApplication.getSharedPreferences();
        strOpenid = mShare.getString("wxopenId", "");

        init();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume because the stored openid can change while the fragment is off
        // screen.
        strOpenid =  MyApplication.getSharedPreferences().getString("wxopenId", "");
        if (!"".equals(strOpenid) && strOpenid != null) {
            // The request is asynchronous. The init call below paints the cached values at once,
            // and the reply repaints them later.
            getUserInfo();
        }
        Log.e("Response++++",strOpenid+"strOpenidOnresume");
        init();
    }

    /**
     * Each Config value is applied only when it is non-null. A null value leaves that view as it
     * already is.
     */
    private void init() {
        Log.e("Response++++",strOpenid+"strOpenid");
        Log.e("Response++++",Config.getInstance().nickName+"lkl");
        if(Config.getInstance().nickName!=null){
            nickName.setText(Config.getInstance().nickName);
            nickName.setTextColor(getResources().getColor(R.color.f6));
        }
        if(Config.getInstance().balance!=null){
            // The stored balance is an integer string divided by 100. For example, "1234" gives
            // 12.34 and shows "￥12.34". A non-integer string makes Integer.valueOf throw
            // NumberFormatException.
            balance.setText("￥"+Integer.valueOf(Config.getInstance().balance)/100f);
        }
        if(Config.getInstance().hearderUrl!=null){
            loadImg(Config.getInstance().hearderUrl);
        }
        if(Config.getInstance().inviteCode!=null){
            tv_inviteCode.setText(Config.getInstance().inviteCode);
        }
    }

    @OnClick(R.id.rl_manage_app)
    public void manageApp() {
        Intent intent_manage = new Intent(getContext(), WelcomeActivity.class);
        // The "tag" extra tells WelcomeActivity which of the two settings flows was chosen.
        intent_manage.putExtra("tag", "manageApp");
        startActivity(intent_manage);
    }

    @OnClick(R.id.rl_modify_pwd)
    public void modifyPwd() {
        Intent intent_modify = new Intent(getContext(), WelcomeActivity.class);
        intent_modify.putExtra("tag", "modifyPwd");
        startActivity(intent_modify);
    }

    @OnClick(R.id.rl_feedback)
    public void feedBack() {
        FeedbackAgent agent = new FeedbackAgent(getActivity());
        agent.startFeedbackActivity();
    }

    @OnClick(R.id.rl_share)
    public void shareToFriend() {
        MobclickAgent.onEvent(MyApplication.getInstance(), "lt_05");
        String strOpenid = MyApplication.getSharedPreferences().getString("wxopenId", "");
        // This check-then-act shape is the same in every reward and account handler. Without a
        // stored openid, the tap only starts WeChat login, and the user must tap again afterwards.
        if ("".equals(strOpenid)) {
            WeiXinUtils.getInstence().loginWithWechat();
        } else {
            GetRewardDialog dialog = new GetRewardDialog(getActivity(), SHARE_FRIEND);
            dialog.show();
        }
    }

    @OnClick(R.id.rl_account_detail)
    public void toAccountDetail() {
        MobclickAgent.onEvent(MyApplication.getInstance(), "lt_08");
        String strOpenid = MyApplication.getSharedPreferences().getString("wxopenId", "");
        if ("".equals(strOpenid)) {
            WeiXinUtils.getInstence().loginWithWechat();
        } else {
            Intent toAccountDetail = new Intent(getActivity(), AccountDetailActivity.class);
            startActivity(toAccountDetail);
        }
    }

    @OnClick(R.id.rl_code)
    public void code() {
        String strOpenid = MyApplication.getSharedPreferences().getString("wxopenId", "");
        if ("".equals(strOpenid)) {
            WeiXinUtils.getInstence().loginWithWechat();
        }
    }

    @OnClick(R.id.rl_follow)
    public void follow() {
        MobclickAgent.onEvent(MyApplication.getInstance(), "lt_04");
        String strOpenid = MyApplication.getSharedPreferences().getString("wxopenId", "");
        if ("".equals(strOpenid)) {
            WeiXinUtils.getInstence().loginWithWechat();
        } else {
            GetRewardDialog dialog = new GetRewardDialog(getActivity(), FOLLOW_WECHAT);
            dialog.show();
        }
    }

    @OnClick(R.id.rl_new_people)
    public void newPeopleGift() {
        MobclickAgent.onEvent(MyApplication.getInstance(), "lt_06");
        String strOpenid = MyApplication.getSharedPreferences().getString("wxopenId", "");
        if ("".equals(strOpenid)) {
            WeiXinUtils.getInstence().loginWithWechat();
        } else {
            GetRewardDialog dialog = new GetRewardDialog(getActivity(), NEW_PEOPLE);
            dialog.show();
        }
    }

    @OnClick(R.id.rl_shake)
    public void toShake() {
        MobclickAgent.onEvent(MyApplication.getInstance(), "lt_07");
        String strOpenid = MyApplication.getSharedPreferences().getString("wxopenId", "");
        if ("".equals(strOpenid)) {
            WeiXinUtils.getInstence().loginWithWechat();
        } else {
            Intent toShake = new Intent(getActivity(), ShakeMainActivity.class);
            startActivity(toShake);
        }
    }

    private void loadImg(String url){
        ImageLoader loader = MyApplication.getInstance().getVolleyImageLoader();
        // Volley's ImageLoader can call onResponse right away with a null bitmap on a cache miss
        // and then again when the image arrives, so the null check skips that first call.
        loader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
                if (imageContainer.getBitmap() != null)
                    headerIcon.setImageBitmap(imageContainer.getBitmap());
            }

            // Errors are ignored, and the icon keeps whatever image it already had.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }

    /**
     * Posts the openid-based user-info request. Only a reply with result 0 and a config.user
     * object is applied: it goes into Config and, while the fragment is still added, the views are
     * redrawn. Any other reply, and any network error, is dropped without notice.
     */
    private void getUserInfo() {
        Map<String, String> reqParams = LockRequestUtils.getUserInfoParams(strOpenid);
        // Volley delivers the listener calls on the main thread, so the views can be touched
        // directly.
        LockJSONObjectRequest objRequest = new LockJSONObjectRequest(Request.Method.POST, "https://lock-server.example/wx_lock.jsp", reqParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject != null) {
                    int result = JSONUtil.getInt(jsonObject, "result");
                    JSONObject config = JSONUtil.getJSON(jsonObject, "config");
                    JSONObject user = JSONUtil.getJSON(config, "user");
                    if (result == 0 && user != null) {
                        Config.getInstance().update(user.toString());
                        // The reply can arrive after the fragment has been detached, and init
                        // calls getResources, which needs an attached fragment.
                        if (isAdded())
                            init();
                    }
                 }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        // The request is queued with an empty tag.
        MyApplication.getInstance().addToRequestQueue(objRequest, "");
    }

    /**
     * Writes the given string as-is, without init's division by 100 and currency prefix, so the
     * caller must pass already formatted text.
     */
    public void updateBalance(String money){
        balance.setText(money);
    }

}
