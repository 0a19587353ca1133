/*
 * Builds a rotating ad banner from the JSON cached under key "all" in the "AdData" preferences.
 * Each "adbanner" entry becomes a full-size ImageView in a ViewFlipper. Each image is fetched on
 * its own worker thread. The worker puts the bitmap into the concurrent map under the image's
 * index and posts a message to the handler. That message carries the index as what and the view as
 * obj, and the handler sets the background on its own thread. A tap on an image either downloads
 * or installs an APK, or opens the link in GeneralWebviewActivity. The close button hides the
 * banner and schedules it to reappear.
 */
package com.my.viewflipper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.my.viewflipper.util.DownloadUtil;
import com.my.viewflipper.util.HttpUtil;
import com.my.viewflipper.util.ImageUtil;
import com.my.viewflipper.util.JSONUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 轮播式广告横幅
 * 
 */
public class AdBanner extends RelativeLayout implements View.OnClickListener {

	private ViewFlipper flipper;
	private RelativeLayout rl_close;
	private Context mContext;
	private SharedPreferences sp;
	private String path_app;
	/**
	 * Values of push_type. 0 downloads or installs an APK, 1 opens the link in a web page, and any
	 * other value leaves the image with no click action.
	 */
	private final int PUSH_APP = 0;
	private final int PUSH_URL = 1;
	// 图片序号，用于sp中的Key名及消息标识；每张图片开始加载时取一个
	private int imgIndex = 0;
	// 按图片序号存放，加载线程并行写入
	private Map<Integer, Bitmap> bitmaps = new ConcurrentHashMap<Integer, Bitmap>();
	// 根据Handler机制的广告图片设置
	private Handler handler = new Handler() {
		// Runs on the looper of the thread that constructed this view. A what equal to either show
		// code makes the banner visible and logs an analytics event. Any other what is an image
		// index, with obj the ImageView to fill. Indices count up from 0, so they stay apart from
		// the two large show codes.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == SETVISIBILITY) {
				Log.e("adbanner", "comming");
				MobclickAgent.onEvent(mContext, "adbanner_show2");
				AdBanner.this.setVisibility(View.VISIBLE);
			} else if (msg.what == 100890890) {
				Log.e("adbanner", "comming");
				MobclickAgent.onEvent(mContext, "adbanner_show2");
				AdBanner.this.setVisibility(View.VISIBLE);
			} else {
				ImageView img = (ImageView) msg.obj;
				// The worker puts the bitmap in the map before it sends the message, so this
				// lookup finds it.
				img.setBackgroundDrawable(new BitmapDrawable(bitmaps
						.get(msg.what)));
			}
		};
	};
	/**
	 * Each image takes its slot number as its tag, so click events name the slot. The count rises
	 * while views are added and is reset to 0 afterward.
	 */
	private int position = 0; // 标识是第几个ViewFlipper内的广告图片
	private final String AD_DATA = "AdData"; // sp文件名，存储广告数据
	private int SETVISIBILITY = 1008688;
	/**
	 * Milliseconds before a closed banner comes back.
	 */
	private int stayTime = 0; // 广告栏悬浮停留时间

	public AdBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// 初始化View
		LayoutInflater.from(context).inflate(
				R.layout.layout_ad_banner_type2, this);
		flipper = (ViewFlipper) findViewById(R.id.flipper_banner);
		rl_close = (RelativeLayout) findViewById(R.id.rl_close);
		rl_close.setOnClickListener(this);
		mContext = context;

		// Must come after the inflation above, because initView fills the flipper found there.
		initView();
		flipper.setInAnimation(mContext, R.anim.left_in);
		flipper.setOutAnimation(mContext, R.anim.left_out);
		// Each image stays 5000 ms before the next one flips in.
		flipper.setFlipInterval(5000);

		// Only a filled flipper sends the show message. With no ads, the visibility set by
		// initView stays.
		if (flipper.getChildCount() > 0) {
			handler.sendEmptyMessage(SETVISIBILITY);
		}

	}

	public AdBanner(Context context) {
		this(context, null, 0);
		mContext = context;
	}

	public AdBanner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		mContext = context;
	}

	// 初始化ViewFlipper
	private void initView() {
		sp = mContext.getSharedPreferences(AD_DATA, Context.MODE_PRIVATE);
		// A missing "all" key leaves the flipper and the visibility untouched.
		String data = sp.getString("all", null);
		if (data != null) {
			JSONObject[] objects = JSONUtil.getJSONArray(
					JSONUtil.getJSON(data), "adbanner");
			// Old views, indices and bitmaps are cleared only when at least one entry exists, so
			// new image indices restart at 0. A null or empty list hides the banner.
			if (objects != null && objects.length > 0) {
				flipper.removeAllViews();
				imgIndex = 0;
				bitmaps.clear();
				AdBanner.this.setVisibility(View.VISIBLE);
			} else {
				AdBanner.this.setVisibility(View.GONE);
			}
			if (objects != null && objects.length > 0) {
				for (JSONObject object : objects) {
					final int id = JSONUtil.getInt(object, "id");
					path_app = "/Download/";
					final String title = JSONUtil.getString(object, "title");
					Log.e("==title==", title);
					// Every entry overwrites stayTime, so the last one decides. For example,
					// entries with 3000 and then 8000 leave 8000.
					stayTime = JSONUtil.getInt(object, "stay_time");
					path_app = "/Download/";
					String imgUrl = JSONUtil.getString(object, "img_url");
					final ImageView imageView = getImageView();
					// Starts a worker thread now. The picture appears later, when its message
					// reaches the handler.
					setImg(imgUrl, imageView);
					imageView.setTag(position);
					// 链接地址
					final String linkUrl = JSONUtil.getString(object,
							"link_url");
					int type = JSONUtil.getInt(object, "push_type");
					switch (type) {
					case PUSH_APP:
						imageView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								MobclickAgent.onEvent(mContext,
										"adbanner_click" + imageView.getTag());
								if (!Environment.getExternalStorageState()
										.equals(Environment.MEDIA_REMOVED)) {
									// For example, id 42 gives <external storage>/Download/42.apk,
									// the same name the download below saves to.
									File file = new File(Environment
											.getExternalStorageDirectory()
											.getPath()
											+ path_app
											+ id
											+ ".apk");
									// A missing file starts a download, and an existing one is
									// handed to the installer.
									if (!file.exists()) {
										Toast.makeText(mContext, "正在下载，请稍候",
												Toast.LENGTH_SHORT).show();
									DownloadUtil.intoDownloadManager(mContext, linkUrl,
											path_app, id + ".apk", title);
									} else {
										Toast.makeText(mContext,
												"软件已下载到我的文件夹，请找到安装",
												Toast.LENGTH_SHORT).show();
										SharedPreferences sharedPreferences = mContext
												.getSharedPreferences("downloadplato",
														Context.MODE_PRIVATE);
										SharedPreferences sp = mContext
												.getSharedPreferences("DownLoadUri",
														Context.MODE_PRIVATE);
										// The stored id and its Uri string are only logged.
										long plato = sharedPreferences.getLong(
												"plato", -1);
										String urr = sp
												.getString("Uri" + plato, "");
										Log.e("PUSH_APP++", plato + "");
										Log.e("PUSH_APP++", urr);
										DownloadUtil.installApp(Uri.fromFile(file),
												mContext);
									}
								}
							}
						});
						break;
					case PUSH_URL:
						imageView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								MobclickAgent.onEvent(mContext,
										"adbanner_click" + imageView.getTag());
								Intent intent = new Intent(mContext,
										GeneralWebviewActivity.class);
								intent.putExtra("url_to_load", linkUrl);
								mContext.startActivity(intent);
							}
						});
						break;
					default:
						break;
					}
					// Views are added in entry order, the same order in which setImg hands out
					// indices.
					flipper.addView(imageView);
					position++;
				}
				// Flipping starts only after every view has been added.
				flipper.startFlipping();
				position = 0;
			}
		}
	}

	private void setImg(final String imgUrl, final ImageView imgView) {
		// The index is taken on the calling thread before the worker starts. Each view therefore
		// keeps its own slot even when downloads finish out of order. For example, the third image
		// gets index 2 and cache key BannerImg2.
		final int index = imgIndex++;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 根据地址获取图片
				Bitmap img = HttpUtil.getImage(imgUrl);
				// A failed download falls back to the bitmap cached for this index. If none is
				// cached, no message is sent and the view stays blank.
				if(img==null){
					if (ImageUtil.getImgTosp(sp, "BannerImg" + index) != null) {
						bitmaps.put(index, ImageUtil.getImgTosp(sp, "BannerImg" + index));
						Message msg = Message.obtain();
						msg.what = index;
						msg.obj = imgView;
						handler.sendMessage(msg);
					}
				}else{
					// The fresh bitmap is cached under its index so a later failed download can
					// reuse it.
					ImageUtil.storageImg(sp.edit(), img, "BannerImg" + index);
					bitmaps.put(index, img);
					Message msg = Message.obtain();
					msg.what = index;
					msg.obj = imgView;
					handler.sendMessage(msg);
				}
				
				Log.e("banner", index + "");
			}
		}).start();
	}

	/**
	 * 定义控件并返回
	 */
	private ImageView getImageView() {
		ImageView img = new ImageView(mContext);
		// 填满父窗体
		img.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return img;
	}

	@Override
	public void onClick(View v) {
		// Hides the banner and schedules the show message after stayTime. If no entry set it,
		// stayTime is 1000*60*5 = 300000 ms.
		setVisibility(View.GONE);
		MobclickAgent.onEvent(mContext, "adbanner_close");
		if (stayTime == 0) {
			stayTime = 1000 * 60 * 5;
		}
		handler.sendEmptyMessageDelayed(SETVISIBILITY, stayTime);
	}
}
