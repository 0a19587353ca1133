/*
 * Tests the red-packet and reward dialogs against the test server. They cover claiming a packet by
 * tapping the HongBaoDialog card and the case with no packet, then GetRewardDialog with codes
 * 10088 (new-user gift), 10022 (share) and 10011 (follow). Async results are awaited with waitFor.
 * Where nothing should change, a sleep followed by idle gives any late answer time to land before
 * the check, and the server's state is then read back through serverAnswer.
 */
package com.evralix.locklock.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evralix.locklock.AppTest;
import com.evralix.locklock.MyApplication;
import com.evralix.locklock.R;
import com.evralix.locklock.activity.SettingActivity;
import com.evralix.locklock.utils.Config;

import org.json.JSONObject;
import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RewardDialogTest extends AppTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void tappingTheCardClaimsAPacketAndUpdatesTheBalance() throws Exception {
        String openId = signIn("user-card", "code-card");
        // Sends cmd 3 for this user with an empty invite code before any screen opens; the card
        // later opens as the new-user packet worth ￥1.0.
        serverAnswer("/wx_lock.jsp", "cmd", "3", "wx_open_id", openId, "invite_code", "");
        // A nonzero first-login time is stored before the settings screen starts, as startSettings
        // does in the settings tests.
        MyApplication.getSharedPreferencesEditor().putLong("lock_first_login", 1L).commit();
        String inviteCode = profile(openId).getString("invite_code");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // the tab refreshes the profile when it starts; claim only once that answer is shown
        waitFor("profile", () -> inviteCode.equals(text(activity.getWindow().getDecorView(), R.id.tv_invite_code)));
        HongBaoDialog dialog = new HongBaoDialog(activity);
        dialog.show();
        View card = dialog.findViewById(R.id.rl_reward);
        click(card);
        waitFor("opened card", () -> dialog.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        assertEquals("新人礼红包", text(card, R.id.tv_title));
        assertEquals("￥1.0", text(card, R.id.tv_account));
        assertEquals("￥1.0", text(activity.getWindow().getDecorView(), R.id.tv_balance));
        // another packet waits, but the opened card claims no more
        serverAnswer("/wx_lock.jsp", "cmd", "2", "user_id", "user-card", "package_name", "com.example.hongbao");
        click(card);
        // The sleep and idle give a second claim time to arrive, so the unchanged amount shows
        // none was made.
        Thread.sleep(500);
        idle();
        assertEquals("￥1.0", text(card, R.id.tv_account));
        // The packet queued above still counts as waiting on the server.
        assertTrue(serverAnswer("/wx_lock.jsp", "cmd", "6", "user_id", "user-card").contains("\"hb_count\":1"));
        click(dialog.findViewById(R.id.btn_get_reward));
        assertFalse(dialog.isShowing());
        assertEquals("现金已打入你的账户", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoPacketWaitingTheCardStaysClosed() throws Exception {
        signIn("user-empty", "code-empty");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HongBaoDialog dialog = new HongBaoDialog(activity);
        dialog.show();
        click(dialog.findViewById(R.id.rl_reward));
        Thread.sleep(500);
        idle();
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_content).getVisibility());
    }

    @Test
    public void newUserGiftIsGivenOnceAndShowsItsRedPacket() {
        signIn("user-new", "code-new");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both attempts submit the same code. Only the first may open a red packet, so exactly one
        // HongBaoDialog is shown across the test.
        for (int attempt = 0; attempt < 2; attempt++) {
            GetRewardDialog dialog = new GetRewardDialog(activity, 10088);
            dialog.show();
            assertEquals("新人礼红包", text(dialog.getWindow().getDecorView(), R.id.tv_title));
            ((EditText) dialog.findViewById(R.id.et_code)).setText("ABCDEFG");
            click(dialog.findViewById(R.id.btn_get_reward));
            assertFalse(dialog.isShowing());
            if (attempt == 0) {
                waitFor("red packet", () -> ShadowDialog.getLatestDialog() instanceof HongBaoDialog);
            }
        }
        long packets = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof HongBaoDialog).count();
        assertEquals(1, packets);
        assertTrue(serverAnswer("/wx_lock.jsp", "cmd", "3", "wx_open_id",
                MyApplication.getSharedPreferences().getString("wxopenId", "")).contains("\"result\":1"));
    }

    @Test
    public void shareMakesAShortLinkAndHandsWeChatTheTextLinkAndImages() throws Exception {
        // Only a user id is stored; this test never signs in through WeChat.
        MyApplication.getSharedPreferencesEditor().putString("UserId", "user-share").commit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GetRewardDialog dialog = new GetRewardDialog(activity, 10022);
        dialog.show();
        click(dialog.findViewById(R.id.btn_get_reward));
        waitFor("share", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent share = nextStarted();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", share.getComponent().getClassName());
        String text = share.getStringExtra("Kdescription");
        // The link is the last space-separated word of the shared text.
        String link = text.substring(text.lastIndexOf(' ') + 1);
        assertTrue(text.startsWith("我在用手机应用锁"));
        assertEquals(3, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        // Redirects are not followed, so the 302 status and the Location header of the short link
        // can be read directly.
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.evralix.locklock", connection.getHeaderField("Location"));
    }

    @Test
    public void followCopiesTheInviteCodeAndOpensWeChat() throws Exception {
        String openId = signIn("user-follow", "code-follow");
        JSONObject user = profile(openId);
        // The profile is loaded into Config so the dialog has the invite code to copy.
        Config.getInstance().update(user.toString());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GetRewardDialog dialog = new GetRewardDialog(activity, 10011);
        dialog.show();
        click(dialog.findViewById(R.id.btn_get_reward));
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(user.getString("invite_code"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("com.tencent.mm", nextStarted().getComponent().getPackageName());
    }
}
