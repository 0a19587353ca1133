package com.my.viewflipper.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evralix.locklock.AppTest;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

public class HttpUtilTest extends AppTest {

    @Test
    public void getStringReadsAPageAndPostsItsParams() throws Exception {
        JSONObject viaQuery = new JSONObject(HttpUtil.getString("http://news.example/small_url.jsp?cmd=create&url=http://a.example/1"));
        assertEquals("http://news.example/s/0", viaQuery.getString("url"));
        JSONObject viaForm = new JSONObject(HttpUtil.getString("http://news.example/small_url.jsp",
                Collections.singletonMap("cmd", "create")));
        assertEquals(1, viaForm.getInt("result"));
        HttpUtil.getString("http://api.vendor.example/user_info.jsp",
                params("cmd", "3", "user_id", "user-http", "wx_open_id", "o-http", "wx_nickname", "小明"));
        assertEquals("小明", profile("o-http").getString("wx_nickname"));
        assertNotNull(HttpUtil.getImage("http://news.example/img/c.png"));
    }

    @Test
    public void downloadFileSavesTheFileAndReportsProgress() throws Exception {
        File target = new File(app().getCacheDir(), "apk/app.apk");
        AtomicBoolean done = new AtomicBoolean();
        assertTrue(HttpUtil.downloadFile("http://news.example/apk/app.apk", target.getPath(), new HttpUtil.DownloadListener() {
            @Override
            public void load(long percent) {
            }

            @Override
            public void onOk() {
                done.set(true);
            }
        }));
        assertTrue(done.get());
        assertEquals("/apk/app.apk", new String(Files.readAllBytes(target.toPath()), "UTF-8"));
        assertFalse(HttpUtil.downloadFile("http://news.example/missing.jsp", new File(app().getCacheDir(), "x").getPath(), null));
    }
}
