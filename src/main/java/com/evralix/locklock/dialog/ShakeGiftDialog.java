/*
 * Shows the result of a shake as a centered dialog with either a VIP gift or a cash amount from a
 * merchant, depending on the type passed to the constructor. The constructors only store the gift
 * values. onCreate inflates the layout, wires the clickable views to this dialog's onClick, fills
 * them through initializeGift and then sizes the window. A click either closes the dialog, opens
 * the merchant link, or posts a message to the caller's handler so the calling activity can react
 * to an upgrade or exchange request.
 */
package com.evralix.locklock.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.umeng.analytics.MobclickAgent;
import com.evralix.locklock.MyApplication;
import com.evralix.locklock.R;
import com.evralix.locklock.activity.ShakeMainActivity;
import com.evralix.locklock.utils.Config;

import java.text.DecimalFormat;

public class ShakeGiftDialog extends Dialog implements View.OnClickListener{

    private static final String TAG = "[LM-ShakeGift]";
    public static final int GIFT_TYPE_VIP = 1;
    public static final int GIFT_TYPE_CASH = 2;

    /**
     * Only GIFT_TYPE_VIP and GIFT_TYPE_CASH select content in initializeGift. Any other value
     * leaves both content groups as the layout defines them.
     */
    private int mGiftType = GIFT_TYPE_CASH;     //type = 1: vip gift, type = 2: cash gift
    /**
     * The amount is kept in cents and divided by 100 only for display, so 1250 shows as ¥12.50.
     */
    private int mGiftMoney = 0;     //unit: cent
    private String mMchName;    // cash gift
    private String mMchLogo;
    private String mMchLink;    // cash gift

    private ImageButton btnClose;
    private NetworkImageView imgShakeGift;
    private Button btnShakeAgain;
    private Button btnUpgradeVip;
    private TextView tvGiftBrand;
    private TextView tvGiftCash;
    private ViewGroup vgGiftVip;
    private ViewGroup vgGiftCash;
    private TextView tvGotoMch;
    private TextView tvWrap;
    /**
     * The pattern always prints two decimals and at least one integer digit, so 5 cents shows as
     * 0.05.
     */
    private DecimalFormat df = new DecimalFormat("##0.00");

    /**
     * Target for MSG_SHAKE_UPGRADE and MSG_SHAKE_EXCHANGE_REQUEST from onClick. Only the
     * constructors that take a Handler set it.
     */
    private Handler parentHandler;

    /**
     * Leaves the amount, merchant fields and handler at their defaults, so only the gift type is
     * known.
     */
    public ShakeGiftDialog(Context context, int type) {
        super(context, R.style.style_dialog_general);
        mGiftType = type;
    }

    public ShakeGiftDialog(Context context, int type, int money, Handler handler) {
        super(context, R.style.style_dialog_general);
        mGiftType = type;
        mGiftMoney = money;
        parentHandler = handler;
    }

    /**
     * Used for cash gifts. The merchant name fills the brand text, the logo URL loads into the
     * image, and the link is opened when the image or label is clicked.
     */
    public ShakeGiftDialog(Context context, int type, int money, String mmchname, String mchlogo, String link, Handler handler) {
        super(context, R.style.style_dialog_general);
        mGiftType = type;
        mGiftMoney = money;
        mMchName = mmchname;
        mMchLogo = mchlogo;
        mMchLink = link;
        parentHandler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_dialog_shake_gift);
        btnClose = (ImageButton) findViewById(R.id.btn_dialog_shake_close);
        btnClose.setOnClickListener(this);
        imgShakeGift = (NetworkImageView) findViewById(R.id.img_dialog_shake_gift);
        imgShakeGift.setOnClickListener(this);

        vgGiftVip = (ViewGroup) findViewById(R.id.ll_shake_content_vip);
        vgGiftCash = (ViewGroup) findViewById(R.id.ll_shake_content_cash);
        tvGiftCash = (TextView) findViewById(R.id.tv_shake_gift_cash);
        btnShakeAgain = (Button) findViewById(R.id.btn_dialog_shake_again);
        btnUpgradeVip = (Button) findViewById(R.id.btn_dialog_shake_upgrade);
        btnShakeAgain.setOnClickListener(this);
        btnUpgradeVip.setOnClickListener(this);
        tvGiftBrand = (TextView) findViewById(R.id.tv_shake_gift_brand);
        tvGotoMch = (TextView) findViewById(R.id.label_shake_goto_mch);
        tvGotoMch.setOnClickListener(this);
        tvWrap = (TextView) findViewById(R.id.tv_explain);

        // Must run after the views above are bound, because initializeGift writes to them
        // directly.
        initializeGift(mGiftType);

        // Copies the current window attributes so that only size and gravity change. The dialog
        // takes 75% of the screen width and 60% of its height, e.g. 810 by 1152 pixels on a 1080
        // by 1920 screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        DisplayMetrics metric = getContext().getResources().getDisplayMetrics();
        lp.width = (int)(metric.widthPixels*0.75);
        lp.height = (int)(metric.heightPixels*0.6);
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    /**
     * Chooses the visible content group by type and loads the logo through the application's
     * Volley image loader. The local gift image stays as the default until a URL loads.
     */
    public void initializeGift(int type)
    {
        if (type == GIFT_TYPE_VIP)
        {
            // A VIP gift gets a transparent image background and fixed brand text instead of a
            // merchant name.
            imgShakeGift.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
            imgShakeGift.setDefaultImageResId(R.mipmap.img_gift_shake);
            imgShakeGift.setImageUrl(mMchLogo, MyApplication.getInstance().getVolleyImageLoader());
            tvGiftBrand.setText("摇一摇大礼包");
            vgGiftVip.setVisibility(View.VISIBLE);
            vgGiftCash.setVisibility(View.GONE);
        }

        else if (type == GIFT_TYPE_CASH)
        {
            imgShakeGift.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            imgShakeGift.setDefaultImageResId(R.mipmap.img_gift_shake);
            imgShakeGift.setImageUrl(mMchLogo, MyApplication.getInstance().getVolleyImageLoader());
            tvGiftBrand.setText(mMchName);

            vgGiftVip.setVisibility(View.GONE);
            vgGiftCash.setVisibility(View.VISIBLE);
            // Float division keeps the cents, so 1999 becomes 19.99 and is shown as ¥19.99.
            tvGiftCash.setText("¥"+df.format((float) mGiftMoney / 100));
        }

        //显示文案
        if (Config.getInstance().user_shake_left == 0){
            // The explanation text is made visible only when the stored count of remaining shakes
            // is exactly zero. Nothing here hides it again.
            tvWrap.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_dialog_shake_close:
                dismiss();
                break;
            // Only cash gifts carry a merchant link, so for a VIP gift a click on the image does
            // nothing.
            case R.id.img_dialog_shake_gift:
                if (mGiftType == GIFT_TYPE_CASH)
                {
                    // Uses a generic view intent, so whichever app handles the link's URI scheme
                    // opens it.
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(mMchLink));
                    getContext().startActivity(it);
                }
                break;
            case R.id.btn_dialog_shake_upgrade:
                // Logs an analytics event through Umeng before the upgrade request is forwarded.
                MobclickAgent.onEvent(MyApplication.getInstance(), "lt_12");
                // The upgrade message is sent to the parent handler before the dialog closes.
                Message msg = parentHandler.obtainMessage(ShakeMainActivity.MSG_SHAKE_UPGRADE);
                msg.sendToTarget();
                dismiss();
                break;
            // Same link handling as the image click above.
            case R.id.label_shake_goto_mch:
                if (mGiftType == GIFT_TYPE_CASH)
                {
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(mMchLink));
                    getContext().startActivity(it);
                }
                break;
            case R.id.btn_dialog_shake_again:
                // With more than one shake left the dialog just closes. At one or fewer, the
                // parent handler first gets the exchange request.
                if (Config.getInstance().user_shake_left > 1){
                    dismiss();
                }else {
                    Message msg2 = parentHandler.obtainMessage(ShakeMainActivity.MSG_SHAKE_EXCHANGE_REQUEST);
                    msg2.sendToTarget();
                    dismiss();
                }
                break;
            default:
                break;
        }
    }
}
