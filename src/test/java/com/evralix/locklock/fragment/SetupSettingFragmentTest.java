/*
 * Tests the settings screen: the profile shown after a server refresh, and where each row leads.
 * startSettings stores a first-login time, builds SettingActivity, idles and takes one started
 * intent off the queue, so later nextStarted calls return only what the test's own clicks start.
 * Without a stored wxopenId, rows that need WeChat send a login request instead, and these
 * requests are counted from the WeChat SDK log. With one stored, they open their screens or
 * dialogs.
 */
package com.evralix.locklock.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.evralix.locklock.AppTest;
import com.evralix.locklock.MyApplication;
import com.evralix.locklock.R;
import com.evralix.locklock.activity.AccountDetailActivity;
import com.evralix.locklock.activity.SettingActivity;
import com.evralix.locklock.activity.ShakeMainActivity;
import com.evralix.locklock.activity.WelcomeActivity;
import com.evralix.locklock.dialog.GetRewardDialog;
import com.evralix.locklock.utils.Config;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Seed;

public class SetupSettingFragmentTest extends AppTest {

    private SettingActivity startSettings() {
        MyApplication.getSharedPreferencesEditor().putLong("lock_first_login", 1L).commit();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        // Takes the intent the screen starts at setup off the queue, so it is not mistaken for a
        // row's intent.
        nextStarted();
        return activity;
    }

    private static String text(SettingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProfileRefreshedFromTheServer() throws Exception {
        String openId = signIn("user-profile", "code-profile");
        // 1234 cents is credited, so the balance row must read "￥12.34".
        Seed.credit(server, openId, 1234, "test");
        JSONObject user = profile(openId);
        SettingActivity activity = startSettings();
        waitFor("profile", () -> user.optString("wx_nickname").equals(text(activity, R.id.tv_nick)));
        assertEquals("￥12.34", text(activity, R.id.tv_balance));
        assertEquals(user.getString("invite_code"), text(activity, R.id.tv_invite_code));
    }

    @Test
    public void aProfileAnswerAfterTheScreenIsGoneIsKept() throws Exception {
        String openId = signIn("user-gone", "code-gone");
        String nickname = profile(openId).optString("wx_nickname");
        MyApplication.getSharedPreferencesEditor().putLong("lock_first_login", 1L).commit();
        // The activity is destroyed right after setup; the profile answer must still reach Config.
        Robolectric.buildActivity(SettingActivity.class).setup().pause().stop().destroy();
        waitFor("the profile", () -> nickname.equals(Config.getInstance().nickName));
    }

    @Test
    public void rowsOpenTheirScreens() {
        SettingActivity activity = startSettings();
        click(activity.findViewById(R.id.rl_manage_app));
        Intent manage = nextStarted();
        assertEquals(WelcomeActivity.class.getName(), manage.getComponent().getClassName());
        assertEquals("manageApp", manage.getStringExtra("tag"));
        click(activity.findViewById(R.id.rl_modify_pwd));
        assertEquals("modifyPwd", nextStarted().getStringExtra("tag"));
        click(activity.findViewById(R.id.rl_feedback));
        assertEquals("意见反馈服务不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsThatNeedWeChatStartTheLoginFirst() {
        SettingActivity activity = startSettings();
        for (int row : new int[]{R.id.rl_share, R.id.rl_account_detail, R.id.rl_follow, R.id.rl_new_people, R.id.rl_shake}) {
            click(activity.findViewById(row));
        }
        // None of the five rows may start a screen or open a dialog; each must instead log exactly
        // one sendReq, making five.
        assertNull(nextStarted());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        long loginsSent = ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .filter(log -> log.msg.startsWith("sendReq")).count();
        assertEquals(5, loginsSent);
    }

    @Test
    public void signedInRowsOpenTheirScreensAndDialogs() {
        // Only the local open id is set; nothing about "o-row" exists on the server.
        MyApplication.getSharedPreferencesEditor().putString("wxopenId", "o-row").commit();
        SettingActivity activity = startSettings();
        click(activity.findViewById(R.id.rl_account_detail));
        assertEquals(AccountDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(activity.findViewById(R.id.rl_shake));
        assertEquals(ShakeMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(activity.findViewById(R.id.rl_new_people));
        assertTrue(ShadowDialog.getLatestDialog() instanceof GetRewardDialog);
    }
}
