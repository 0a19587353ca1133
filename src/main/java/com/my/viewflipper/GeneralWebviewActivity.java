/*
 * Loads the url_to_load extra into the layout's WebView with JavaScript on. A null or empty extra
 * ends the activity before the WebView is set up.
 */
package com.my.viewflipper;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 此活动用来做一些在Page标识栏包含左键的简单网络请求的webview实现
 * 
 * 需传入的Intent参数： url_to_load (String)
 * 
 */
public class GeneralWebviewActivity extends Activity {
	
	private static final String TAG = "[SE-GeneralWV]";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_general_webview);

		ImageButton btnPageLeft = (ImageButton) findViewById(R.id.btn_page_left);
		// The left button is made visible and closes the page, and the title is blanked.
		btnPageLeft.setVisibility(View.VISIBLE);
		btnPageLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tvTitle = (TextView) findViewById(R.id.tv_page_title);
		tvTitle.setText("");
		
		String url = getIntent().getStringExtra("url_to_load");
		Log.e("url=-=", "" + url);
		// Null and empty URLs both finish the activity, and the return stops the rest of the
		// setup.
		if (url == null||url!=null&&url.equals("")) {
			finish();
			return;
		}
		
		WebView wvGeneral = (WebView) findViewById(R.id.webview_general);
		wvGeneral.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView rather than handing them
		// to another app.
		wvGeneral.setWebViewClient(new WebViewClient());
		
		wvGeneral.loadUrl(url);
		
		
	}
}
