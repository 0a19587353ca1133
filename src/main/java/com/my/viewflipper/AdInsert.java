/*
 * Shows one interstitial ad dialog from the JSON cached under "adinsert" in the "AdData"
 * preferences. The constructor calls onCreate itself, so the layout, the ad data and the container
 * size are ready before show(). The image is fetched on a worker thread into the img field, and
 * the handler then applies it on the handler's thread. show() does nothing while data is null,
 * which covers both a missing entry and an image that could be neither downloaded nor read from
 * cache. A tap either starts an APK download or opens the link in an external browser.
 */
package com.my.viewflipper;

import android.app.Dialog;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.my.viewflipper.util.DownloadUtil;
import com.my.viewflipper.util.HttpUtil;
import com.my.viewflipper.util.ImageUtil;
import com.my.viewflipper.util.JSONUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONObject;

/**
 * 插屏广告对话框
 * 
 */
public class AdInsert extends Dialog implements View.OnClickListener {

	private RelativeLayout ll_insert;
	private RelativeLayout tv_close;
	private ImageView iv_insert;
	private Bitmap img;
	private Context mContext;
	private SharedPreferences sp;
	private String data;
	private static final String AD_DATA = "AdData";
	private String path_app;
	private final int PUSH_APP = 0;
	private final int PUSH_URL = 1;

	private Handler handler = new Handler() {
		// Applies whatever bitmap the worker last left in img.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (iv_insert != null) {
				iv_insert.setBackgroundDrawable(new BitmapDrawable(img));
			}
		};
	};

	public AdInsert(Context context) {
		// Calling onCreate here loads the layout and the ad data before any show() call.
		super(context, R.style.dialog_style);
		mContext = context;
		onCreate(null);
	}

	public AdInsert(Context context, int theme) {
		// Applies R.style.dialog_style whatever theme is passed.
		super(context, R.style.dialog_style);
		mContext = context;
		onCreate(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ad_insert);
		iv_insert = (ImageView) findViewById(R.id.iv_insert);
		ll_insert = (RelativeLayout) findViewById(R.id.ll_insert);
		tv_close = (RelativeLayout) findViewById(R.id.rl_close);
		tv_close.setOnClickListener(this);

		// sp must be set before initView reads it.
		sp = mContext.getSharedPreferences(AD_DATA, Context.MODE_PRIVATE);
		Log.e("adinsert", "oncreate");
		initView();
		// Runs after initView, so the sizing applies to the container that initView made visible.
		initLayout();
	}

	private void initLayout() {

		// 获取屏幕分辨率

		DisplayMetrics metric = this.getContext().getResources()
				.getDisplayMetrics();
		int windowWidth = metric.widthPixels;
		int windowHeight = metric.heightPixels;

		// Landscape: the height is 4/5 of the screen and the width keeps a 640:500 ratio. For
		// example, 1920x1080 gives height 864 and width 1105.
		if (windowWidth > windowHeight) {
			// 横屏
			android.view.ViewGroup.LayoutParams params = ll_insert
					.getLayoutParams();
			params.height = windowHeight * 4 / 5;
			params.width = (params.height * 640) / 500;
			ll_insert.setLayoutParams(params);

		} else {
			// 竖屏
			android.view.ViewGroup.LayoutParams params = ll_insert
					.getLayoutParams();
			// Portrait: full screen width, with height at 480/500 of it. For example, width 1080
			// gives height 1036.
			params.width = windowWidth;
			params.height = (params.width * 480) / 500;
			ll_insert.setLayoutParams(params);
		}

	}

	private void initView() {
		// Without an "adinsert" entry, data stays null, no click action is set and show() is
		// skipped.
		data = sp.getString("adinsert", null);
		Log.e("adInsert", "" + data);
		if (data != null) {
			Log.e("adInsert", "data***" + data);
			ll_insert.setVisibility(View.VISIBLE);
			JSONObject object = JSONUtil.getJSON(data);
			String imgUrl = JSONUtil.getString(object, "img_url");
			final int id = JSONUtil.getInt(object, "id");
			final String title = JSONUtil.getString(object, "title");
			Log.e("==title==", title);
			path_app = "/Download/";
			// Fetches on a worker thread, and the image arrives later through the handler.
			setImg(imgUrl);
			// 链接地址
			final String linkUrl = JSONUtil.getString(object, "link_url");
			int type = JSONUtil.getInt(object, "push_type");
			switch (type) {
			case PUSH_APP:
				iv_insert.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(mContext, "adinsert_click");
						if (!Environment.getExternalStorageState().equals(
								Environment.MEDIA_REMOVED)) {
							File file = new File(Environment
									.getExternalStorageDirectory().getPath()
									+ path_app + id + ".apk");
							// A download starts only when <external storage>/Download/<id>.apk is
							// absent. An existing file gets no action.
							if (!file.exists()) {
								Toast.makeText(mContext, "正在下载，请稍候",
										Toast.LENGTH_SHORT).show();
								DownloadUtil.intoDownloadManager(mContext, linkUrl,
										path_app, id + ".apk", title);
							}
						}
					}
				});
				break;
			case PUSH_URL:
				iv_insert.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(mContext, "adinsert_click");
						openBroswer(linkUrl);
					}
				});
				break;
			default:
				break;
			}
		}

	}

	private void openBroswer(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the start succeed from a Context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse(url));
		mContext.startActivity(intent);
	}

	private void setImg(final String imgUrl) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				img = HttpUtil.getImage(imgUrl);
				// A failed download falls back to the bitmap cached under InsertImg. With neither,
				// data is cleared, so any show() after that point is skipped.
				if (img == null) {
					if (ImageUtil.getImgTosp(sp, "InsertImg") != null) {
						img = ImageUtil.getImgTosp(sp, "InsertImg");
						handler.sendEmptyMessage(0);
					} else {
						data = null;
					}
				} else {
					// The new bitmap is cached so a later failed download can reuse it.
					ImageUtil.storageImg(sp.edit(), img, "InsertImg");
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(mContext, "adinsert_close");
		dismiss();
	}

	// 无广告数据时不显示
	@Override
	public void show() {
		// The dialog appears only when ad data exists, and a show event is logged first.
		if(data == null){
			Log.e("adInsert", (data == null) + "");
			return ;
		}else{
			MobclickAgent.onEvent(mContext, "adinsert_show");
			super.show();
		}
	}

}
