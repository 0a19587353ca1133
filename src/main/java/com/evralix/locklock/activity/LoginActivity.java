package com.evralix.locklock.activity;

import android.os.Bundle;

import com.evralix.locklock.MyApplication;

/**
 * The password gate: UnlockActivity for the app itself. UnlockActivity finishes only on the
 * right PIN, which marks the pending unlock done in the "Lock" preferences. "login_close" is false
 * while the gate is open and true once it is gone, as WatchdogService reads it.
 */
public class LoginActivity extends UnlockActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("APP_TO_UNLOCK", "MYSELF");
        super.onCreate(savedInstanceState);
        MyApplication.getSharedPreferencesEditor().putBoolean("login_close", false).commit();
    }

    @Override
    public void finish() {
        getSharedPreferences("Lock", MODE_PRIVATE).edit().putBoolean("finish", true).commit();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getSharedPreferencesEditor().putBoolean("login_close", true).commit();
    }
}
