/*
 * Tests the lock itself: the lock switches listed in SettingActivity, the WatchdogService that
 * watches which app comes to the front, the LoginActivity PIN gate, the configuration screen and
 * the unlock screen. Apps are installed through WelcomeActivityTest.install, the front app comes
 * from usage events added to the shadow UsageStatsManager, and the service's static package list
 * is read by reflection. Tests that run the service empty that list at the end, because the list
 * is static and is still there for the tests that follow.
 */
package com.evralix.locklock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evralix.locklock.AppTest;
import com.evralix.locklock.MyApplication;
import com.evralix.locklock.R;
import com.evralix.locklock.receiver.BootReceiver;
import com.evralix.locklock.service.WatchdogService;
import com.evralix.locklock.widget.SwitchCompatFix;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.List;

public class LockTest extends AppTest {
    private static final String NOTES = "com.example.notes";

    /**
     * Reads the static lockAppPackageNames field directly, so no service instance is needed.
     */
    @SuppressWarnings("unchecked")
    private static List<String> watchdogList() throws Exception {
        Field field = WatchdogService.class.getDeclaredField("lockAppPackageNames");
        field.setAccessible(true);
        return (List<String>) field.get(null);
    }

    private static void toFront(String packageName) {
        UsageStatsManager usage = (UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE);
        // A MOVE_TO_FOREGROUND event stamped with the current time is what makes this package the
        // one in front.
        shadowOf(usage).addEvent(packageName, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
    }

    @Test
    public void lockListSwitchSavesTheAppAndLeavingRebuildsTheWatchdogList() throws Exception {
        WelcomeActivityTest.install(NOTES);
        // lock_first_login marks set-up as done, so SettingActivity stays open instead of handing
        // over to the wizard.
        MyApplication.getSharedPreferencesEditor().putLong("lock_first_login", 1L)
                .putInt(NOTES + "select_state", 1).commit();
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        idle();
        ListView list = (ListView) controller.get().findViewById(R.id.lv_setup_applock);
        // Only the one installed app is listed.
        assertEquals(1, list.getCount());
        View row = list.getChildAt(0);
        SwitchCompatFix lockSwitch = (SwitchCompatFix) row.findViewById(R.id.switch_wechat);
        TextView state = (TextView) row.findViewById(R.id.state_app);
        assertEquals("未开启保护", state.getText().toString());

        // Turning the switch on stores true under the package name itself.
        click(lockSwitch);
        assertTrue(MyApplication.getSharedPreferences().getBoolean(NOTES, false));
        assertEquals("保护已开启", state.getText().toString());
        // Pausing the screen rebuilds the watchdog's list from the stored switches, so it now
        // holds the one package.
        controller.pause();
        assertEquals(1, watchdogList().size());

        controller.resume();
        click(lockSwitch);
        assertFalse(MyApplication.getSharedPreferences().getBoolean(NOTES, true));
        assertEquals("未开启保护", state.getText().toString());
        // After the switch is turned off, leaving the screen rebuilds the list empty.
        controller.pause().stop().destroy();
        assertTrue(watchdogList().isEmpty());
    }

    @Test
    public void bootStartsTheWatchdog() {
        // A boot broadcast alone is enough to start WatchdogService.
        new BootReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(WatchdogService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    /**
     * Polls nextStarted until a LoginActivity start turns up; any other start taken off the queue
     * on the way is dropped.
     */
    private static void waitForTheGate() {
        waitFor("the gate", () -> {
            Intent started = nextStarted();
            return started != null && LoginActivity.class.getName().equals(started.getComponent().getClassName());
        });
    }

    /** Leaves the service's shared list empty for the tests that follow. */
    private static void emptyTheLockList() {
        // The order matters: updateData rebuilds the list from the stored switches, so the
        // preferences must be cleared first for the list to come out empty.
        MyApplication.getSharedPreferencesEditor().clear().commit();
        new WatchdogService().updateData();
    }

    @Test
    public void watchdogOpensTheGateForALockedAppOnly() throws Exception {
        WelcomeActivityTest.install(NOTES);
        WelcomeActivityTest.install("com.example.maps");
        MyApplication.getSharedPreferencesEditor().putBoolean(NOTES, true).commit();
        // maps is installed but not locked, so bringing it to the front must not open the gate.
        toFront("com.example.maps");
        ServiceController<WatchdogService> watchdog = Robolectric.buildService(WatchdogService.class).create();
        // The service polls apart from the main looper, so a plain 400 ms sleep gives it time to
        // act, and nothing may be started for an unlocked app.
        Thread.sleep(400);
        assertNull(nextStarted());

        toFront(NOTES);
        waitForTheGate();
        // Opening the gate sets finish in the Lock preferences to false; only the right PIN sets
        // it back to true.
        assertFalse(app().getSharedPreferences("Lock", Context.MODE_PRIVATE).getBoolean("finish", true));
        watchdog.destroy();
        emptyTheLockList();
    }

    @Test
    public void aPendingGateOpensFromANewServiceWhichStopsPollingWhenDestroyed() throws Exception {
        WelcomeActivityTest.install(NOTES);
        MyApplication.getSharedPreferencesEditor().putBoolean(NOTES, true).commit();
        // finish false stands for a gate that was shown and not yet passed; a newly created
        // service opens it again for the locked app in front.
        app().getSharedPreferences("Lock", Context.MODE_PRIVATE).edit().putBoolean("finish", false).commit();
        toFront(NOTES);
        ServiceController<WatchdogService> watchdog = Robolectric.buildService(WatchdogService.class).create();
        waitForTheGate();
        watchdog.destroy();
        // The first sleep lets a poll already under way finish; its start is cleared, and a second
        // quiet 300 ms with no start shows the polling has stopped.
        Thread.sleep(300);
        shadowOf(app()).clearNextStartedActivities();
        Thread.sleep(300);
        assertNull(nextStarted());
        emptyTheLockList();
    }

    @Test
    public void gateOpensOnTheRightPinOnly() {
        MyApplication.getSharedPreferencesEditor().putString("lock_pwd_wechat", "2580").commit();
        app().getSharedPreferences("Lock", Context.MODE_PRIVATE).edit().putBoolean("finish", false).commit();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity gate = controller.get();
        // Setting up the gate sets login_close to false, and destroying it sets it back to true.
        assertFalse(MyApplication.getSharedPreferences().getBoolean("login_close", true));
        // onKeyDown returns true for back, so the key is consumed there.
        assertTrue(gate.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // A wrong PIN leaves the gate open with finish still false; the stored 2580 finishes the
        // gate and sets finish true.
        WelcomeActivityTest.type(gate, "1111");
        assertFalse(gate.isFinishing());
        assertFalse(app().getSharedPreferences("Lock", Context.MODE_PRIVATE).getBoolean("finish", true));
        WelcomeActivityTest.type(gate, "2580");
        assertTrue(gate.isFinishing());
        assertTrue(app().getSharedPreferences("Lock", Context.MODE_PRIVATE).getBoolean("finish", false));
        controller.pause().stop().destroy();
        assertTrue(MyApplication.getSharedPreferences().getBoolean("login_close", false));
    }

    @Test
    public void configurationSwitchAndModifyPasswordRoundTrip() {
        MyApplication.getSharedPreferencesEditor().putLong("lock_first_login", 1L)
                .putString("lock_pwd_wechat", "4321").commit();
        ConfigurationActivity config = Robolectric.buildActivity(ConfigurationActivity.class).setup().get();
        // With a PIN stored, opening the configuration screen starts the PIN gate first.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(config.findViewById(R.id.switch_wechat));
        assertTrue(MyApplication.getSharedPreferences().getBoolean("lock_status_wechat", false));

        click(config.findViewById(R.id.btn_modify_pwd));
        Intent unlockIntent = nextStarted();
        // MYSELF asks the unlock screen to check the app's own PIN, and the screen shows ic_myself
        // for it.
        assertEquals("MYSELF", unlockIntent.getStringExtra("APP_TO_UNLOCK"));
        UnlockActivity unlock = Robolectric.buildActivity(UnlockActivity.class, unlockIntent).setup().get();
        assertEquals(R.mipmap.ic_myself, shadowOf(((android.widget.ImageView) unlock.findViewById(R.id.icon_app_to_unlock))
                .getDrawable()).getCreatedFromResId());
        WelcomeActivityTest.type(unlock, "4321");
        assertTrue(unlock.isFinishing());
        // Even the right PIN ends UnlockActivity with RESULT_CANCELED; handing that result back to
        // the configuration screen makes it open WelcomeActivity.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unlock).getResultCode());
        shadowOf(config).receiveResult(unlockIntent, Activity.RESULT_CANCELED, null);
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void unlockShowsTheIconOfTheLockedApp() {
        // A package name passed in APP_TO_UNLOCK picks that app's icon, here ic_wechat.
        Intent intent = new Intent(app(), UnlockActivity.class).putExtra("APP_TO_UNLOCK", "com.tencent.mm");
        UnlockActivity unlock = Robolectric.buildActivity(UnlockActivity.class, intent).setup().get();
        assertEquals(R.mipmap.ic_wechat, shadowOf(((android.widget.ImageView) unlock.findViewById(R.id.icon_app_to_unlock))
                .getDrawable()).getCreatedFromResId());
    }
}
