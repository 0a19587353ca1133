/*
 * Shows the final setup screen. It shows the PIN saved under "lock_pwd_wechat", stamps
 * "lock_first_login" with the current time, and sizes the done button from the screen width.
 * Tapping done finishes the host activity when the arguments carry tag "modifyPwd", as
 * SetupPwdFragment.moveNext sets. With no arguments it asks WelcomeActivity to advance with
 * ACTION_SETUP_DONE. In both cases it then logs an analytics event and calls updateData on the
 * WatchdogService made in onCreateView.
 */
package com.evralix.locklock.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.evralix.locklock.MyApplication;
import com.evralix.locklock.R;
import com.evralix.locklock.activity.WelcomeActivity;
import com.evralix.locklock.service.WatchdogService;

public class SetupDoneFragment extends Fragment {

    @Bind(R.id.tv_user_pwd)
    TextView tvUserPwd;

    @Bind(R.id.btn_done)
    Button btn_done;

    private int windowWidth;
    private WatchdogService service;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_setup_done, container, false);
        // Binding must come first: the next line and initView both use the bound views.
        ButterKnife.bind(this, view);
        SharedPreferences myPref = MyApplication.getSharedPreferences();
        // Shows an empty string when no PIN has been saved yet.
        tvUserPwd.setText(myPref.getString("lock_pwd_wechat", ""));

        SharedPreferences.Editor myEditor = MyApplication.getSharedPreferencesEditor();
        // This runs on every creation of this view, so the stored time is the latest showing of
        // the screen, not the first; commit writes synchronously.
        myEditor.putLong("lock_first_login", System.currentTimeMillis()).commit();
        initView();


        MobclickAgent.onEvent(getActivity(),"");
        service = new WatchdogService();

        return view;
    }


    //初始化单位
    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        //获取窗口宽度
        windowWidth = dm.widthPixels;
        ViewGroup.LayoutParams layoutParams = btn_done.getLayoutParams();
        // Integer math from screen width, for example 1080 px gives 1080*350/646 = 585 wide and
        // 585*9/35 = 150 high.
        layoutParams.width = windowWidth*350/646;
        layoutParams.height = layoutParams.width * 9/35;
        btn_done.setLayoutParams(layoutParams);
    }

    @OnClick(R.id.btn_done)
    public void setupDone() {
        // The cast requires a WelcomeActivity host, although the result is only used when there
        // are no arguments.
        WelcomeActivity parent = (WelcomeActivity) getActivity();
        Bundle bundle = getArguments();
        // A bundle whose tag is not "modifyPwd" takes neither branch, but the event and updateData
        // below still run.
        if(bundle!=null){
            if("modifyPwd".equals(bundle.get("tag"))){
                getActivity().finish();
            }
        }else{
            parent.doAction(WelcomeActivity.ACTION_SETUP_DONE);
        }

        MobclickAgent.onEvent(getActivity(),"");
        // service is set in onCreateView, so this relies on the view having been created before
        // the click.
        service.updateData();
    }

}
