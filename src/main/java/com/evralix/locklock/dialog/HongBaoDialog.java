/*
 * Shows a red packet card that the user taps to claim cash. onCreate sizes the window to screen
 * width, and initView scales the card from it. A tap on the card calls open, which records an
 * analytics event and then either starts a WeChat login or sends the claim through
 * noticeAddBalance. A successful response swaps in the opened-packet background and shows the
 * amount and title from the response. It also pushes the balance to SetupSettingFragment when an
 * instance is set.
 */
package com.evralix.locklock.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.evralix.locklock.MyApplication;
import com.evralix.locklock.R;
import com.evralix.locklock.fragment.SetupSettingFragment;
import com.evralix.locklock.utils.JSONUtil;
import com.evralix.locklock.utils.LockJSONObjectRequest;
import com.evralix.locklock.utils.LockRequestUtils;
import com.evralix.locklock.utils.WeiXinUtils;

import java.util.Map;

import org.json.JSONObject;

public class HongBaoDialog extends Dialog {
    private Context mContext;
    @Bind(R.id.rl_reward)
    RelativeLayout rlReward;
    @Bind(R.id.ll_content)
    LinearLayout llContent;
    @Bind(R.id.tv_content)
    TextView tvContent;
    private int windowWidth;
    /**
     * strOpenId is read fresh from preferences on each tap. Only its emptiness is checked, and the
     * claim request does not send it.
     */
    private String strOpenId;
    /** Set once a claim is sent, so further taps send no other; a failed request clears it. */
    private boolean claimed;
    @Bind(R.id.tv_title)
    TextView title;
    @Bind(R.id.tv_account)
    TextView account;

    public HongBaoDialog(Context context) {
        super(context, R.style.dialog_style_bottom);
        mContext=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_hongbao);
        ButterKnife.bind(this);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        DisplayMetrics metric = getContext().getResources().getDisplayMetrics();
        lp.width = metric.widthPixels;
        lp.gravity= Gravity.CENTER;
        getWindow().setAttributes(lp);
        windowWidth = lp.width;
        initView();
    }

    private void initView(){
        ViewGroup.LayoutParams params = rlReward.getLayoutParams();
        // With a 1080 px screen the card is 864 by 1140, and the content block's top margin is
        // 1140/5 = 228 px.
        params.width=windowWidth*4/5;
        params.height=params.width*132/100;
        int mHeight=params.height/5;
        rlReward.setLayoutParams(params);

        // The ViewGroup.LayoutParams constructor copies only width and height, so rules and
        // margins from the XML are replaced by the ones set below.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(llContent.getLayoutParams());
        params1.setMargins(0, mHeight, 0, 0);
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        llContent.setLayoutParams(params1);
    }

    @OnClick(R.id.iv_close)
    public void close(){
        dismiss();
    }

    @OnClick(R.id.rl_reward)
    public void open(){
        //友盟事件统计
        MobclickAgent.onEvent(MyApplication.getInstance(), "lt_13");
        // Without a stored open id, the tap starts a WeChat login and claims nothing; another tap
        // is needed after login.
        strOpenId = MyApplication.getSharedPreferences().getString("wxopenId", "");
        if ("".equals(strOpenId))
            WeiXinUtils.getInstence().loginWithWechat();
        else
            noticeAddBalance();
    }

    @OnClick(R.id.btn_get_reward)
    public void gotIt(){
        // Sends no request. The amount on screen comes from noticeAddBalance's response.
        dismiss();
        Toast.makeText(MyApplication.getInstance(), "现金已打入你的账户", Toast.LENGTH_LONG).show();
    }

    private void noticeAddBalance() {
        final String userId = MyApplication.getSharedPreferences().getString("UserId", "");
        // A claim goes out only when this dialog has none pending or done and a UserId is stored.
        // An empty UserId returns with no message.
        if (!claimed && !"".equals(userId) && null != userId) {
            // The flag is set before queueing, so a second tap while the request is in flight
            // finds it true.
            claimed = true;
            Map<String, String> reqParams = LockRequestUtils.getNoticeAddBalanceParams(userId);
            LockJSONObjectRequest objRequest = new LockJSONObjectRequest(Request.Method.POST, "http://applock.example/wx_lock.jsp"
                    , reqParams, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    Log.e("==Response==", jsonObject.toString() + "***");
                    int result = JSONUtil.getInt(jsonObject, "result");
                    if (result == 0) {
                        rlReward.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.img_hongbao_open));
                        llContent.setVisibility(View.VISIBLE);
                        tvContent.setVisibility(View.GONE);
                        // amount is read as an int in hundredths and divided as a float, so 250
                        // shows as ￥2.5 and 200 as ￥2.0.
                        float amount = JSONUtil.getInt(jsonObject, "amount");
                        // The response's error_code string becomes the title text.
                        String strTitle= JSONUtil.getString(jsonObject, "error_code");
                        title.setText(strTitle);
                        account.setText("￥"+amount/100);
                        // SetupSettingFragment.instance is a static reference, so the balance
                        // there updates only while it is non-null.
                        if (SetupSettingFragment.instance != null)
                        {
                            SetupSettingFragment.instance.updateBalance("￥"+amount/100);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.e("==Response==", volleyError.toString() + "***");
                    // Clearing the flag lets the next tap retry. A non-zero result in onResponse
                    // leaves the flag set, so this dialog sends no further claim.
                    claimed = false;
                    if (volleyError instanceof TimeoutError) {
                        Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.error_network_timeout), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.error_network_server_error), Toast.LENGTH_SHORT).show();
                }
            });
            MyApplication.getInstance().addToRequestQueue(objRequest, "http_tag_2_notice_install_app");
        }
    }
}
