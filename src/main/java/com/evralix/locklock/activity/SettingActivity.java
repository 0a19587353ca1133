/*
 * Shows two tabbed pages, a lock switch page and a lock settings page, in a ViewPager under a row
 * of two half-width header tabs with a sliding cursor line. onCreate binds views and builds the
 * tabs, fragments and cursor size before the adapter is attached. It then sends the user on to
 * WelcomeActivity or LoginActivity by a stored first-login value, asks for usage access on API
 * 23+, and registers the device when no wxopenId is stored. Tab clicks and page changes both
 * recolor the tabs, and a page change also slides the cursor. From the second resume on, a server
 * count decides how many HongBaoDialogs open; onPause dismisses them.
 */
package com.evralix.locklock.activity;

import android.arch.lifecycle.Lifecycle;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.evralix.locklock.MyApplication;
import com.evralix.locklock.R;
import com.evralix.locklock.dialog.HongBaoDialog;
import com.evralix.locklock.fragment.SetupAppLockFragment;
import com.evralix.locklock.fragment.SetupSettingFragment;
import com.evralix.locklock.utils.AndroidUtil;
import com.evralix.locklock.utils.JSONUtil;
import com.evralix.locklock.utils.LockJSONObjectRequest;
import com.evralix.locklock.utils.LockRequestUtils;
import com.evralix.locklock.utils.StringUtil;
import com.evralix.locklock.utils.TopActivityUtil;
import com.evralix.locklock.widget.SmoothScrollLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设置页面
 * 1.锁开关
 * 2.锁设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {

    /**
     * Set by ButterKnife.bind in onCreate and null before it; the child index of each tab in
     * ll_header equals its page index.
     */
    @Bind(R.id.ll_header_earning)
    SmoothScrollLinearLayout ll_header;
    @Bind(R.id.vp_content_earning)
    ViewPager vp_content;
    @Bind(R.id.hs_header)
    HorizontalScrollView hs_header;
    @Bind(R.id.cursor)
    View cursor;//游标线
    @Bind(R.id.iv_help)
    ImageView iv_help;

    /**
     * Pages in tab order, index 0 the lock switch page and index 1 the settings page;
     * MyPageAdapter reads size and entries from here, so it must be filled before setAdapter.
     */
    private List<Fragment> contentFrags = new ArrayList<>();
    private MyPageAdapter myPageAdapter;

	/**
	 * Request code that onActivityResult matches to know the usage access settings screen has
	 * returned.
	 */
	private final int MY_PERMISSIONS_REQUEST_PACKAGE_USAGE_STATS = 10086;

    /**
     * Updated only at the end of onPageSelected, so inside that method it still holds the previous
     * page, which picks the cursor's direction.
     */
    private int currIndex = 0;//当前页面的编号
    /**
     * Set by initCursorPos to half the screen width, e.g. 540 on a 1080 px wide screen.
     */
    private int offset = 0;//移动条图片的偏移量
    private DisplayMetrics dm;//获取当前屏幕的分辨率


    private SharedPreferences myPref;
    private SharedPreferences.Editor myEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_setup_two);
        ButterKnife.bind(this);
        // Must be read before initHeaderTabs and initCursorPos, which both size views from
        // widthPixels.
        dm = getResources().getDisplayMetrics();//获取分辨率
        initHeaderTabs();//初始化Tab
        initContentFragments();//初始化视图容器
        initCursorPos();

        // Colors tab 0 as selected; index 0 is not above 4, so the header scrolls by nothing.
        selectTabByIndex(0);

		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        //监听ViewPager页面的变化
        myPageAdapter = new MyPageAdapter(getSupportFragmentManager());
        // Attached only after contentFrags is filled, since getCount and getItem read that list.
        vp_content.setAdapter(myPageAdapter);
        // Added after the first selectTabByIndex call, so that call does not reach onPageSelected.
        vp_content.addOnPageChangeListener(this);
        myPageAdapter.notifyDataSetChanged();//通知适配器更新UI



        iv_help.setOnClickListener(this);

        myPref = MyApplication.getSharedPreferences();
        myEditor = MyApplication.getSharedPreferencesEditor();
        // 0 means the key is absent or stored as 0; that case opens WelcomeActivity and finishes
        // this screen, otherwise LoginActivity opens above it. The code below runs in both cases.
        long firstLogin = myPref.getLong("lock_first_login", 0);
        if (firstLogin == 0){
            Intent intentWel = new Intent(SettingActivity.this, WelcomeActivity.class);
            startActivity(intentWel);
            finish();
        }else{
            Intent intentLogin = new Intent(SettingActivity.this,LoginActivity.class);
            startActivity(intentLogin);
        }

		//兼容性处理 android 6.0
		if (Build.VERSION.SDK_INT >= 23) {
			Log.e("Perssion", "6.0coming");
			// Usage access is checked on API 23+; the result of the settings screen comes back
			// through onActivityResult.
			if (!TopActivityUtil.hasPermission(this)) {
				startActivityForResult(new Intent(
						Settings.ACTION_USAGE_ACCESS_SETTINGS),
						MY_PERMISSIONS_REQUEST_PACKAGE_USAGE_STATS);
				Toast.makeText(this,"给手机软件应用锁授权才能开启功能",Toast.LENGTH_LONG).show();
				}
		}
        //注册用户上传用户信息
        if (MyApplication.getSharedPreferences().getString("wxopenId","").equals("")){
            registerUserDevice();
        }


			// Stays false while this screen lives; onDestroy sets it to true. commit writes
			// synchronously.
			MyApplication.getSharedPreferencesEditor().putBoolean("setting_close", false).commit();

    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the usage access request is handled; any other code falls into the empty default.
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_PACKAGE_USAGE_STATS:
				boolean isGranted = TopActivityUtil.hasPermission(SettingActivity.this);
				if (isGranted) {
					Toast.makeText(this,"获取权限成功,功能已开启",Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this,"给手机软件应用锁开启权限才能开启功能",Toast.LENGTH_LONG).show();
					// Reopens the settings screen each time access is still missing, so the user
					// returns there until it is granted.
					startActivityForResult(new Intent(
							Settings.ACTION_USAGE_ACCESS_SETTINGS),
							MY_PERMISSIONS_REQUEST_PACKAGE_USAGE_STATS);
				}
				break;
			default:
		}
	}

    /**
     * 根据索引选中Tab
     * @param index
     */
    private void selectTabByIndex(int index){
        TextView tabItem;
        // Colors every tab, the one at index as selected and the rest as default.
        for (int i = 0; i < ll_header.getChildCount(); i++){
            tabItem = (TextView) ll_header.getChildAt(i).findViewById(R.id.tv_head_item);
            tabItem.setTextColor(getResources().getColor(i == index ? R.color.tab_selected : R.color.tab_default));
        }

        // Assumes 5 tabs fit the screen: with a width of 1080, index 6 scrolls by 216 * (6 - 4) =
        // 432 px. With the two pages here, index is 0 or 1, so the else branch runs.
        if (index > 4){
            hs_header.smoothScrollBy( (dm.widthPixels/5) * (index - 4) , 0);//标签默认显示5个,超出则移动HS
        }else{
            hs_header.smoothScrollBy(0,0);
        }

        vp_content.setCurrentItem(index);
    }

    /**
     * 初始化视图容器
     */
    private void initContentFragments() {
        // The add order fixes which page each tab index opens.
        contentFrags.add(SetupAppLockFragment.getInstance());
        contentFrags.add(new SetupSettingFragment());
    }

    private void initHeaderTabs() {

        // Runs twice, for i = 0 and 1; each tab is half the screen wide, the same as the cursor
        // width set in initCursorPos.
        for (int i = 0; i <= 1; i++) {
            View viewItem = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_item_earning_head, null);
            LinearLayout.LayoutParams params
                    = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.width = dm.widthPixels / 2;//根据标签个数,计算标签宽度
            viewItem.setLayoutParams(params);

            TextView tvHeadItem = (TextView) viewItem.findViewById(R.id.tv_head_item);
            if (i == 0) {
                tvHeadItem.setText("锁开关");
                // The tags are not read by the shown selection code, which matches tabs by text
                // and child index.
                tvHeadItem.setTag(0);
            } else {
                tvHeadItem.setText("锁设置");
                tvHeadItem.setTag(1);
            }
            // The size from StringUtil.getFontSize is applied as raw pixels.
            tvHeadItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, StringUtil.getFontSize(this, 40));
            tvHeadItem.setOnClickListener(this);

            ll_header.addView(viewItem);
        }
    }

    @Override
    public void onClick(View v) {
        // Tab labels route by their text; iv_help is an ImageView and skips this branch, going to
        // the switch below.
        if (v instanceof TextView) {
            String currentTab = ((TextView) v).getText().toString();
            selectTabByName(currentTab);
        }
        switch (v.getId()){
            case R.id.iv_help:
                Intent intent = new Intent(this, GeneralWebviewActivity.class);
                intent.putExtra("tag", "SettingActivity");
                intent.putExtra("url_to_load", "http://help.vendor.example/baidujs/hongbao.html");
                startActivity(intent);
                break;
        }
    }

    /**
     * Needs unique tab labels; the matching child's index becomes the pager item, and a page
     * change then reaches onPageSelected.
     */
    private void selectTabByName(String name) {
        TextView tvItem;
        for (int i = 0; i < ll_header.getChildCount(); i++) {
            tvItem = (TextView) ll_header.getChildAt(i).findViewById(R.id.tv_head_item);
            if (name.equals(tvItem.getText().toString())) {
                tvItem.setTextColor(getResources().getColor(R.color.tab_selected));
                vp_content.setCurrentItem(i);
            } else {
                tvItem.setTextColor(getResources().getColor(R.color.tab_default));
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectTabByIndex(position);
        Animation animation = null;
        // Moving from page 1 to 0 slides the cursor from offset back to 0 (e.g. 540 to 0); moving
        // from 0 to 1 slides it from 0 to offset.
        switch (position) {
            case 0:
                if (currIndex == 1) {
                    animation = new TranslateAnimation(offset, 0, 0, 0);
                }
                break;
            case 1:
                if (currIndex == 0) {
                    animation = new TranslateAnimation(0, offset, 0, 0);
                }
                break;
        }
        currIndex = position;
        // The animation does not move the view's layout position, so fillAfter keeps the cursor
        // drawn at its end point.
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(200);
        cursor.startAnimation(animation);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 初始化游标位置
     */
    private void initCursorPos() {
        // Cursor width and offset are both half the screen, e.g. 540 each on 1080 px, so at offset
        // the cursor sits under the second tab.
        int screenW = dm.widthPixels;// 获取分辨率宽度
        ViewGroup.LayoutParams params = cursor.getLayoutParams();
        params.width = screenW / 2;
        cursor.setLayoutParams(params);

        offset = (screenW / 2);// 计算偏移量
    }

    /**
     * VP容器适配器
     */
    private class MyPageAdapter extends FragmentPagerAdapter {
        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Hands out the shared list entries; FragmentPagerAdapter calls getItem only for
            // positions it has no fragment for yet.
            Log.e("shuliang",contentFrags.size()+"");
            return contentFrags.get(position);
        }

        @Override
        public int getCount() {
            // 2 with the two pages added in initContentFragments.
            return contentFrags.size();
        }
    }


    /**
     * False on the first resume after onCreate, so that resume sends no request; every later
     * resume fetches the list.
     */
    private boolean showHongBao = false;
    @Override
    protected void onResume() {
        super.onResume();
        if (showHongBao){
            getHongbaoList();
        }
        showHongBao = true;
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mHomeKeyEventReceiver);
        // Sets the flag that onCreate cleared, after the receiver is removed.
        MyApplication.getSharedPreferencesEditor().putBoolean("setting_close", true).commit();
    }

	/**
	 * Finishes this screen when the system closes dialogs because of the home key; the recent apps
	 * reason is checked but does nothing.
	 */
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		// Name of the extra holding the close reason, compared with the two values below.
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";//home key
		String SYSTEM_HOME_KEY_LONG = "recentapps";//long home key
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
					//表示按了home键,程序到了后台
					finish();
				} else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
					//表示长按home键,显示最近使用的程序列表
				}
			}
		}
	};

    /**
     * Builds the user id as the MD5 of IMEI#MAC#model followed by the package name with no
     * separator, stores it as "UserId" for getHongbaoList, and posts the device details. A success
     * response is ignored; a timeout and other errors each show a different toast.
     */
    private void registerUserDevice(){


        StringBuilder sbUserId = new StringBuilder();
        String strImei = AndroidUtil.getImei(this);
        String strImsi = AndroidUtil.getImsi(this);
        String strMacAddress = "";
        String strModel = Build.MODEL;

        WifiManager wifiMgr = (WifiManager)getSystemService(Context.WIFI_SERVICE);
        // The MAC stays "" when there is no WifiManager or no connection info.
        WifiInfo info = (wifiMgr == null ? null : wifiMgr.getConnectionInfo());
        if(info != null) {
            strMacAddress = info.getMacAddress();
        }
        String strUserId = StringUtil.getMd5Value(sbUserId.append(strImei).append("#").append(strMacAddress)
                .append("#").append(strModel).append("com.evralix.locklock").toString());
        // commit writes synchronously, so "UserId" is stored before the request is queued.
        MyApplication.getSharedPreferences().edit().putString("UserId", strUserId).commit();

        // The MAC sent here comes from AndroidUtil.getMac, not from the WifiInfo value used in the
        // id.
        Map<String,String> reqParams = LockRequestUtils.getRegisterUserParams(strUserId,
                "",
                strImei,
                strImsi,
                AndroidUtil.getMac(this),
                Build.MODEL,
                MyApplication.getSharedPreferences().getString("user_wechat_open_id", ""),
                AndroidUtil.getVersion(this));

        LockJSONObjectRequest objRequest =
                new LockJSONObjectRequest(
                        Request.Method.POST,//用post方式
                        "https://api.vendor.example/user_info.jsp",
                        reqParams,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                if(volleyError instanceof TimeoutError) {
                                    Toast.makeText(SettingActivity.this, getString(R.string.error_network_timeout), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(SettingActivity.this, getString(R.string.error_network_server_error), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                );

        // Queued under the same tag that getHongbaoList uses.
        MyApplication.getInstance().addToRequestQueue(objRequest, "http_tag_1_register_user");

    }




    /**
     * Dialogs opened by the latest accepted response; onPause dismisses any that are still
     * showing.
     */
    private List<HongBaoDialog> dialogs = new ArrayList<>();

    @Override
    protected void onPause() {
        super.onPause();
        if (dialogs.size() > 0) {
            for (HongBaoDialog dialog : dialogs) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    private int hongbaoCount = 0;
    /**
     * 获取红包列表数据
     */
    private void getHongbaoList() {
        // "" when registerUserDevice never ran, e.g. because a wxopenId was already stored.
        String strUserid = MyApplication.getSharedPreferences().getString("UserId", "");
        Map<String, String> reqParams = LockRequestUtils.getHongbaoListParams(strUserid);
        LockJSONObjectRequest objRequest =
                new LockJSONObjectRequest(
                        Request.Method.POST,
                        "http://lock.vendor.example/wx_lock.jsp",
                        reqParams,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                Log.e("HongbaoList", jsonObject.toString());

                                // A response is accepted only when result is 0; one dialog opens
                                // per count, so an hb_count of 3 stacks three dialogs.
                                int result = JSONUtil.getInt(jsonObject, "result");
                                int hbCount = JSONUtil.getInt(jsonObject, "hb_count");
                                // a finished or paused screen shows none; its next resume asks again
                                if (result == 0 && !isFinishing()
                                        && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                                    // Forgets dialogs from an earlier response; only the ones
                                    // added below are dismissed by onPause.
                                    dialogs.clear();
                                    if (hbCount > 0) {
                                        for (int i = 0; i < hbCount; i++) {
                                            HongBaoDialog dialog = new HongBaoDialog(SettingActivity.this);
                                            dialog.show();
                                            dialogs.add(dialog);
                                        }
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                if (volleyError instanceof TimeoutError) {
                                    Toast.makeText(SettingActivity.this, getString(R.string.error_network_timeout), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(SettingActivity.this, getString(R.string.error_network_server_error), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                );
        // Uses the same queue tag as registerUserDevice.
        MyApplication.getInstance().addToRequestQueue(objRequest, "http_tag_1_register_user");
    }

}
