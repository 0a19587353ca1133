/*
 * Robolectric tests that drive the shake screen with a shadow accelerometer and check it against
 * the test server reached through the AppTest helpers. Each test signs in a user, registers an
 * accelerometer, builds the activity and waits until the remaining-shakes label shows 3. A shake
 * is one sensor event on the x axis. A win is recognised by the number of dialogs shown and by the
 * label. Payment results are injected by building the WeChat pay entry activity and calling onResp
 * on it. Checks read the label, toasts, dialogs, the Config singleton and the balance stored on
 * the server.
 */
package com.evralix.locklock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.evralix.locklock.AppTest;
import com.evralix.locklock.R;
import com.evralix.locklock.dialog.ShakeGiftDialog;
import com.evralix.locklock.utils.Config;
import com.evralix.locklock.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Seed;

public class ShakeMainActivityTest extends AppTest {
    private String openId;
    private ShakeMainActivity activity;
    private SensorManager sensors;

    @Before
    public void openShake() {
        openId = signIn("user-shake", "code-shake");
        sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        // The sensor is registered before the activity is built, so the activity can find an
        // accelerometer when it starts listening; shake() looks up the same sensor through
        // getDefaultSensor.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        activity = Robolectric.buildActivity(ShakeMainActivity.class).setup().get();
        // The shake count arrives asynchronously, so nothing runs until the label shows the user's
        // three chances.
        waitFor("shake config", () -> shakesLeftText().contains("3"));
    }

    private String shakesLeftText() {
        return ((TextView) activity.findViewById(R.id.tv_shake_left)).getText().toString();
    }

    /**
     * Sends one event with the whole acceleration on the x axis and a fixed timestamp, then idles
     * so the listener's work runs before the caller checks anything.
     */
    private void shake(float acceleration) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{acceleration, 0, 0}).setTimestamp(1).build());
        idle();
    }

    /**
     * Counts the dialogs already shown, then requires at least two more: the waiting dialog and
     * the gift dialog. For example, from 0 shown it waits for 2 or more, with a ShakeGiftDialog
     * last and the label showing `left`.
     */
    private ShakeGiftDialog shakeAndWin(int left) {
        int shown = ShadowDialog.getShownDialogs().size();
        shake(20);
        waitFor("cash won", () -> ShadowDialog.getLatestDialog() instanceof ShakeGiftDialog
                && ShadowDialog.getShownDialogs().size() > shown + 1 && shakesLeftText().contains(String.valueOf(left)));
        return (ShakeGiftDialog) ShadowDialog.getLatestDialog();
    }

    private int balance() throws Exception {
        return profile(openId).getInt("balance");
    }

    @Test
    public void aShakeShowsTheCashWonAndTheChancesLeft() throws Exception {
        // The two trailing spaces are part of the label text.
        assertEquals("今日还能摇3次  ", shakesLeftText());
        // An acceleration of 10 is too weak to count as a shake, so no dialog opens.
        shake(10);
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        ShakeGiftDialog gift = shakeAndWin(2);
        String cash = ((TextView) gift.findViewById(R.id.tv_shake_gift_cash)).getText().toString();
        // The balance is in cents, so a balance of 123 must show as "¥1.23". The fresh user's
        // balance equals the first win.
        assertEquals(String.format("¥%.2f", balance() / 100f), cash);
        assertEquals(2, Config.getInstance().user_shake_left);
    }

    @Test
    public void noChanceLeftSaysSo() {
        // Three wins bring the label to 2, then 1, then 0; the fourth shake only shows a toast.
        for (int left = 2; left >= 0; left--) {
            shakeAndWin(left).dismiss();
        }
        shake(20);
        assertEquals("今日机会已用完", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shakeAgainAtTheLastChanceBuysOneFromTheBalance() throws Exception {
        shakeAndWin(2).dismiss();
        ShakeGiftDialog gift = shakeAndWin(1);
        // A credit of minus the balance empties the account, so buying another shake must fail.
        Seed.credit(server, openId, -balance(), "spent");
        click(gift.findViewById(R.id.btn_dialog_shake_again));
        waitFor("balance too low", () -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));

        // With 500 cents credited, the last free shake is used. A further shake is refused, and
        // then one chance is bought for 100 cents.
        Seed.credit(server, openId, 500, "earned");
        gift = shakeAndWin(0);
        shake(20);
        assertEquals("今日机会已用完", ShadowToast.getTextOfLatestToast());
        int before = balance();
        click(gift.findViewById(R.id.btn_dialog_shake_again));
        waitFor("a chance bought", () -> shakesLeftText().contains("1"));
        assertEquals(before - 100, balance());
        // the bought chance is used by shaking
        shakeAndWin(0);
    }

    @Test
    public void aRefusedShakeStopsWaitingAndListensAgain() {
        // Three direct requests to the shake endpoint for this user are made before the activity's
        // own shake, which the test then expects to be refused.
        for (int used = 0; used < 3; used++) {
            serverAnswer("/yiy.jsp", "cmd", "45", "wx_open_id", openId);
        }
        shake(20);
        android.app.Dialog waiting = ShadowDialog.getLatestDialog();
        waitFor("the refusal", () -> !waiting.isShowing());
        // After the refusal the activity must be registered again as a sensor listener.
        assertTrue(shadowOf(sensors).hasListener(activity));
    }

    @Test
    public void upgradeOrdersVipAndAnUnpaidAnswerAsksToBuyAgain() {
        click(activity.findViewById(R.id.iv_add_vip));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_shake_upgrade));
        // The order exists once the progress dialog shows the call-WeChat-pay text.
        waitFor("the order", () -> activity.getString(R.string.payment_call_wxpay).equals(progressText()));
        payAnswer(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("请重新购买", ShadowToast.getTextOfLatestToast());

        // A successful pay result without a paid order on the server fails verification, which
        // adds a second copy of the same toast.
        payAnswer(BaseResp.ErrCode.ERR_OK);
        waitFor("verification", () -> "请重新购买".equals(ShadowToast.getTextOfLatestToast()) && ShadowToast.shownToastCount() == 2);
    }

    @Test
    public void aPaidOrderIsVerified() {
        click(activity.findViewById(R.id.iv_add_vip));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_shake_upgrade));
        waitFor("the order", () -> activity.getString(R.string.payment_call_wxpay).equals(progressText()));
        // Every order is marked paid before the success result, so verification succeeds and the
        // VIP type becomes 1.
        Seed.markAllPaid(server);
        payAnswer(BaseResp.ErrCode.ERR_OK);
        waitFor("verification", () -> "恭喜您成为摇一摇VIP".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Config.getInstance().user_vip_type);
    }

    /**
     * Returns null when there is no dialog or no info view, so the equals checks in waitFor stay
     * false instead of throwing.
     */
    private String progressText() {
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        TextView info = progress == null ? null : (TextView) progress.findViewById(R.id.tv_progress_info);
        return info == null ? null : info.getText().toString();
    }

    /**
     * The entry activity must finish after handling the result; idle then lets the shake screen
     * react.
     */
    private static void payAnswer(int errCode) {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        idle();
    }
}
