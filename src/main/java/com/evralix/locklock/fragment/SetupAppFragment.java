/*
 * Lets the user pick which installed apps to protect from a grid of app icons. Each choice is
 * stored in shared preferences as an int selection state and a boolean, both keyed by package
 * name. onCreateView loads and sorts the app list, binds the views and installs a multi-choice
 * grid whose adapter restores the checked state from preferences on every redraw. A click writes
 * the new state at once, and the next and save buttons ask the shared SetupAppLockFragment to
 * rebuild its list from those stored states.
 */
package com.evralix.locklock.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.evralix.locklock.MyApplication;
import com.evralix.locklock.R;
import com.evralix.locklock.activity.WelcomeActivity;
import com.evralix.locklock.bean.AppInfo;
import com.evralix.locklock.service.WatchdogService;
import com.evralix.locklock.utils.AppInfoUtil;
import com.evralix.locklock.utils.SortUtil;
import com.evralix.locklock.widget.GridItem;

import java.util.Collections;
import java.util.List;

public class SetupAppFragment extends Fragment {
    @Bind(R.id.tv_setup_info)
    TextView tvSetupInfo;
    @Bind(R.id.gv_setup_app)
    GridView gvSetupApp;
    @Bind(R.id.btn_save)
    Button btn_save;
    @Bind(R.id.btn_setup_back)
    Button btn_back;
    @Bind(R.id.btn_setup_next)
    Button btn_next;

    /**
     * Screen width in pixels, read once in onCreateView. Each grid cell is a square one sixth of
     * this width.
     */
    private int windowWidth;
    private List<AppInfo> appInfos;
    private SharedPreferences myPref;
    private SharedPreferences.Editor myEditor;
    private MyGridAdapter mAdapter;
    private SetupAppLockFragment appLockFragment;
    private WatchdogService service;

    private final int APP_SELECTED = 1;     //已选中
    private final int APP_UNSELECTED = 0;      //未选中
    /**
     * Suffix appended directly to a package name to form the selection key; a package p.q gives
     * p.qselect_state. SetupAppLockFragment reads the same key and values.
     */
    private final String SELECT_STATE = "select_state";     // 选中状态

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_setup_app, container, false);
        ButterKnife.bind(this, view);

        getWidownWidth();

        // Shared instance from getInstance, so updataData called here reaches the same fragment as
        // every other caller of getInstance.
        appLockFragment = SetupAppLockFragment.getInstance();
        service = new WatchdogService();

        appInfos = AppInfoUtil.getAppInfo();
        // The sort fixes the order that positions refer to. Both the adapter and the click
        // listener index appInfos by grid position.
        Collections.sort(appInfos, new SortUtil());

        tvSetupInfo.setText(getString(R.string.str_setup_app_selectapp));

        // Save is shown only when the arguments carry the tag manageApp. Without any arguments it
        // is hidden.
        if (getArguments() != null){
            if ("manageApp".equals(getArguments().getString("tag"))){
                btn_save.setVisibility(View.VISIBLE);
            }
        }else{
            btn_save.setVisibility(View.GONE);
        }

        mAdapter = new MyGridAdapter(getActivity());
        // 检索SharedPreferences
        myPref = MyApplication.getSharedPreferences();
        // 创建Editor对象
        myEditor = MyApplication.getSharedPreferencesEditor();

        gvSetupApp.setAdapter(mAdapter);
        gvSetupApp.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);   // 设置GridView的属性为多选模式
        gvSetupApp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In multiple-choice mode the grid toggles the item before this listener runs, so
                // isItemChecked already reports the new state.
                if (gvSetupApp.isItemChecked(position)){
                    gvSetupApp.setItemChecked(position, true);
                    // Both keys are written. The int drives selection here and the list filter in
                    // SetupAppLockFragment; the boolean drives that fragment's protection switch.
                    myEditor.putInt(appInfos.get(position).getAppPackageName() + SELECT_STATE, APP_SELECTED).commit();
                    myEditor.putBoolean(appInfos.get(position).getAppPackageName(), true).commit();
                }else{
                    gvSetupApp.setItemChecked(position, false);
                    myEditor.putInt(appInfos.get(position).getAppPackageName() + SELECT_STATE, APP_UNSELECTED).commit();
                    myEditor.putBoolean(appInfos.get(position).getAppPackageName(), false).commit();
                }
            }
        });

        return view;
    }

    /**
     * Reads the metrics of the activity's default display, so this needs the fragment to be
     * attached to an activity.
     */
    private void getWidownWidth() {
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        windowWidth = metric.widthPixels;
    }

    /**
     * Casts the host to WelcomeActivity, so the back and next buttons work only while the fragment
     * is hosted there.
     */
    @OnClick(R.id.btn_setup_back)
    public void moveBack() {
        ((WelcomeActivity) getActivity()).doAction(WelcomeActivity.ACTION_GOTO_HOME);
    }

    @OnClick(R.id.btn_setup_next)
    public void moveNext() {
        ((WelcomeActivity) getActivity()).doAction(WelcomeActivity.ACTION_GOTO_PWD);
        // 当应用列表选择后，更新数据
        appLockFragment.updataData();
    }

    /**
     * Rebuilds the lock list from the stored states, finishes the host activity, then logs an
     * analytics event.
     */
    @OnClick(R.id.btn_save)
    public void saveChange() {
        appLockFragment.updataData();
        getActivity().finish();
        MobclickAgent.onEvent(getActivity(), "bb13_06");
    }

    /**
     * Reads appInfos and windowWidth from the fragment, so both must be set before the grid asks
     * for views.
     */
    private class MyGridAdapter extends BaseAdapter {

        private Context mContext;

        public MyGridAdapter(Context ctx) {
            mContext = ctx;
        }

        public int getCount() {
            return appInfos.size();
        }

        public Object getItem(int position) {
            // Returns the icon drawable rather than the AppInfo, and getView casts it back to
            // Drawable.
            return appInfos.get(position).getAppIncon();
        }

        public long getItemId(int position) {
            return position;
        }

        // create a new GridItem for each item referenced by the Adapter
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new GridItem is built on every call and convertView is not used, so checked state
            // comes only from the grid and preferences.
            GridItem item = new GridItem(mContext);
            // A square cell, e.g. 180 by 180 pixels when the screen is 1080 pixels wide.
            item.setLayoutParams(new AbsListView.LayoutParams(windowWidth/6, windowWidth/6));

            item.setImgResId((Drawable) getItem(position));

            // A value of 0 means "lock_first_login" was never stored. In that case only the first
            // item is preselected, and only if its package is com.tencent.mm. Once an item's state
            // is stored, and always after the first login, the stored int restores the checked
            // state, so a redraw keeps the user's choice; a missing key means unselected.
            long startTime = myPref.getLong("lock_first_login", 0);
            if (startTime == 0 && !myPref.contains(appInfos.get(position).getAppPackageName() + SELECT_STATE)){
                if (position == 0){
                    if (appInfos.get(position).getAppPackageName().equals("com.tencent.mm")){
                        gvSetupApp.setItemChecked(position, true);
                        myEditor.putInt(appInfos.get(position).getAppPackageName() + SELECT_STATE, APP_SELECTED).commit();
                        myEditor.putBoolean(appInfos.get(position).getAppPackageName(), true).commit();
                    }
                }
            }else{
                int selectState = myPref.getInt(appInfos.get(position).getAppPackageName() + SELECT_STATE, 0);
                if (APP_SELECTED == selectState){
                    gvSetupApp.setItemChecked(position, true);
                }else{
                    gvSetupApp.setItemChecked(position, false);
                }
            }
            return item;
        }

    }

}
