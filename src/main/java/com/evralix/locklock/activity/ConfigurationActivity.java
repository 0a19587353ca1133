/*
 * Holds the switch that turns locking of WeChat on or off, and a button that changes the password.
 * On creation it at once opens either WelcomeActivity, when lock_first_login is 0 or absent, or
 * LoginActivity, on top of itself. The switch state lives in shared preferences under
 * lock_status_wechat; each toggle writes it and onResume reads it back. Changing the password goes
 * through UnlockActivity, and a cancelled result sends the user to WelcomeActivity.
 */
package com.evralix.locklock.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.locklock.MyApplication;
import com.evralix.locklock.R;
import com.evralix.locklock.utils.L;

public class ConfigurationActivity extends BaseActivity {
	private static final String TAG = "[LL-Conf]";
    @Bind(R.id.switch_wechat)
    SwitchCompat btnSwitchWechat;
    @Bind(R.id.btn_modify_pwd)
    TextView btnModifyPwd;

    private SharedPreferences myPref;
    private SharedPreferences.Editor myEditor;

    /**
     * Request code for UnlockActivity; onActivityResult acts only when this code comes back with
     * RESULT_CANCELED.
     */
    public static final int REQUEST_CODE_UNLOCK = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_setup);
        ButterKnife.bind(this);

        myPref = MyApplication.getSharedPreferences();
        myEditor = MyApplication.getSharedPreferencesEditor();

        long firstLogin = myPref.getLong(
                "lock_first_login", 0);
        if(firstLogin == 0){
            Intent intentWel = new Intent(this, WelcomeActivity.class);
            startActivity(intentWel);
        }else{
            Intent intentLogin = new Intent(this, LoginActivity.class);
            startActivity(intentLogin);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_UNLOCK && resultCode == RESULT_CANCELED) {
            Intent intentSetup = new Intent(this, WelcomeActivity.class);
            startActivity(intentSetup);                 
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the stored flag each time the screen returns, so the switch matches preferences;
        // a missing flag shows as off.
        btnSwitchWechat.setChecked(myPref.getBoolean(
                "lock_status_wechat", false));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * toggle the lock status of WeChat
     *  
     * @param switchWeChat check box of wechat
     */
    @OnClick(R.id.switch_wechat)
    public void toggleLockWechat (SwitchCompat switchWeChat) {
    	L.i(TAG, "lock of wechat set to:" + (switchWeChat.isChecked() ? "enabled" : "disabled"));
    	// The click arrives after the switch has toggled, so isChecked gives the new state; commit
    	// writes it synchronously.
    	myEditor.putBoolean(
    			"lock_status_wechat", switchWeChat.isChecked())
        .commit();
    }

    @OnClick(R.id.btn_modify_pwd)
    public void modifyPwd() {
        Intent intent = new Intent(this, UnlockActivity.class);
        intent.putExtra("APP_TO_UNLOCK", "MYSELF");
        // Started for result so that a cancel in UnlockActivity reaches onActivityResult.
        startActivityForResult(intent, REQUEST_CODE_UNLOCK);
    }
}
