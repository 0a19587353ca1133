/*
 * A centered reward dialog whose background depends on a type code given at construction. onCreate
 * inflates the layout, lets ButterKnife bind views and clicks, and stretches the window to the
 * full screen width. initView then sizes the reward panel relative to that width and picks a
 * background for the type. Button taps are reported back to the creator by sending empty messages
 * to an optional Handler.
 */
package com.evralix.locklock.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.locklock.R;

import java.util.ArrayList;
import java.util.List;

public class DownloadDialog extends Dialog{


    /**
     * Besides choosing the background, this value is sent as the message code when the reward
     * button is tapped, so it also identifies the dialog to the handler.
     */
    private int mType = 0;//0是默认方式显示dialog 10011是邀请分享奖励
    private final int DOWNLOAD_SHAREN = 10011;//分享奖励
    private final int DOWNLOAD_QIANGHONGBAO = 10022;//强红包关闭奖励

    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.rl_reward)
    RelativeLayout rlReward;

    private Context mContext;
    private Handler mHandler;
    private int windowWidth;
    private String mName = "";
    private List<String> nameList = new ArrayList<>();

    /**
     * The message code close() sends, which lets the handler tell a close apart from a reward tap.
     */
    private final int DIALOGCLOSE = 17899;
    private final int CLICKGETREWARD = 10065;

    public DownloadDialog(Context context) {
        super(context, R.style.dialog_style_bottom);
        mContext = context;
    }

    public DownloadDialog(Context context, Handler handler) {
        super(context, R.style.dialog_style_bottom);
        mHandler = handler;
        mContext = context;
    }

    public DownloadDialog(Context context, Handler handler, int type) {
        super(context, R.style.dialog_style_bottom);
        mHandler = handler;
        mContext = context;
        mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_download_type2);
        ButterKnife.bind(this);//必须写在setcontentview之后

        // Copies the current window attributes so that only width and gravity change. windowWidth
        // must be set here before initView reads it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        DisplayMetrics metric = getContext().getResources().getDisplayMetrics();
        lp.width = metric.widthPixels;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        windowWidth = lp.width;

        initView();

    }

    private void initView() {
        ViewGroup.LayoutParams params = rlReward.getLayoutParams();
        // The panel is four fifths of the screen width at a 100:132 aspect. For example, 1080 px
        // wide gives 864 x 1140 px, and the bottom margin of the text below is 1140/7 = 162 px.
        params.width = windowWidth * 4/5;
        params.height = params.width * 132 / 100;

        int mHeightContent = params.height/7;

        rlReward.setLayoutParams(params);

        // New LinearLayout params are built from the text view's current ones to keep its size
        // while adding the bottom margin and horizontal centering.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(tvContent.getLayoutParams());
        params1.setMargins(0,0,0,mHeightContent);
        params1.gravity = Gravity.CENTER_HORIZONTAL;
        tvContent.setLayoutParams(params1);

        // Type 0, or any code other than the two constants, keeps the layout's own background.
        if (mType != 0 ){
            switch (mType){
                case DOWNLOAD_SHAREN:
                    rlReward.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.img_bg_sharen));
                    break;
                case DOWNLOAD_QIANGHONGBAO:
                    rlReward.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.img_bg_qianghongbao));
                    break;
            }
        }
    }

    /**
     * Posts DIALOGCLOSE before dismissing. mHandler is only set by the two constructors that take
     * a Handler; without one, the buttons post nothing.
     */
    @OnClick(R.id.iv_close)
    public void close(){
        if (mHandler != null)
            mHandler.sendEmptyMessage(DIALOGCLOSE);
        dismiss();
    }

    /**
     * Sends mType as the message code, which is 0 when the one- or two-argument constructor was
     * used. Unlike close(), this does not dismiss the dialog, so the handler side must close it if
     * needed.
     */
    @OnClick(R.id.btn_get_reward)
    public void getReward(){
        if (mHandler != null)
            mHandler.sendEmptyMessage(mType);
    }

}
