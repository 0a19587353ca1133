package com.evralix.locklock.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evralix.locklock.AppTest;
import com.evralix.locklock.MyApplication;
import com.evralix.locklock.R;
import com.evralix.locklock.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RewardDialogTest extends AppTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void tappingTheCardClaimsAPacketAndUpdatesTheBalance() {
        String openId = signIn("user-card", "code-card");
        serverAnswer("/wx_lock.jsp", "cmd", "3", "wx_open_id", openId, "invite_code", "");
        MyApplication.getSharedPreferencesEditor().putLong("lock_first_login", 1L).commit();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        HongBaoDialog dialog = new HongBaoDialog(activity);
        dialog.show();
        View card = dialog.findViewById(R.id.rl_reward);
        click(card);
        waitFor("opened card", () -> dialog.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        assertEquals("新人礼红包", text(card, R.id.tv_title));
        assertEquals("￥1.0", text(card, R.id.tv_account));
        assertEquals("￥1.0", text(activity.getWindow().getDecorView(), R.id.tv_balance));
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
}
