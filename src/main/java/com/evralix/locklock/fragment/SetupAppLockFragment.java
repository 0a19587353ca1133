/*
 * Lists the apps whose stored selection state is APP_SELECTED, each with a switch that turns its
 * protection flag on or off in shared preferences. One lazily created instance is shared through
 * getInstance, and its app list is static, so SetupAppFragment can refresh it through updataData
 * before this fragment has a view. updataData rebuilds the list from the installed apps and the
 * stored states, then notifies the adapter if one exists. The switches write the boolean keyed by
 * package name, and onPause asks a WatchdogService instance to reload its data.
 */
package com.evralix.locklock.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evralix.locklock.MyApplication;
import com.evralix.locklock.R;
import com.evralix.locklock.bean.AppInfo;
import com.evralix.locklock.service.WatchdogService;
import com.evralix.locklock.utils.AppInfoUtil;
import com.evralix.locklock.widget.SwitchCompatFix;

import java.util.ArrayList;
import java.util.List;

public class SetupAppLockFragment extends Fragment {

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static SetupAppLockFragment getInstance() {
        if (setupAppLockFragment == null)
            setupAppLockFragment = new SetupAppLockFragment();

        return setupAppLockFragment;
    }

    private static SetupAppLockFragment setupAppLockFragment = null;
    private ListView lv_setAppLock;
    /**
     * Static, so the list outlives any one fragment view and is shared by updataData and the
     * adapter.
     */
    private static List<AppInfo> appInfos = new ArrayList<AppInfo>();
    /* 数据与界面之间的适配器 */
    private MyAdapter myAdapter;
    private WatchdogService service;
    private SharedPreferences myPref;
    private SharedPreferences.Editor myEditor;

    private final int APP_SELECTED = 1;     //已选中
    private final int APP_UNSELECTED = 0;      //未选中
    private final String SELECT_STATE = "select_state";     // 选中状态

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // 创建Editor对象
        myEditor = MyApplication.getSharedPreferencesEditor();
        // 检索SharedPreferences
        myPref = MyApplication.getSharedPreferences();
        service = new WatchdogService();
    }


    /*
     *  当数据有更新的时候，更新界面数据
     */
    public void updataData(){

        // Preferences are fetched again because this can be called before onAttach has set myPref.
        myPref = MyApplication.getSharedPreferences();
        List<AppInfo> appInfosTemp = AppInfoUtil.getAppInfo();
        // The list is cleared in place rather than replaced, so the adapter keeps reading the same
        // object.
        if (appInfos != null) {
            appInfos.clear();
        }
        for(AppInfo app:appInfosTemp){
            // A missing key reads as 0, which equals APP_UNSELECTED, so apps never selected in the
            // grid are left out.
            int selectState = myPref.getInt(app.getAppPackageName() + SELECT_STATE, 0);
            if (APP_SELECTED == selectState){
                appInfos.add(app);
            }
        }
        // The adapter exists only after onCreateView. Earlier calls just fill the list for when
        // the view is built.
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_setup_applock, container, false);
        lv_setAppLock = (ListView) view.findViewById(R.id.lv_setup_applock);

        myAdapter = new MyAdapter();

        // The list is filled before the adapter is attached, so the first layout already shows the
        // current selections.
        updataData();

        lv_setAppLock.setAdapter(myAdapter);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Asks the WatchdogService created in onAttach to reload its data whenever this screen is
        // left.
        service.updateData();
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return appInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return appInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated for every position rather than reusing convertView, so no
            // label or switch state carries over from another row.
            View view = getActivity().getLayoutInflater().inflate(R.layout.layout_itme_setup_applock, parent, false);

            TextView label_locker = (TextView) view.findViewById(R.id.label_locker);
            // The header label is made visible only on the first row. Other rows keep the layout's
            // default visibility.
            if (position == 0) {
                label_locker.setVisibility(View.VISIBLE);
            }

            ImageView appInco = (ImageView) view.findViewById(R.id.icon_app);
            TextView appName = (TextView) view.findViewById(R.id.name_app);
            final TextView appState = (TextView) view.findViewById(R.id.state_app);
            final SwitchCompatFix switchCompat = (SwitchCompatFix) view.findViewById(R.id.switch_wechat);

            appInco.setImageDrawable(appInfos.get(position).getAppIncon());
            appName.setText(appInfos.get(position).getAppName());

            // The initial switch state comes from the boolean keyed by package name and is off
            // when the key is absent.
            if (myPref.getBoolean(appInfos.get(position).getAppPackageName(), false)) {
                appState.setText("保护已开启");
                switchCompat.setChecked(true);
            } else {
                appState.setText("未开启保护");
                switchCompat.setChecked(false);
            }

            CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Switch, label and stored boolean are updated together, and the value is
                        // committed at once so the row and preferences agree.
                        switchCompat.setChecked(true, false);
                        appState.setText("保护已开启");
                        myEditor.putBoolean(appInfos.get(position).getAppPackageName(), true).commit();
                    } else {
                        appState.setText("未开启保护");
                        switchCompat.setChecked(false, false);
                        myEditor.putBoolean(appInfos.get(position).getAppPackageName(), false).commit();
                    }
                }
            };

            // The listener is attached after the initial setChecked, so restoring the stored state
            // does not write it back to preferences.
            switchCompat.setOnCheckedChangeListener(changeListener);
            return view;
        }
    }
}
