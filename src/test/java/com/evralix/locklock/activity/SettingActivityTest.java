/*
 * Tests SettingActivity on start. The first run hands over to the WelcomeActivity wizard, while
 * later runs show two tabs behind the LoginActivity gate. The device registers with the server
 * under an id derived from the hardware, red packet dialogs follow what the server has waiting,
 * usage access is asked for when missing, and the help icon opens the help page. setUpDone marks
 * set-up as finished through lock_first_login.
 */
package com.evralix.locklock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evralix.locklock.AppTest;
import com.evralix.locklock.MyApplication;
import com.evralix.locklock.R;
import com.evralix.locklock.dialog.HongBaoDialog;
import com.evralix.locklock.service.WatchdogService;
import com.evralix.locklock.utils.AndroidUtil;
import com.evralix.locklock.utils.StringUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SettingActivityTest extends AppTest {

    private static void setUpDone() {
        MyApplication.getSharedPreferencesEditor().putLong("lock_first_login", 1L).commit();
    }

    @Test
    public void firstRunOpensTheWizardAndCloses() {
        // The service start is already queued before SettingActivity is built, so it comes from
        // the app's own start-up, not from this screen.
        assertEquals(WatchdogService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Without lock_first_login the screen finishes right after starting the wizard.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterRunShowsTheTabsAndThePasswordGate() {
        setUpDone();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With set-up done the gate is started at once, and the screen stays open behind it.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(activity.isFinishing());
        LinearLayout header = (LinearLayout) activity.findViewById(R.id.ll_header_earning);
        assertEquals("锁开关", ((TextView) header.getChildAt(0).findViewById(R.id.tv_head_item)).getText().toString());
        assertEquals("锁设置", ((TextView) header.getChildAt(1).findViewById(R.id.tv_head_item)).getText().toString());
    }

    @Test
    public void startRegistersTheDeviceWithItsUserId() {
        Robolectric.buildActivity(SettingActivity.class).setup();
        String userId = MyApplication.getSharedPreferences().getString("UserId", "");
        String mac = ((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        // The id is the MD5 of IMEI, MAC and model joined by #, and the package name follows the
        // model with no separator between them.
        assertEquals(StringUtil.getMd5Value(AndroidUtil.getImei(app()) + "#" + mac + "#" + Build.MODEL + "com.evralix.locklock"),
                userId);
        waitFor("registration", () -> {
            try {
                // cmd 6 answers with result 0 once the server has the device registered, so until
                // then the wait goes on; a failing call ends the test through the thrown
                // exception.
                return new JSONObject(serverAnswer("/wx_lock.jsp", "cmd", "6", "user_id", userId)).getInt("result") == 0;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void aBoundDeviceIsNotRegisteredAgain() {
        MyApplication.getSharedPreferencesEditor().putString("wxopenId", "o-bound").commit();
        Robolectric.buildActivity(SettingActivity.class).setup();
        // A stored wxopenId marks a bound device, and SettingActivity then leaves UserId empty.
        assertEquals("", MyApplication.getSharedPreferences().getString("UserId", ""));
    }

    @Test
    public void secondResumeShowsOneRedPacketDialogPerWaitingPacket() throws Exception {
        setUpDone();
        String openId = signIn("user-hb", "code-hb");
        // cmd 3 with an empty invite_code leaves one red packet waiting for this open id.
        serverAnswer("/wx_lock.jsp", "cmd", "3", "wx_open_id", openId, "invite_code", "");
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        MyApplication.getSharedPreferencesEditor().putString("UserId", "user-hb").commit();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        // an answer that comes while the screen is paused shows nothing; the next resume asks again
        controller.pause().resume().pause();
        // A second is given for the answer to arrive, and idle delivers it while the screen is
        // paused, so still no dialog may show.
        Thread.sleep(1000);
        idle();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        controller.resume();
        waitFor("red packet dialog", () -> ShadowDialog.getLatestDialog() instanceof HongBaoDialog);
        // One waiting packet gives exactly one dialog, even though the screen has asked the server
        // on each of its three resumes.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void withoutUsageAccessItAsksForIt() {
        AppOpsManager appOps = (AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE);
        // MODE_IGNORED for GET_USAGE_STATS takes usage access away from this app's uid.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app().getPackageName(),
                AppOpsManager.MODE_IGNORED);
        setUpDone();
        Robolectric.buildActivity(SettingActivity.class).setup();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, nextStarted().getAction());
    }

    @Test
    public void helpIconOpensTheHelpPage() {
        setUpDone();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Takes the gate's start off the queue, so the next start found is the help page's.
        nextStarted();
        click(activity.findViewById(R.id.iv_help));
        Intent help = nextStarted();
        assertEquals(GeneralWebviewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("SettingActivity", help.getStringExtra("tag"));
    }
}
