/*
 * Shows the page named by the "url_to_load" extra in a WebView with JavaScript enabled, keeping
 * all further link navigation inside that view. The title reads "帮助" when the launching "tag"
 * extra is "SettingActivity" and the news title otherwise, and the left button closes the screen.
 */
package com.evralix.locklock.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evralix.locklock.R;

public class GeneralWebviewActivity extends BaseActivity {

    private final static String TAG = "[SE-GeneralWV]";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_general_webview);
        ImageButton backBtn = (ImageButton) findViewById(R.id.btn_page_left);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView pageTitle=(TextView) findViewById(R.id.tv_page_title);
        String tag = getIntent().getStringExtra("tag");
        // Any other tag, including a missing one, falls through to the news title.
        if("SettingActivity".equals(tag)){
            pageTitle.setText("帮助");
        }else{
            pageTitle.setText(getResources().getString(R.string.str_title_news));
        }
        ImageButton rightButton = (ImageButton) findViewById(R.id.btn_page_right);
        rightButton.setVisibility(View.GONE);
        String urlToLoad = getIntent().getStringExtra("url_to_load");
        // A null or empty URL closes the screen before the WebView is set up, so nothing is
        // loaded.
        if (urlToLoad == null || (urlToLoad != null && urlToLoad.equals(""))) {
            finish();
            return;
        }
        WebView webView = (WebView) findViewById(R.id.webview_general);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl(urlToLoad);
    }

    /**
     * Returning true after loadUrl keeps every clicked link inside this WebView rather than
     * handing it to another app.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    }

}
