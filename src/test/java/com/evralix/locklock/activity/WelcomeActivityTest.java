/*
 * Robolectric tests for the setup wizard: the app grid, PIN entry on the on-screen keypad, and the
 * modes chosen by the "tag" extra (none, "modifyPwd" or "manageApp"). Before each test two
 * packages are installed in the shadow package manager so the grid has items, WeChat among them.
 * Results are read from MyApplication's shared preferences: a boolean and a "select_state" int for
 * each package, the PIN under "lock_pwd_wechat", and "lock_first_login". The helpers install and
 * type are static and package-visible, so other tests can reuse them.
 */
package com.evralix.locklock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evralix.locklock.AppTest;
import com.evralix.locklock.MyApplication;
import com.evralix.locklock.R;
import com.evralix.locklock.widget.GridItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class WelcomeActivityTest extends AppTest {

    /**
     * Sets the package name on both PackageInfo and its ApplicationInfo, and uses it as the
     * application name too, before installing it in the shadow package manager.
     */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = packageName;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /**
     * A null tag starts the full wizard from the welcome page; a non-null tag is passed as the
     * "tag" extra.
     */
    private WelcomeActivity start(String tag) {
        Intent intent = new Intent(app(), WelcomeActivity.class);
        if (tag != null) {
            intent.putExtra("tag", tag);
        }
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Taps the PIN keys: digits, and d for the delete key. */
    static void type(Activity activity, String keys) {
        for (char key : keys.toCharArray()) {
            // Maps '0' to '9' to keypad ids by key - '0' and maps 'd' to the back key. Any other
            // character, such as 'a' (49), overruns the array and throws
            // ArrayIndexOutOfBoundsException.
            int id = key == 'd' ? R.id.btn_keyboard_back
                    : new int[]{R.id.btn_keyboard_0, R.id.btn_keyboard_1, R.id.btn_keyboard_2, R.id.btn_keyboard_3,
                    R.id.btn_keyboard_4, R.id.btn_keyboard_5, R.id.btn_keyboard_6, R.id.btn_keyboard_7,
                    R.id.btn_keyboard_8, R.id.btn_keyboard_9}[key - '0'];
            click(activity.findViewById(id));
        }
    }

    private static String info(WelcomeActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_setup_info)).getText().toString();
    }

    private static GridView openAppGrid(WelcomeActivity activity) {
        // One press of next moves from the welcome page to the app grid.
        click(activity.findViewById(R.id.btn_setup_next));
        return (GridView) activity.findViewById(R.id.gv_setup_app);
    }

    @Before
    public void installTwoApps() {
        install("com.tencent.mm");
        install("com.example.notes");
    }

    @Test
    public void wizardRunsFromWelcomeToTheDonePage() {
        WelcomeActivity activity = start(null);
        GridView grid = openAppGrid(activity);
        // The check is at least 2 because the grid may list other packages besides the two
        // installed here.
        assertTrue(grid.getChildCount() >= 2);
        SharedPreferences prefs = MyApplication.getSharedPreferences();
        assertTrue("WeChat is first and preselected", prefs.getBoolean("com.tencent.mm", false));
        assertTrue(((GridItem) grid.getChildAt(0)).isChecked());

        // The second next opens the PIN page. Four digits ask for confirmation, and a matching
        // second entry saves and shows the PIN.
        click(activity.findViewById(R.id.btn_setup_next));
        type(activity, "1234");
        assertEquals("确认你的解锁密码", info(activity));
        type(activity, "1234");
        assertEquals("1234", ((TextView) activity.findViewById(R.id.tv_user_pwd)).getText().toString());
        assertEquals("1234", prefs.getString("lock_pwd_wechat", ""));
        assertTrue(prefs.getLong("lock_first_login", 0) > 0);
        click(activity.findViewById(R.id.btn_done));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingAnAppSavesBothItsPrefsAndShowsItChecked() {
        GridView grid = openAppGrid(start(null));
        // The last cell is used so the tapped app is not WeChat, which comes first;
        // selectedPackage then finds the package key that was saved.
        int position = grid.getCount() - 1;
        View cell = grid.getChildAt(position);
        grid.performItemClick(cell, position, position);
        SharedPreferences prefs = MyApplication.getSharedPreferences();
        String pkg = selectedPackage(prefs, true);
        assertEquals(1, prefs.getInt(pkg + "select_state", 0));
        assertTrue(((GridItem) cell).isChecked());

        grid.performItemClick(cell, position, position);
        // A second tap must clear both the select_state int and the package boolean.
        assertEquals(0, prefs.getInt(pkg + "select_state", 1));
        assertFalse(prefs.getBoolean(pkg, true));
        assertFalse(((GridItem) cell).isChecked());
    }

    /**
     * Returns the first key in the map's order that is not a select_state key and not WeChat, and
     * whose value equals `value`. Non-boolean entries never match, and the method throws if
     * nothing matches.
     */
    private static String selectedPackage(SharedPreferences prefs, boolean value) {
        for (String key : prefs.getAll().keySet()) {
            if (!key.endsWith("select_state") && !key.equals("com.tencent.mm")
                    && prefs.getAll().get(key).equals(value)) {
                return key;
            }
        }
        throw new AssertionError("no app saved as " + value);
    }

    @Test
    public void aMismatchedConfirmationSaysSoAndStartsOver() {
        // A stored PIN of 9999 must survive a mismatched confirmation; after the mismatch the next
        // four digits are asked for again.
        MyApplication.getSharedPreferencesEditor().putString("lock_pwd_wechat", "9999").commit();
        WelcomeActivity activity = start("modifyPwd");
        type(activity, "1234");
        type(activity, "1235");
        assertEquals("两次密码不一致，请重新输入", info(activity));
        assertEquals("9999", MyApplication.getSharedPreferences().getString("lock_pwd_wechat", ""));
        type(activity, "5678");
        assertEquals("确认你的解锁密码", info(activity));
    }

    @Test
    public void theBackKeyDeletesTheLastDigit() {
        WelcomeActivity activity = start("modifyPwd");
        // "12d345" types 1 and 2, deletes the 2, then adds 3, 4 and 5, giving "1345", which the
        // second entry confirms.
        type(activity, "12d345");
        type(activity, "1345");
        assertEquals("1345", MyApplication.getSharedPreferences().getString("lock_pwd_wechat", ""));
    }

    @Test
    public void anUncheckedFirstAppStaysUncheckedWhenTheGridRedraws() {
        GridView grid = openAppGrid(start(null));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Rebuilding the first cell without a convertView must not check WeChat again.
        grid.getAdapter().getView(0, null, grid);
        assertFalse(grid.isItemChecked(0));
        assertFalse(MyApplication.getSharedPreferences().getBoolean("com.tencent.mm", true));
    }

    @Test
    public void aResumeKeepsTheStepTheUserIsOn() {
        ActivityController<WelcomeActivity> wizard = Robolectric.buildActivity(WelcomeActivity.class).setup();
        idle();
        openAppGrid(wizard.get());
        // A full pause, stop, restart and resume cycle must leave the wizard on the grid step.
        wizard.pause().stop().restart().start().resume();
        idle();
        assertNotNull(wizard.get().findViewById(R.id.gv_setup_app));
    }

    @Test
    public void manageAppsShowsSaveWhichCloses() {
        WelcomeActivity activity = start("manageApp");
        View save = activity.findViewById(R.id.btn_save);
        assertEquals(View.VISIBLE, save.getVisibility());
        click(save);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void modifyPasswordBackClosesTheWizard() {
        WelcomeActivity activity = start("modifyPwd");
        click(activity.findViewById(R.id.btn_setup_back));
        assertTrue(activity.isFinishing());
    }
}
