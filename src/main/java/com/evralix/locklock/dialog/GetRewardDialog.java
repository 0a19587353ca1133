/*
 * Shows a reward popup in one of three modes, chosen by the type passed to the constructor: follow
 * a WeChat account, share to the timeline, or claim a newcomer bonus with an invite code. onCreate
 * binds the layout and stretches the window to screen width. initView then scales the card from
 * that width and fills in the mode's text. getReward either starts a WeChat login or runs the
 * mode's action, and it always dismisses. The newcomer claim's success callback fetches the
 * pending red packet count and opens one HongBaoDialog per packet.
 */
package com.evralix.locklock.dialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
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
import com.evralix.locklock.MyApplication;
import com.evralix.locklock.R;
import com.evralix.locklock.utils.Config;
import com.evralix.locklock.utils.JSONUtil;
import com.evralix.locklock.utils.LockJSONObjectRequest;
import com.evralix.locklock.utils.LockRequestUtils;
import com.evralix.locklock.utils.ShareToTimelineUtil;
import com.evralix.locklock.utils.WeiXinUtils;

import java.util.Map;

import org.json.JSONObject;

public class GetRewardDialog extends Dialog {
    /**
     * mContext is what the network callbacks and toWechat use, and they run after getReward has
     * already dismissed the dialog.
     */
    private Context mContext;
    @Bind(R.id.rl_reward)
    RelativeLayout rlReward;
    @Bind(R.id.tv_title)
    TextView title;
    @Bind(R.id.ll_content)
    LinearLayout llContent;
    @Bind(R.id.tv_explain)
    TextView explain;
    @Bind(R.id.et_code)
    EditText code;
    @Bind(R.id.tv_content)
    TextView tvContent;
    private int windowWidth;
    /**
     * Zero comes from the one-argument constructor. Zero, or any value other than the three codes
     * below, leaves the layout's own texts in place, and for a logged-in user getReward then only
     * dismisses.
     */
    private int mType=0;
    /**
     * These mode codes are compared in both initView and getReward, so a new mode needs a branch
     * in each method.
     */
    private final int FOLLOW_WECHAT=10011;
    private final int SHARE_FRIEND=10022;
    private final int NEW_PEOPLE=10088;

    public GetRewardDialog(Context context) {
        super(context, R.style.dialog_style_bottom);
        mContext=context;
    }

    public GetRewardDialog(Context context,int type) {
        super(context, R.style.dialog_style_bottom);
        mContext=context;
        mType=type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_get_reward);
        // Binding must follow setContentView because the views are looked up in the inflated
        // content. initView must come last because it needs both the bound fields and windowWidth.
        ButterKnife.bind(this);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the current attributes keeps the style's settings; only width and gravity are
        // changed here.
        lp.copyFrom(getWindow().getAttributes());
        DisplayMetrics metric = getContext().getResources().getDisplayMetrics();
        lp.width = metric.widthPixels;
        lp.gravity=Gravity.CENTER;
        getWindow().setAttributes(lp);
        windowWidth = lp.width;
        initView();
    }

    private void initView(){
        ViewGroup.LayoutParams params = rlReward.getLayoutParams();
        // Card sizing from a 1080 px screen: width is 864, height is 864*132/100 = 1140 after
        // integer division, the title's top margin is 1140/14 = 81, and the content's bottom
        // margin is 1140/6 = 190.
        params.width=windowWidth*4/5;
        params.height=params.width*132/100;
        int mHeightTitle,mHeightContent;
        mHeightTitle=params.height/14;
        mHeightContent=params.height/6;
        rlReward.setLayoutParams(params);

        // This constructor takes a plain ViewGroup.LayoutParams, so only width and height carry
        // over from the XML. Any rules or margins set there are replaced by the ones added below.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(title.getLayoutParams());
        params1.setMargins(0, mHeightTitle, 0, 0);
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        title.setLayoutParams(params1);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(llContent.getLayoutParams());
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params2.setMargins(0, 0, 0, mHeightContent);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        llContent.setLayoutParams(params2);

        if(mType!=0){
            switch (mType){
                case FOLLOW_WECHAT:
                    title.setText("关注\"牛牛神器\"\n   微信公众号");
                    explain.setText("回复【#7位安全码#】");
                    break;
                case SHARE_FRIEND:
                    title.setText("分享好友得现金");
                    tvContent.setText("￥2.00");
                    explain.setText("分享朋友圈,好友下载得奖励");
                    break;
                case NEW_PEOPLE:
                    title.setText("新人礼红包");
                    explain.setVisibility(View.GONE);
                    // Only the newcomer mode shows the invite-code field that getReward reads.
                    code.setVisibility(View.VISIBLE);
                    break;
            }
        }


    }

    @OnClick(R.id.iv_close)
    public void close(){
        dismiss();
    }

    @OnClick(R.id.btn_get_reward)
    public void getReward(){
        String localId = MyApplication.getSharedPreferences().getString("UserId", "");
        // An empty stored UserId starts the WeChat login. The dialog still closes at the end of
        // this method, so no reward action is taken on this tap.
        if("".equals(localId)){//先登录
            WeiXinUtils.getInstence().loginWithWechat();
        }else{
            if(mType==SHARE_FRIEND) {
                //分享到朋友圈
                getShareLinkUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.evralix.locklock");
            }else if(mType==FOLLOW_WECHAT){//关注公众号
                Toast.makeText(mContext,"关注\"牛牛神器\"微信公众号就能获得奖励",Toast.LENGTH_LONG).show();
                // The invite code from Config replaces the current clipboard text before WeChat is
                // opened.
                ClipboardManager c = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                String configCode= Config.getInstance().inviteCode;
                c.setText(configCode);
                toWechat();
            }else if(mType==NEW_PEOPLE){//新人红包
                // The newcomer claim needs a WeChat open id in addition to the user id. Without
                // one, the login starts instead and nothing is sent.
                String strOpenId = MyApplication.getSharedPreferences().getString("wxopenId", "");
                String inviteCode = String.valueOf(code.getText());
                if ("".equals(strOpenId))
                    WeiXinUtils.getInstence().loginWithWechat();
                else
                    noticeAddBalanceforNew(strOpenId,inviteCode);
            }
        }
        // Dismiss runs on every path, before any queued request answers. Because of this, the
        // callbacks touch no views of this dialog and use mContext instead.
        dismiss();
    }

    /**
     * 启动微信
     */
    private void toWechat(){
        // WeChat's launcher screen is opened by explicit component. FLAG_ACTIVITY_NEW_TASK lets
        // mContext start it even when mContext is not an Activity.
        Intent intent=new Intent();
        ComponentName cmp=new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        mContext.startActivity(intent);
    }

    private void noticeAddBalanceforNew(String strOpenId,String inviteCode) {
        // Posts the open id and the entered invite code. Only a result of 0 goes on to
        // getHongbaoList; any other result ends with no message. The queue tag is the same string
        // HongBaoDialog uses for its claim.
        Map<String, String> reqParams = LockRequestUtils.getHongbaoListParamsforNew(strOpenId,inviteCode);
        LockJSONObjectRequest objRequest = new LockJSONObjectRequest(Request.Method.POST, "http://applock.example/wx_lock.jsp"
                , reqParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.e("==Response==", jsonObject.toString() + "***");
                int result = JSONUtil.getInt(jsonObject, "result");
                if (result == 0) {
                    getHongbaoList();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A timeout gets its own message. Every other Volley error, including error
                // responses from the server, shows the generic server message.
                if (volleyError instanceof TimeoutError){
                    Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.error_network_timeout), Toast.LENGTH_SHORT).show();
                }else
                    Toast.makeText(MyApplication.getInstance(),MyApplication.getInstance().getString(R.string.error_network_server_error),Toast.LENGTH_SHORT).show();
            }
        });
        MyApplication.getInstance().addToRequestQueue(objRequest, "http_tag_2_notice_install_app");
    }


    /**
     * Asks the server how many red packets the stored user has pending and shows that many
     * dialogs.
     */
    private void getHongbaoList() {

        final String userId = MyApplication.getSharedPreferences().getString("UserId", "");
        // Runs only when a UserId is stored; otherwise no request is made and no packet dialog
        // appears.
        if (!"".equals(userId) && null != userId) {
            Map<String, String> reqParams = LockRequestUtils.getHongbaoListParams(userId);
            LockJSONObjectRequest objRequest = new LockJSONObjectRequest(Request.Method.POST, "http://applock.example/wx_lock.jsp"
                    , reqParams, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    Log.e("HongbaoList", jsonObject.toString());
                    int result = JSONUtil.getInt(jsonObject, "result");
                    int hbCount = JSONUtil.getInt(jsonObject, "hb_count");
                    if (result == 0) {
                        if(hbCount>0){
                            // Each pending packet gets its own HongBaoDialog. For example,
                            // hb_count 3 stacks three dialogs, and each can claim once through its
                            // own flag.
                            for(int i=0;i<hbCount;i++){
                                HongBaoDialog dialog=new HongBaoDialog(mContext);
                                dialog.show();
                            }
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (volleyError instanceof TimeoutError){
                        Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.error_network_timeout), Toast.LENGTH_SHORT).show();
                    }else
                        Toast.makeText(MyApplication.getInstance(),MyApplication.getInstance().getString(R.string.error_network_server_error),Toast.LENGTH_SHORT).show();
                }
            });
            MyApplication.getInstance().addToRequestQueue(objRequest, "http_tag_1_register_user");
        }
    }

    private void getShareLinkUrl(String strUrl){
        // Posts the given link to the small_url endpoint. On result 0, the url from the response
        // is shared to the timeline together with a fixed text and three bitmaps decoded from the
        // app's images.
        Map<String, String> reqParams = LockRequestUtils.getShareLinkUrlParams(strUrl);
        LockJSONObjectRequest objRequest = new LockJSONObjectRequest(Request.Method.POST, "http://news.example/small_url.jsp"
                , reqParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.e("==Response==", jsonObject.toString() + "***");
                int result = JSONUtil.getInt(jsonObject, "result");
                String url = JSONUtil.getString(jsonObject, "url");
                if (result == 0)
                {
                    ShareToTimelineUtil.shareToTimeline("我在用手机应用锁，再不怕别人乱翻手机了，你也下个试试", url
                            , BitmapFactory.decodeResource(mContext.getResources(),
                                    R.mipmap.img_lock1),
                            BitmapFactory.decodeResource(mContext.getResources(),
                                    R.mipmap.img_lock2),
                            BitmapFactory.decodeResource(mContext.getResources(),
                                    R.mipmap.img_lock3), mContext);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError instanceof TimeoutError){
                    // Unlike the other requests in this class, these toasts use mContext rather
                    // than the application instance.
                    Toast.makeText(mContext, mContext.getString(R.string.error_network_timeout), Toast.LENGTH_SHORT).show();
                }else
                    Toast.makeText(mContext,mContext.getString(R.string.error_network_server_error),Toast.LENGTH_SHORT).show();
            }
        });
        MyApplication.getInstance().addToRequestQueue(objRequest, "http_tag_2_get_share_url");
    }
}
