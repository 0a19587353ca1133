/*
 * Full-screen splash ad built from the JSON cached under "adsplash" in the "AdData" preferences.
 * onCreate reads the screen size before initView, because the image thread uses it to decide on
 * rotation. initView then fills stayTime, and after that a delayed message closes the activity.
 * The image is fetched on a worker thread, then cached and shown on the UI thread, with the cached
 * copy as fallback. The close button, the delayed message and missing data all end the activity.
 */
package com.my.viewflipper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.my.viewflipper.util.DownloadUtil;
import com.my.viewflipper.util.HttpUtil;
import com.my.viewflipper.util.ImageUtil;
import com.my.viewflipper.util.JSONUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONObject;

public class Adsplash extends Activity implements View.OnClickListener {

	private ImageView iv_splash;
	private ImageView rl_close;
	private SharedPreferences sp;
	private Bitmap img = null;
	private static final String AD_DATA = "AdData";
	private int mWidth;
	private int mHeight;
	

	private Handler handler = new Handler() {
		// Any message finishes the activity. The delayed one from onCreate ends the splash after
		// stayTime.
		public void handleMessage(Message msg) {
			Adsplash.this.finish();
		};
	};
	private String path_app;
	private int stayTime = 0;
	private final int PUSH_APP = 0;
	private final int PUSH_URL = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ad_splash);

		sp = getSharedPreferences(AD_DATA, Context.MODE_PRIVATE);

		iv_splash = (ImageView) findViewById(R.id.iv_splash);
		rl_close = (ImageView) findViewById(R.id.rl_close);
		rl_close.setOnClickListener(this);

		// 获取屏幕分辨率
		getWindownSize();
		// 为Imageview赋值
		initView();
		
		// stayTime comes from initView. A value of 0, including the case with no data, falls back
		// to 5000 ms.
		if(stayTime == 0){
			stayTime = 5000;
		}
		// Scheduled even when initView has already called finish().
		handler.sendEmptyMessageDelayed(10086, stayTime);
	}

	private void initView() {
		
		
		String data =   sp.getString("adsplash", null) ;
		// With no splash data, the activity finishes without showing anything.
		if(data == null){
			finish();
		}
		if (data != null) {
			JSONObject object =  JSONUtil.getJSON(data) ;
			String imgUrl =  JSONUtil.getString(object, "img_url");
			stayTime = JSONUtil.getInt(object, "stay_time");
			final int id = JSONUtil.getInt(object, "id");
			path_app = "/Download/";
			final String title = JSONUtil.getString(object, "title");
			Log.e("==title==", title);
			// Fetches on a worker thread and needs mWidth and mHeight already set.
			setImg(imgUrl);
			// 链接地址
			final String linkUrl =  JSONUtil.getString(object, "link_url");
			int type = JSONUtil.getInt(object, "push_type");
			switch (type) {
			case PUSH_APP:
				iv_splash.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(Adsplash.this, "adsplash_click");
						Log.e("path", Environment.getExternalStorageState());
						if (!Environment.getExternalStorageState().equals(
								Environment.MEDIA_REMOVED)) {
							Log.e("path", "coming");
							File file = new File(Environment
									.getExternalStorageDirectory().getPath()
									+ path_app + id + ".apk");
							// A download starts only when <external storage>/Download/<id>.apk is
							// absent. An existing file gets no action.
							if (!file.exists()) {
								Toast.makeText(Adsplash.this, "正在下载，请稍候",
										Toast.LENGTH_SHORT).show();
								DownloadUtil.intoDownloadManager(Adsplash.this, linkUrl,
										path_app, id + ".apk", title);
							}
						}
					}
				});
				break;
			case PUSH_URL:
				iv_splash.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(Adsplash.this, "adsplash_click");
						openBroswer(linkUrl);
					}
				});
				break;
			default:
				break;
			}
		} else {
			finish();
		}
	}
	
	private void openBroswer(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK starts the browser as its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}

	private void setImg(final String imgUrl) {
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Portrait screens (width < height) get the image rotated 90 degrees. For example,
				// 1080x1920 rotates and 1920x1080 does not.
				if (mWidth < mHeight) {
					img = ImageUtil.adjustPhotoRotation(
							HttpUtil.getImage(imgUrl), 90);
				} else {
					img = HttpUtil.getImage(imgUrl);
				}
				// The view and the preferences cache are touched on the UI thread.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (img != null) {
							// The cached copy is the already rotated bitmap, so the fallback below
							// shows it as is.
							ImageUtil.storageImg(sp.edit(), img, "SplashImg");
							iv_splash.setBackgroundDrawable(new BitmapDrawable(
									img));
						} else {
							// A failed download shows the cached SplashImg if one exists.
							// Otherwise the layout's background stays.
							if (ImageUtil.getImgTosp(sp, "SplashImg") != null) {
								iv_splash.setBackgroundDrawable(new BitmapDrawable(
										ImageUtil.getImgTosp(sp, "SplashImg")));
							}
						}
						
					}
				});
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(this, "adsplash_close");
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Session start and a show event are logged on each resume.
		MobclickAgent.onResume(this);
		MobclickAgent.onEvent(this, "adsplash_show");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void getWindownSize() {
		DisplayMetrics metric = getResources().getDisplayMetrics();
		mWidth = metric.widthPixels; // 屏幕宽度（像素）
		mHeight = metric.heightPixels; // 屏幕高度（像素）
	}

}
