/*
 * Reacts to two broadcasts. On boot completion it starts WatchdogService. On a package install it
 * loads the stored underscore-separated package list. If the new package is in that list, it posts
 * a notice with the stored user id to the server through the app's Volley request queue. It then
 * shows a toast for a zero result, a timeout or any other error.
 */
package com.evralix.locklock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.evralix.locklock.MyApplication;
import com.evralix.locklock.R;
import com.evralix.locklock.service.WatchdogService;
import com.evralix.locklock.utils.JSONUtil;
import com.evralix.locklock.utils.LockJSONObjectRequest;
import com.evralix.locklock.utils.LockRequestUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BootReceiver extends BroadcastReceiver {

    static final String ACTION_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
    static final String ACTION_PACKAGE_ADDED = "android.intent.action.PACKAGE_ADDED";
    /**
     * Filled by initPackageList, which only appends, so entries from earlier calls on the same
     * instance stay in the list.
     */
    private List<String> packageNames = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ACTION_BOOT_COMPLETED)) {
            context.startService(new Intent(context, WatchdogService.class));
        } else if (intent.getAction().equals(ACTION_PACKAGE_ADDED)) {
            // The data string has the form "package:name", so the part after the colon is the
            // package name; for example "package:com.example.app" gives "com.example.app".
            String packageName = intent.getDataString().split(":")[1];
            initPackageList();
            Log.e("INSTALLPACKAGENAME",packageName);
            Log.e("INSTALLPACKAGENAME",packageNames.toString());
            // Only packages named in the stored list trigger the server notice; any other install
            // is logged and ignored.
            if (packageNames.contains(packageName)) {
                Log.e("INSTALLPACKAGENAME","coming");
                noticeInstalledApp(packageName);
            }
        }
    }

    /**
     * 初始化packageNames
     */
    private void initPackageList() {
        // An empty or missing "package_list" value adds nothing.
        String packageList = MyApplication.getSharedPreferences().getString("package_list", "");
        if (!"".equals(packageList)) {
            // Pieces from doubled, leading or trailing underscores come out empty and are skipped;
            // for example "_a__b_" yields a and b.
            String[] list = packageList.split("_");
            for (String packageName : list) {
                if (!"".equals(packageName)) { 
                    packageNames.add(packageName);
                }
            }
        }
    }

    /**
     * 通知服务器已安装应用包
     *
     * @param pacakgeName 已安装应用包名
     */
    private void noticeInstalledApp(String pacakgeName) {
        Log.e("INSTALLPACKAGENAME","comging2");
        String userId = MyApplication.getSharedPreferences().getString("UserId", "");
        // With no stored "UserId" no request is built, so the install goes unreported.
        if (!"".equals(userId) && null != userId) {
            Map<String, String> reqParams = LockRequestUtils.getNoticeInstallAppParams(pacakgeName, userId);
            LockJSONObjectRequest objRequest = new LockJSONObjectRequest(Request.Method.POST, "https://server.example/wx_lock.jsp",
                    reqParams, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    Log.e("==Response==", jsonObject.toString() + "***");
                    // Only a result of 0 shows the reward toast; any other value, including a
                    // missing one, is just logged.
                    int result = JSONUtil.getInt(jsonObject, "result");
                    if (result == 0) {
                        Toast.makeText(MyApplication.getInstance(), "进入应用锁可领取红包", Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.e("==Response==", volleyError.toString() + "***");
                    // A timeout gets its own message; every other Volley error falls through to
                    // the generic server-error message.
                    if (volleyError instanceof TimeoutError) {
                        Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.error_network_timeout),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.error_network_server_error),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
            );
            // Adding request to request queue
            MyApplication.getInstance().addToRequestQueue(objRequest,
                    "http_tag_2_notice_install_app");
        }
    }

}
