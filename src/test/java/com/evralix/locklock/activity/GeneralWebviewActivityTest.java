/*
 * Checks that the web page screen loads the url from its url_to_load extra under a title chosen by
 * its tag extra, and that it finishes at once when no url is given.
 */
package com.evralix.locklock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.evralix.locklock.AppTest;
import com.evralix.locklock.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GeneralWebviewActivityTest extends AppTest {

    @Test
    public void loadsTheGivenPageUnderItsTitle() {
        Intent intent = new Intent(app(), GeneralWebviewActivity.class)
                .putExtra("tag", "SettingActivity").putExtra("url_to_load", "http://news.example/help.html");
        GeneralWebviewActivity activity = Robolectric.buildActivity(GeneralWebviewActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        // The tag SettingActivity gives the title 帮助.
        assertEquals("帮助", ((TextView) activity.findViewById(R.id.tv_page_title)).getText().toString());
        // The shadow WebView loads nothing; it only records the last url asked for.
        assertEquals("http://news.example/help.html",
                shadowOf((WebView) activity.findViewById(R.id.webview_general)).getLastLoadedUrl());
    }

    @Test
    public void closesWithoutAPage() {
        GeneralWebviewActivity activity = Robolectric.buildActivity(GeneralWebviewActivity.class).setup().get();
        // Without url_to_load the screen finishes during setup, and with no tag the title is 资讯.
        assertTrue(activity.isFinishing());
        assertEquals("资讯", ((TextView) activity.findViewById(R.id.tv_page_title)).getText().toString());
    }
}
