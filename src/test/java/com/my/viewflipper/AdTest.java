package com.my.viewflipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ViewFlipper;

import com.evralix.locklock.AppTest;
import com.my.viewflipper.util.DownloadUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

public class AdTest extends AppTest {
    private static final String LINK_AD = "{\"id\":1,\"title\":\"News\",\"img_url\":\"http://news.example/img/a.png\","
            + "\"link_url\":\"http://news.example/a.html\",\"push_type\":1,\"stay_time\":3000}";
    private static final String APP_AD = "{\"id\":2,\"title\":\"Game\",\"img_url\":\"http://news.example/img/b.png\","
            + "\"link_url\":\"http://news.example/apk/b.apk\",\"push_type\":0,\"stay_time\":3000}";

    private SharedPreferences adData;
    private Activity activity;

    @Before
    public void prepare() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        adData = app().getSharedPreferences("AdData", Context.MODE_PRIVATE);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static int downloads() {
        DownloadManager manager = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        return shadowOf(manager).getRequestCount();
    }

    @Test
    public void bannerFlipsItsAdsWhichOpenOrDownloadAndCloseHidesIt() {
        adData.edit().putString("all", "{\"adbanner\":[" + LINK_AD + "," + APP_AD + "]}").commit();
        AdBanner banner = new AdBanner(activity);
        ViewFlipper flipper = (ViewFlipper) banner.findViewById(R.id.flipper_banner);
        assertEquals(2, flipper.getChildCount());
        waitFor("banner images", () -> flipper.getChildAt(0).getBackground() != null
                && flipper.getChildAt(1).getBackground() != null);
        assertTrue(adData.getAll().keySet().stream().anyMatch(key -> key.startsWith("BannerImg")));

        click(flipper.getChildAt(0));
        Intent page = nextStarted();
        assertEquals(GeneralWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://news.example/a.html", page.getStringExtra("url_to_load"));
        click(flipper.getChildAt(1));
        assertEquals(1, downloads());

        click(banner.findViewById(R.id.rl_close));
        assertEquals(View.GONE, banner.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void aBannerImageThatFailsLeavesTheOthersTheirOwn() {
        String noImage = LINK_AD.replace("http://news.example/img/a.png", "");
        adData.edit().putString("all", "{\"adbanner\":[" + noImage + "," + APP_AD + "]}").commit();
        ViewFlipper flipper = (ViewFlipper) new AdBanner(activity).findViewById(R.id.flipper_banner);
        waitFor("the second image", () -> flipper.getChildAt(1).getBackground() != null);
        assertNull(flipper.getChildAt(0).getBackground());
        assertNotNull(adData.getString("BannerImg1", null));
    }

    @Test
    public void anAppAdWhoseApkIsThereInstallsThatFile() throws Exception {
        adData.edit().putString("all", "{\"adbanner\":[" + APP_AD + "]}").commit();
        File apk = new File(Environment.getExternalStorageDirectory().getPath() + "/Download/2.apk");
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());
        DownloadUtil.intoDownloadManager(app(), "http://news.example/apk/other.apk", "/Download/", "9.apk", "Other");
        AdBanner banner = new AdBanner(activity);
        click(((ViewFlipper) banner.findViewById(R.id.flipper_banner)).getChildAt(0));
        assertEquals(Uri.fromFile(apk), nextStarted().getData());
    }

    @Test
    public void insertShowsOnlyWithDataAndItsAdOpensTheBrowser() {
        AdInsert empty = new AdInsert(activity);
        empty.show();
        assertFalse(empty.isShowing());

        adData.edit().putString("adinsert", LINK_AD).commit();
        AdInsert insert = new AdInsert(activity);
        insert.show();
        assertTrue(insert.isShowing());
        click(insert.findViewById(R.id.iv_insert));
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://news.example/a.html", browser.getDataString());
        click(insert.findViewById(R.id.rl_close));
        assertFalse(insert.isShowing());
    }

    @Test
    public void splashClosesItselfAfterItsStayTimeOrOnClose() {
        adData.edit().putString("adsplash", APP_AD).commit();
        Adsplash splash = Robolectric.buildActivity(Adsplash.class).setup().get();
        click(splash.findViewById(R.id.iv_splash));
        assertEquals(1, downloads());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());

        Adsplash closed = Robolectric.buildActivity(Adsplash.class).setup().get();
        click(closed.findViewById(R.id.rl_close));
        assertTrue(closed.isFinishing());
    }

    @Test
    public void splashWithoutDataCloses() {
        assertTrue(Robolectric.buildActivity(Adsplash.class).setup().get().isFinishing());
    }

    @Test
    public void libraryHelpersRunInTheRunningApp() {
        assertTrue(MyApplication.getInstance() == app());
        com.my.viewflipper.util.AndroidUtil.config_put("shown", 7L);
        assertEquals(7L, app().getSharedPreferences("spt", Context.MODE_PRIVATE).getLong("shown", 0));
        assertEquals(5, com.my.viewflipper.util.AndroidUtil.getVersionCode(app()));
        assertFalse(com.my.viewflipper.util.AndroidUtil.isRootSystem());
    }
}
