/*
 * Covers the screen that offers apps to install. It asks the server which listed apps the user
 * still lacks, shows a DownloadDialog for each, downloads or installs on a tap, and closes when
 * nothing is left, opening the shake screen when a shakeNumber is passed. register gives the user
 * an id the server knows and mounted external storage, and cmd 2 on the server records a package
 * as installed for the user. The last test covers BootReceiver reporting the install of a listed
 * package.
 */
package com.evralix.locklock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.evralix.locklock.AppTest;
import com.evralix.locklock.MyApplication;
import com.evralix.locklock.R;
import com.evralix.locklock.dialog.DownloadDialog;
import com.evralix.locklock.receiver.BootReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class DialogActivityTest extends AppTest {
    /**
     * All server calls in this class use this id, and register stores it as UserId.
     */
    private static final String USER = "user-tasks";

    /**
     * Mounted storage is needed for the apk file looked up in aDownloadedAppIsInstalledInstead;
     * the user_info.jsp call with cmd 1 makes the server know this user.
     */
    private static void register() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MyApplication.getSharedPreferencesEditor().putString("UserId", USER).commit();
        serverAnswer("/user_info.jsp", "cmd", "1", "user_id", USER);
    }

    /**
     * Reports both listed packages as installed, so nothing is left to offer.
     */
    private static void installAll() {
        serverAnswer("/wx_lock.jsp", "cmd", "2", "user_id", USER, "package_name", "com.example.hongbao");
        serverAnswer("/wx_lock.jsp", "cmd", "2", "user_id", USER, "package_name", "com.example.sharen");
    }

    @Test
    public void showsADownloadDialogForEachAppNotInstalledAndDownloadsIt() {
        register();
        // With hongbao reported as installed, only sharen is missing, hence exactly one dialog.
        serverAnswer("/wx_lock.jsp", "cmd", "2", "user_id", USER, "package_name", "com.example.hongbao");
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class).setup().get();
        waitFor("download dialog", () -> ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // package_list keeps every package the server listed, installed or not, each followed by
        // an underscore.
        assertEquals("com.example.sharen_com.example.hongbao_",
                MyApplication.getSharedPreferences().getString("package_list", ""));

        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_get_reward));
        assertEquals("正在下载，请稍候", ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The id of the queued download is kept under plato in the downloadplato preferences, and
        // that request points at the sharen apk.
        assertEquals(Uri.parse("http://news.example/apk/sharen.apk"), shadowOf(shadowOf(downloads).getRequest(
                app().getSharedPreferences("downloadplato", Context.MODE_PRIVATE).getLong("plato", -1))).getUri());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aDownloadedAppIsInstalledInstead() throws Exception {
        register();
        // A file named 2.apk answers the second dialog shown, so that dialog's button starts an
        // install of the file instead of a download.
        File apk = new File(Environment.getExternalStorageDirectory().getPath() + "/evralixLock/2.apk");
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());
        Robolectric.buildActivity(DialogActivity.class).setup();
        waitFor("download dialogs", () -> ShadowDialog.getShownDialogs().size() == 2);
        click(ShadowDialog.getShownDialogs().get(1).findViewById(R.id.btn_get_reward));
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("安装成功奖励5元现金", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closesWhenEverythingIsInstalledAndOpensShakeWhenAsked() {
        register();
        installAll();
        DialogActivity plain = Robolectric.buildActivity(DialogActivity.class).setup().get();
        // With nothing missing and no shakeNumber extra, the screen finishes without starting any
        // other.
        waitFor("closing", plain::isFinishing);
        assertNull(nextStarted());

        // With a shakeNumber extra, the screen opens ShakeMainActivity as it closes and still
        // shows no dialog.
        Intent intent = new Intent(app(), DialogActivity.class).putExtra("shakeNumber", 2);
        DialogActivity withShake = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
        waitFor("closing", withShake::isFinishing);
        assertEquals(ShakeMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // a user the server does not know gets no list, and the shake screen opens once
        MyApplication.getSharedPreferencesEditor().putString("UserId", "user-unknown").commit();
        DialogActivity refused = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
        waitFor("closing", refused::isFinishing);
        assertEquals(ShakeMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(nextStarted());
    }

    @Test
    public void aDialogWithoutAHandlerStillCloses() {
        // A dialog built on a plain activity has no handler for its button; the tap must not
        // throw, and the close icon still dismisses it.
        DownloadDialog dialog = new DownloadDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.show();
        click(dialog.findViewById(R.id.btn_get_reward));
        click(dialog.findViewById(R.id.iv_close));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void installOfAListedPackageIsReported() {
        register();
        MyApplication.getSharedPreferencesEditor().putString("package_list", "com.example.hongbao_com.example.sharen_").commit();
        // com.example.other is not in the stored list and is ignored, so exactly one toast
        // follows, the one for sharen.
        new BootReceiver().onReceive(app(), new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        new BootReceiver().onReceive(app(), new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.sharen")));
        waitFor("install notice", () -> "进入应用锁可领取红包".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ShadowToast.shownToastCount());
        // The report reaches the server: its cmd 6 answer for the user counts one red packet,
        // hb_count 1.
        assertTrue(serverAnswer("/wx_lock.jsp", "cmd", "6", "user_id", USER).contains("\"hb_count\":1"));
    }
}
