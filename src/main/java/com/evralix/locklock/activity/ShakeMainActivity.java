/*
 * Runs a shake-to-win screen: the accelerometer detects a shake, plays vibration, sound and a
 * split-hand animation, and asks the server for a prize while the user still has shakes left.
 * Server replies update the shared Config singleton and the luckyPrize banner, and updateShakeLeft
 * redraws both. A single Handler, mHandler, carries every follow-up step, including config
 * refreshes, delayed shake retries, shake-chance exchange and a VIP purchase through WeChat Pay.
 * The sensor listener is dropped after each detected shake and registered again only by
 * listenForShake after a server answer or by onResume, so one shake triggers at most one request.
 * The WeChat authentication callbacks either reload the config or close the screen.
 */
package com.evralix.locklock.activity;

import android.arch.lifecycle.Lifecycle;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.umeng.analytics.MobclickAgent;
import com.evralix.locklock.MyApplication;
import com.evralix.locklock.R;
import com.evralix.locklock.bean.OrderPaymentStatusBean;
import com.evralix.locklock.bean.ShakeLuckyBean;
import com.evralix.locklock.dialog.ShakeGiftDialog;
import com.evralix.locklock.interf.IWXAuthentication;
import com.evralix.locklock.utils.AndroidUtil;
import com.evralix.locklock.utils.Config;
import com.evralix.locklock.utils.JSONUtil;
import com.evralix.locklock.utils.L;
import com.evralix.locklock.utils.LockJSONObjectRequest;
import com.evralix.locklock.utils.LockRequestUtils;
import com.evralix.locklock.utils.WechatPayUtils;
import com.evralix.locklock.wxapi.WXPayEntryActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click listener, accelerometer listener and WeChat authentication callback, so
 * all three kinds of events land on the main thread and share the fields below.
 */
public class ShakeMainActivity extends BaseActivity implements View.OnClickListener, SensorEventListener, IWXAuthentication{

    private final static String TAG = "[LM-Shake]";
    /**
     * Values of msg.what that mHandler handles; the same handler is passed to ShakeGiftDialog, so
     * these codes are also how that dialog can ask this screen to act.
     */
    public final static int MSG_SHAKE_CONFIG_QUERY = 0;
    public final static int MSG_SHAKE_BY_USER = 1;
    public final static int MSG_SHAKE_EXCHANGE_REQUEST = 16;
    public final static int MSG_SHAKE_UPGRADE = 32;

    /**
     * Choices for showProgressBar; each one only picks the text shown in the progress dialog.
     */
    public final static int PROGRESS_TYPE_LOGIN = 0;
    public final static int PROGRESS_TYPE_PAYMENT = 1;
    public final static int PROGRESS_TYPE_WAITING = 2;

    /**
     * Set to true when mHandler receives message 4098; nothing in this class resets it.
     */
    private boolean wxAuthenticating = false;

    private TextView tvPageTitle, tvShakeLeft, tvLuckyTitle, tvLuckyUser, tvluckyInfo;
    private ViewGroup vgHandUp, vgHandDown, vgShakePrize;
    private ImageView imgSeperatorUp, imgSeperatorDown, addVip;
    private NetworkImageView imgLuckyHead, imgLuckyPrize;

    private TextView tvProgressInfo;
    /**
     * Reassigned on every showProgressBar call, so hideProgressBar dismisses only the most
     * recently shown dialog.
     */
    private AlertDialog progressDialog;

    private ShakeGiftDialog shakeGiftDialog;

    private SensorManager sensorManager;
    private Vibrator vibrator;
    private SoundPool soundPool;
    /**
     * Sound handles returned by SoundPool.load; shakeId is the one played on each detected shake.
     */
    private int shakeId, shakeWinId;
    /**
     * Stays null until a config query succeeds; while null, updateShakeLeft hides the prize
     * banner.
     */
    private ShakeLuckyBean luckyPrize;

    /**
     * Filled by placeVIPOrder when the server answers with result 3; the 24577 message and
     * verifyPaymentStatus both read it, so it must be set before either runs.
     */
    private OrderPaymentStatusBean paymentBean;    
    /**
     * Formats prize money, which arrives in cents, with two decimals and at least one integer
     * digit: 1234 cents becomes "12.34" and 5 cents becomes "0.05".
     */
    private DecimalFormat df = new DecimalFormat("##0.00");
    /**
     * Formats the prize timestamp, taken as milliseconds, as a date such as "2020.01.31".
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_shake);

        findViewById(R.id.btn_page_left).setOnClickListener(this);
        tvPageTitle = (TextView) findViewById(R.id.tv_page_title);
        tvPageTitle.setText("摇一摇");
        vgHandUp = (ViewGroup) findViewById(R.id.rl_shake_hand_up);
        vgHandDown = (ViewGroup) findViewById(R.id.rl_shake_hand_down);
        imgSeperatorUp = (ImageView) findViewById(R.id.img_shake_seperator_up);
        imgSeperatorDown = (ImageView) findViewById(R.id.img_shake_seperator_down);

        tvShakeLeft = (TextView) findViewById(R.id.tv_shake_left);
        tvLuckyTitle = (TextView) findViewById(R.id.tv_shake_lucky_title);
        tvLuckyUser = (TextView) findViewById(R.id.tv_shake_lucky_name);
        tvluckyInfo = (TextView) findViewById(R.id.tv_shake_lucky_info);
        imgLuckyHead = (NetworkImageView) findViewById(R.id.img_shake_lucky_head);
        imgLuckyPrize = (NetworkImageView) findViewById(R.id.img_shake_lucky_prize);
        imgLuckyPrize.setOnClickListener(this);
        vgShakePrize = (ViewGroup) findViewById(R.id.rl_shake_lucky);
        vgShakePrize.setOnClickListener(this);


        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Up to 10 sounds can play at once on the system stream; the two clips are loaded once
        // here and freed in onDestroy.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        shakeId = soundPool.load(this, R.raw.shake_sound_male, 0);
        shakeWinId = soundPool.load(this, R.raw.shake_match, 0);

        addVip = (ImageView) findViewById(R.id.iv_add_vip);
        addVip.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listening starts on every resume and stops on every pause, so no accelerometer events
        // arrive while the screen is hidden.
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);

        // With no stored openId no request is sent, so Config and the prize banner keep whatever
        // values they already had.
        if (!MyApplication.getSharedPreferences().getString("wxopenId", "").equals("")) {
            // only query when a WeChat openId is bound
            queryShakeConfig();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; it also undoes any registration made by
        // listenForShake.
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the loaded clips; after this point no sound may be played.
        soundPool.release();
    }

    /** Listens for shakes again, unless the screen is paused: its next resume does that. */
    private void listenForShake() {
        // A server reply can arrive after onPause. Registering then would keep the sensor running
        // in the background, so it is skipped and left to onResume.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
            sensorManager.registerListener(this,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Get static configurations of shaking module
     */
    private void queryShakeConfig() {
        String strOpenId = MyApplication.getSharedPreferences().getString("wxopenId", "");
        // Posts the openId and handles the reply on the main thread; on success it replaces both
        // the stored config and luckyPrize and then redraws the counters.
        Map<String, String> reqParams = LockRequestUtils.getShakeConfigParams(strOpenId);
        LockJSONObjectRequest objRequest = new LockJSONObjectRequest(Request.Method.POST,
                "http://shake.example/yiy.jsp",
                reqParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObj) {
                        L.i(TAG, "onResponse" + jsonObj.toString());
                        int result = JSONUtil.getInt(jsonObj, "result");
                        // Config.update receives the whole "config" object as a string;
                        // user_shake_left, which later gates shaking, is read back from Config and
                        // not from this reply.
                        if (result == 0) {
                            JSONObject objConfig = JSONUtil.getJSON(jsonObj, "config");
                            Config.getInstance().update(objConfig.toString(), true);
                            JSONObject prizeObj = JSONUtil.getJSON(jsonObj, "prize");
                            String strLuckyName = JSONUtil.getString(prizeObj, "wx_nickname");
                            String strLuckyPrize = JSONUtil.getString(prizeObj, "prize_name");
                            String strHeadUrl = JSONUtil.getString(prizeObj, "url_head");
                            String strPrizeUrl = JSONUtil.getString(prizeObj, "prize_url");
                            String strPrizeLink = JSONUtil.getString(prizeObj, "prize_link");
                            int prizeMoney = JSONUtil.getInt(prizeObj, "prize_money");
                            long time = JSONUtil.getLong(prizeObj, "time");
                            int shakeNumber = JSONUtil.getInt(prizeObj, "yiy_number");
                            // Built fresh on every successful query, so the banner always shows
                            // the server's latest lucky user.
                            luckyPrize = new ShakeLuckyBean(strLuckyName, strLuckyPrize, strHeadUrl,
                                    strPrizeUrl, strPrizeLink, shakeNumber, prizeMoney, time);
                            updateShakeLeft();
                        } else if (result == 1) {
                            // Result 1 shows a toast and changes nothing else; any other non-zero
                            // result is ignored without a message.
                            Toast.makeText(ShakeMainActivity.this, "请先绑定微信", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        L.e(TAG, "onErrorResponse" + volleyError.toString());
                        // A timeout and any other Volley failure get different toasts; neither
                        // changes Config or the banner.
                        if (volleyError instanceof TimeoutError) {
                            Toast.makeText(ShakeMainActivity.this, getString(R.string.error_network_timeout), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ShakeMainActivity.this, getString(R.string.error_network_server_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        MyApplication.getInstance().addToRequestQueue(objRequest, "");
    }

    private void updateShakeLeft() {
        // prize left
        String strLeftToday = "今日还能摇" + Config.getInstance().user_shake_left + "次  ";
        SpannableString spanLeft = new SpannableString(strLeftToday);
        // The highlight starts at index 5, right after the five-character prefix, and ends before
        // the first "次", so it covers only the count: for a count of 3 it spans [5,6), and for 12
        // it spans [5,7).
        spanLeft.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow_normal)), 5, strLeftToday.indexOf("次"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvShakeLeft.setText(spanLeft);

        // luckyPrize is null before the first successful config query; the banner is then hidden
        // and none of its views are filled.
        if (luckyPrize != null) {
            // The money is cast to float and divided by 100 before formatting, so a value of 250
            // is shown as "2.50".
            String strLuckyTitle = "恭喜获得" + luckyPrize.getmPrizeName() + "红包" + df.format((float) luckyPrize.getmPrizeMoney()/100) + "元";
            SpannableString spanTitle = new SpannableString(strLuckyTitle);
            // Index 4 is the end of the four-character prefix, so the highlight covers the prize
            // name up to the first "红包"; a prize name that itself contains "红包" would cut the
            // highlight short.
            spanTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 4, strLuckyTitle.indexOf("红包"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvLuckyTitle.setText(spanTitle);

            tvLuckyUser.setText(luckyPrize.getmLuckyName());

            // Builds the line from the shake number and the formatted date; the span from index 1
            // to the first "次" highlights the number, for example [1,3) for shake 57.
            String strLuckyInfo = "第" + luckyPrize.getmShakeNum() + "次摇一摇 " + sdf.format(luckyPrize.getmTimestamp());
            SpannableString spanInfo = new SpannableString(strLuckyInfo);
            spanInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 1, strLuckyInfo.indexOf("次"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvluckyInfo.setText(spanInfo);

            // lucky user portrait display
            imgLuckyHead.setImageUrl(luckyPrize.getmLukcyHead(), MyApplication.getInstance().getVolleyImageLoader());

            // lucky promotion display
            imgLuckyPrize.setImageUrl(luckyPrize.getmImagePrize(), MyApplication.getInstance().getVolleyImageLoader());

            // INVISIBLE rather than GONE below, so the banner's space stays reserved while it is
            // empty.
            findViewById(R.id.rl_shake_lucky).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_shake_lucky).setVisibility(View.INVISIBLE);
        }
    }

    private void shakeByUser() {
        String strOpenId = MyApplication.getSharedPreferences().getString("wxopenId", "");
        L.i(TAG, "onResponse" + "coming");

        // Sends one shake to the server; the caller has already shown the waiting dialog and
        // removed the sensor listener, and each branch below decides when both are undone.
        Map<String, String> reqParams = LockRequestUtils.getShakeParams(strOpenId);
        LockJSONObjectRequest objRequest = new LockJSONObjectRequest(Request.Method.POST,
                "http://shake.example/yiy.jsp",
                reqParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObj) {
                        L.i(TAG, "onResponse" + jsonObj.toString());
                        int error = JSONUtil.getInt(jsonObj, "result");
                        // On success the remaining count from "user_number" replaces
                        // Config.user_shake_left directly, so the counter can update without
                        // waiting for a full config reload.
                        if (error == 0) {
                            hideProgressBar();
                            int money = JSONUtil.getInt(jsonObj, "money");
                            int leftAmount = JSONUtil.getInt(jsonObj, "user_number");
                            Config.getInstance().user_shake_left = leftAmount;
                            JSONObject mchObj = JSONUtil.getJSON(jsonObj, "prize");
                            String strName = JSONUtil.getString(mchObj, "prize_name");
                            String strLogo = JSONUtil.getString(mchObj, "prize_url");
                            String strLink = JSONUtil.getString(mchObj, "prize_link");
                            // show result
                            shakeGiftDialog = new ShakeGiftDialog(ShakeMainActivity.this, ShakeGiftDialog.GIFT_TYPE_CASH, money,
                                    strName, strLogo, strLink, mHandler);
                            shakeGiftDialog.show();

                            // Queued rather than called directly, so the full config reload runs
                            // after this callback, while updateShakeLeft below already shows the
                            // new count.
                            mHandler.sendEmptyMessage(MSG_SHAKE_CONFIG_QUERY);

                            listenForShake();
                            
                            // update shake left
                            updateShakeLeft();

                        } else if (error == 6) {
                            // Result 6 means the server wants a delay: the same request is posted
                            // again after "wait" milliseconds. The waiting dialog stays up and the
                            // listener stays off for the whole time.
                            int wait = JSONUtil.getInt(jsonObj, "wait");
                            mHandler.sendEmptyMessageDelayed(ShakeMainActivity.MSG_SHAKE_BY_USER, wait);
                        } else {
                            // Any other result closes the dialog and lets the user shake again
                            // without a message.
                            hideProgressBar();
                            listenForShake();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        L.e(TAG, "onErrorResponse" + volleyError.toString());
                        if (volleyError instanceof TimeoutError) {
                            Toast.makeText(ShakeMainActivity.this, getString(R.string.error_network_timeout), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ShakeMainActivity.this, getString(R.string.error_network_server_error), Toast.LENGTH_SHORT).show();
                        }
                        // A network failure also ends the wait and turns shake detection back on,
                        // so the user is never left with the sensor off after an error.
                        hideProgressBar();
                        listenForShake();
                    }
                });

        MyApplication.getInstance().addToRequestQueue(objRequest,"");
    }

    private void exchangeShakeChance() {
        String strOpenId = MyApplication.getSharedPreferences().getString("wxopenId", "");
        // Asks the server to trade for extra shake chances; this method is only reached through
        // MSG_SHAKE_EXCHANGE_REQUEST on mHandler.
        Map<String, String> reqParams = LockRequestUtils.getExchangeShakeChanceParams(strOpenId);
        L.i(TAG, "onResponse" + "==coming");
        LockJSONObjectRequest objRequest = new LockJSONObjectRequest(Request.Method.POST,
                "http://shake.example/yiy.jsp",
                reqParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObj) {
                        L.i(TAG, "onResponse" + "==" + jsonObj.toString());
                        int result = JSONUtil.getInt(jsonObj, "result");
                        // On success the new config holds the raised count, which is drawn, and
                        // detection starts again so the gained chances can be used at once.
                        if (result == 0) {
                            JSONObject objConfig = JSONUtil.getJSON(jsonObj, "config");
                            Config.getInstance().update(objConfig.toString(), true);

                            // update shake left
                            updateShakeLeft();
                            listenForShake();
                        } else if (result == 2) {
                            // Result 2 only shows a toast and does not register the sensor
                            // listener again; other results and network errors leave it off as
                            // well.
                            Toast.makeText(ShakeMainActivity.this, "余额不足", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        L.e(TAG, "onErrorResponse" + "==" + volleyError.toString());
                        if (volleyError instanceof TimeoutError) {
                            Toast.makeText(ShakeMainActivity.this, getString(R.string.error_network_timeout), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ShakeMainActivity.this, getString(R.string.error_network_server_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        MyApplication.getInstance().addToRequestQueue(objRequest, "");
    }

    /**
     * Place VIP order to get prepare order id
     */
    private void placeVIPOrder() {
        String strUserId = MyApplication.getSharedPreferences().getString("UserId", "");
        String strOpenId = MyApplication.getSharedPreferences().getString("wxopenId", "");
        // Sends the stored user id and openId; the answer goes back through mHandler, and only
        // result 3 moves the purchase forward.
        Map<String, String> reqParams = LockRequestUtils.getVipBuyParams(strUserId, strOpenId, 9);
        LockJSONObjectRequest placeOrderRequest = new LockJSONObjectRequest(Request.Method.POST,
                "http://pay.example/pay.jsp",
                reqParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        L.i(TAG, "onResponse" + jsonObject.toString());
                        int result = JSONUtil.getInt(jsonObject, "result");
                        // Result 0 is handled like a finished payment; results other than 0 to 3
                        // send no message, so the progress dialog stays up.
                        if (result == 0) {
                            L.w(TAG, "should not come here");
                            Message msg = mHandler.obtainMessage(20481);
                            msg.sendToTarget();
                        } else if (result == 1 || result == 2) {
                            L.w(TAG, "payment failed.");
                            Message msg = mHandler.obtainMessage(WXPayEntryActivity.MSG_ORDERING_ERROR);
                            msg.sendToTarget();
                        } else if (result == 3) {
                            // Result 3 carries the prepared WeChat order. The fields are stored in
                            // paymentBean before message 24577 is sent, because that handler case
                            // reads paymentBean and not msg.obj.
                            L.i(TAG, "Call wx pay ....");
                            String strProductOrderId = JSONUtil.getString(jsonObject, "product_order_id");
                            String strTradeOrderId = JSONUtil.getString(jsonObject, "trade_order_id");
                            String strPrepareOrderId = JSONUtil.getString(jsonObject, "prepare_order_id");
                            String strOutTradeNo = JSONUtil.getString(jsonObject, "out_trade_no");
                            String strAppId = JSONUtil.getString(jsonObject, "app_id");
                            String strMchId = JSONUtil.getString(jsonObject, "mch_id");
                            paymentBean = new OrderPaymentStatusBean(strProductOrderId,
                                    strTradeOrderId, strOutTradeNo, strPrepareOrderId, strAppId, strMchId);
                            Message msg = mHandler.obtainMessage(24577);
                            msg.obj = paymentBean;
                            msg.sendToTarget();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        L.e(TAG, "onErrorResponse" + volleyError.toString());
                        // A transport failure goes to the server-error message, separate from the
                        // ordering error that the server reports itself.
                        Message msg = mHandler.obtainMessage(20483);
                        msg.sendToTarget();
                    }
                });
        MyApplication.getInstance().addToRequestQueue(placeOrderRequest, "");
    }

    /**
     * Check of payment status is equally correct on phone and server side
     */
    private void verifyPaymentStatus() {
        // Needs paymentBean from an earlier placeVIPOrder reply; the order is checked by its
        // out-trade number together with this app's package name and version.
        Map<String, String> reqParams = LockRequestUtils.getPaymentVerifyParams(getPackageName(),
                paymentBean.getmOutTradeNo(),
                "" + AndroidUtil.getVersion(this));
        LockJSONObjectRequest placeOrderRequest = new LockJSONObjectRequest(Request.Method.POST,
                "http://pay.example/pay_order_verify.jsp",
                reqParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        L.i(TAG, "onResponse" + jsonObject.toString());
                        int result = JSONUtil.getInt(jsonObject, "result");
                        // A confirmed order comes with a new config, stored before the completion
                        // message, so later screens see the VIP state.
                        if (result == 0) {
                            L.i(TAG, "should not come here");
                            
                            // Get config
                            JSONObject configObj = JSONUtil.getJSON(jsonObject, "config");
                            Config.getInstance().update(configObj.toString(), true);
                            
                            Message msg = mHandler.obtainMessage(20481);
                            msg.sendToTarget();
                        } else {
                            L.w(TAG, "payment failed.");
                            Message msg = mHandler.obtainMessage(WXPayEntryActivity.MSG_ORDERING_ERROR);
                            msg.sendToTarget();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        L.e(TAG, "onErrorResponse" + volleyError.toString());
                        Message msg = mHandler.obtainMessage(20483);
                        msg.sendToTarget();
                    }
                });
        MyApplication.getInstance().addToRequestQueue(placeOrderRequest, "");
    }

    /**
     * Every step of the shake and payment flows is sent here, so all network callbacks hand their
     * follow-up work back to the main thread in order.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ShakeMainActivity.MSG_SHAKE_CONFIG_QUERY:
                    queryShakeConfig();
                    break;
                case ShakeMainActivity.MSG_SHAKE_BY_USER:
                    shakeByUser();
                    break;
                case ShakeMainActivity.MSG_SHAKE_EXCHANGE_REQUEST:
                    exchangeShakeChance();
                    break;
                // Starts the VIP purchase. The progress dialog is shown first because the later
                // payment steps write to tvProgressInfo, which only showProgressBar sets.
                case MSG_SHAKE_UPGRADE:
                    showProgressBar(PROGRESS_TYPE_PAYMENT);
                    // Installs this handler as the one WXPayEntryActivity reports to, so payment
                    // results, such as MSG_VERIFY_ORDER, reach this screen.
                    WXPayEntryActivity.orderingHandler = this;
                    placeVIPOrder();
                    break;
                // Updates the dialog text, then hands the prepared order to WechatPayUtils.pay;
                // this expects the dialog from MSG_SHAKE_UPGRADE to still be showing.
                case 24577: // call WeChat pay
                    tvProgressInfo.setText(getString(R.string.payment_call_wxpay));
                    WechatPayUtils.pay(paymentBean);
                    break;
                // Verification then ends in 20481, MSG_ORDERING_ERROR or 20483, and each of those
                // closes the progress dialog.
                case WXPayEntryActivity.MSG_VERIFY_ORDER:
                    tvProgressInfo.setText(getString(R.string.payment_verify_order));
                    verifyPaymentStatus();
                    break;
                case 20481: // payment completed
                    hideProgressBar();
                    Toast.makeText(ShakeMainActivity.this, "恭喜您成为摇一摇VIP", Toast.LENGTH_SHORT).show();
                    break;
                // Posting the ordering-error message again makes this code share that case's
                // dialog dismissal and toast.
                case 24580: // retry, treated as ordering error
                    sendMessage(obtainMessage(WXPayEntryActivity.MSG_ORDERING_ERROR));
                    break;
                case WXPayEntryActivity.MSG_ORDERING_ERROR:
                    hideProgressBar();
                    Toast.makeText(ShakeMainActivity.this, "请重新购买", Toast.LENGTH_SHORT).show();
                    break;
                case 20483: // server error
                    hideProgressBar();
                    Toast.makeText(ShakeMainActivity.this, "服务器错误", Toast.LENGTH_SHORT).show();
                    break;
                case 4097: // quit
                    finish();
                    break;
                // Shows the login progress dialog, which the onSuccess, onCancel or onFailure
                // callbacks later act on.
                case 4098: // waiting for WeChat authentication
                    showProgressBar(ShakeMainActivity.PROGRESS_TYPE_LOGIN);
                    wxAuthenticating = true;
                    break;
            }
        }
    };

    /**
     * Makes both separators visible, then slides the upper hand up and the lower hand down; each
     * separator is hidden again when its own animation ends.
     */
    private void startShakeAnimation() {
        // start animation
        imgSeperatorUp.setVisibility(View.VISIBLE);
        // up
        Animation animUp = AnimationUtils.loadAnimation(this,R.anim.anim_view_move_up);
        animUp.setAnimationListener(new Animation.AnimationListener(){
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE runs only in onAnimationEnd, so the separator stays visible for the whole
                // slide.
                imgSeperatorUp.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }});

        vgHandUp.startAnimation(animUp);

        imgSeperatorDown.setVisibility(View.VISIBLE);
        // down
        Animation animDown = AnimationUtils.loadAnimation(this,R.anim.anim_view_move_down);
        animDown.setAnimationListener(new Animation.AnimationListener(){
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                imgSeperatorDown.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }});

        vgHandDown.startAnimation(animDown);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; both VIP entry points open the same gift dialog
        // with a zero amount and mHandler.
        switch (v.getId()) {
            case R.id.rl_shake_lucky:
                shakeGiftDialog = new ShakeGiftDialog(ShakeMainActivity.this, ShakeGiftDialog.GIFT_TYPE_VIP, 0, mHandler);
                shakeGiftDialog.show();
                break;
            case R.id.iv_add_vip:
                // Only this entry point also logs an analytics event before opening the dialog.
                MobclickAgent.onEvent(this, "lt_11");
                shakeGiftDialog = new ShakeGiftDialog(ShakeMainActivity.this, ShakeGiftDialog.GIFT_TYPE_VIP, 0, mHandler);
                shakeGiftDialog.show();
                break;
            case R.id.img_shake_lucky_prize:
                // Opens the prize link with ACTION_VIEW, so any app that can handle the link may
                // show it; this reads luckyPrize, which the banner shows only once it is set.
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(luckyPrize.getmPrizeLink()));
                startActivity(it); 
                break;
            case R.id.btn_page_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        int sensorType = sensorEvent.sensor.getType();
        float[] values = sensorEvent.values;

        if (sensorType == Sensor.TYPE_ACCELEROMETER) {

            // The threshold is an absolute acceleration above 15 on any single axis. A device at
            // rest reads about 9.8 from gravity, so only a real shake passes.
            if ((Math.abs(values[0]) > 15 || Math.abs(values[1]) > 15 || Math
                    .abs(values[2]) > 15)) {
                // vibrate when shaking
                vibrator.vibrate(500);
                // shake anim
                Animation shakeAnim = AnimationUtils.loadAnimation(this, R.anim.anim_img_shake);
                LinearInterpolator lin = new LinearInterpolator();
                shakeAnim.setInterpolator(lin);
                // Vibrates for 500 ms, runs the hand animation and plays the shake sound on every
                // detected shake, even when no chances are left.
                startShakeAnimation();

                // play sound
                soundPool.play(shakeId, 1, 1, 0, 0, 1);

                // shake to search for yiyao
                if (Config.getInstance().user_shake_left > 0) {
                    // The request is sent only while Config reports chances left; at zero or below
                    // only a toast is shown and nothing is sent to the server.
                    showProgressBar(PROGRESS_TYPE_WAITING);
                    shakeByUser();
                } else {
                    // nothing left today, no need to request sever
                    Toast.makeText(this, "今日机会已用完", Toast.LENGTH_SHORT).show();
                }
                // Stops detection after every shake. It resumes only through listenForShake in a
                // server callback or through the next onResume, so with no chances left the sensor
                // stays off until then.
                sensorManager.unregisterListener(this);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Builds a new progress dialog each time with one of three texts and stores it in
     * progressDialog and tvProgressInfo for later updates.
     */
    private void showProgressBar(int type) {
        L.i(TAG, "showProgressBar called in onCreate");
        View progressView = LayoutInflater.from(this)
                .inflate(R.layout.layout_dialog_progressbar, null);
        tvProgressInfo = (TextView) progressView.findViewById(R.id.tv_progress_info);
        if (type == PROGRESS_TYPE_LOGIN) {
        	tvProgressInfo.setText("登录中,请稍候");
        } else if (type == PROGRESS_TYPE_PAYMENT) {
        	tvProgressInfo.setText(getString(R.string.payment_place_order));
        } else if (type == PROGRESS_TYPE_WAITING) {
        	tvProgressInfo.setText("请稍侯");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        progressDialog = builder.create();
        progressDialog.show();
        // The inflated layout replaces the dialog's content only after show(), and the window is
        // then centred.
        progressDialog.getWindow().setContentView(progressView);
        WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        lp.gravity = Gravity.CENTER;
        // 260 is in density-independent units: on a device with density 3.0 the dialog is 780
        // pixels wide.
        lp.width = (int) (dm.density * 260);
        progressDialog.getWindow().setAttributes(lp);
    }

    private void hideProgressBar() {
        // Does nothing when no dialog was ever shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * After a successful WeChat login the config is loaded so the shake counter and banner can be
     * filled.
     */
    @Override
    public void onSuccess() {
        queryShakeConfig();
    }

    /**
     * A cancelled login closes the waiting dialog and leaves the screen.
     */
    @Override
    public void onCancel() {
        hideProgressBar();
        finish();
    }

    /**
     * A failed login is treated like a cancel.
     */
    @Override
    public void onFailure() {
        hideProgressBar();
        finish();
    }
}
