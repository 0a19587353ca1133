/*
 * Asks the server which promoted apps the current user can download, and shows a download dialog
 * for each entry with id 1 or 2 whose install flag is 0. onCreate reads the shake count and sends
 * the request. The response listener fills downloadInfos, saves the package names and sets the two
 * flags, then closes the activity whenever no dialog appeared. A dialog's confirmation reaches
 * mHandler with a message code, and the handler calls downloadApp for the entries with the
 * matching id. downloadApp either queues the APK in the download manager or installs an already
 * saved copy, and any pause closes the activity.
 */
package com.evralix.locklock.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.evralix.locklock.MyApplication;
import com.evralix.locklock.R;
import com.evralix.locklock.bean.DownloadInfo;
import com.evralix.locklock.dialog.DownloadDialog;
import com.evralix.locklock.utils.DownloadUtil;
import com.evralix.locklock.utils.JSONUtil;
import com.evralix.locklock.utils.LockJSONObjectRequest;
import com.evralix.locklock.utils.LockRequestUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DialogActivity extends BaseActivity{

    /**
     * Comes from the "shakeNumber" extra and is 0 when that extra is absent; any value above 0
     * makes every close path in the response listener start ShakeMainActivity.
     */
    private int shakeNumber=0;

    /** 下载应用 */
    private final int DOWNLOAD_SHAREN = 10011;
    /**
     * DownloadDialog receives mHandler together with one of these codes, and handleMessage maps
     * each code to downloading the entries with id 1 or id 2.
     */
    private final int DOWNLOAD_QIANGHONGBAO = 10022;

    /**
     * Handling this code only finishes the activity.
     */
    private final int DIALOGCLOSE = 17899;

    /** 下载应用 Handler*/
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each loop downloads every entry with the matching id, so two entries that share an
            // id start two downloads.
            switch (msg.what) {
                case DOWNLOAD_SHAREN:
                    MobclickAgent.onEvent(DialogActivity.this, "lt_10");
                    for (DownloadInfo info : downloadInfos)
                        if (info.getId() == 1) downloadApp(info.getId(), info.getDownloadUrl(), info.getName());
                    break;
                case DOWNLOAD_QIANGHONGBAO:
                    for (DownloadInfo info : downloadInfos)
                        if (info.getId() == 2) downloadApp(info.getId(), info.getDownloadUrl(), info.getName());
                    break;
                case DIALOGCLOSE:
                    DialogActivity.this.finish();
                    break;
            }

        };
    };
    /**
     * Filled in response order by the request listener and read by mHandler; it is cleared before
     * each refill, so only the latest list is used.
     */
    private List<DownloadInfo> downloadInfos = new ArrayList<DownloadInfo>();
    /**
     * Set true only after a successful response with a non-empty list, while SHOWNABLE turns true
     * once any dialog is shown; neither flag is ever reset, and together they drive the final
     * close check in the listener.
     */
    private boolean DOWNLOADABLE = false;
    private boolean SHOWNABLE = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_dialog);
        if(getIntent()!=null){
            shakeNumber = getIntent().getIntExtra("shakeNumber",0);
        }
        // The activity stays open only while a dialog is showing, because the response listener
        // closes it on every other outcome.
        getDownloadUrl();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on every pause means the activity never outlives another screen coming to the
        // front.
        finish();
    }

    /**
     * 接口请求获取是否有下载任务的接口
     */
    private void getDownloadUrl(){
        // Without a stored UserId no request is sent, and the activity stays open until it is
        // paused.
        String userId = MyApplication.getSharedPreferences().getString("UserId", "");
        if(!"".equals(userId) && userId!=null) {
            Map<String, String> reqParams = LockRequestUtils.getDownloadUrlParams(userId);
            LockJSONObjectRequest objRequest = new LockJSONObjectRequest(Request.Method.POST,
                    "https://api.example/wx_lock.jsp", reqParams,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Log.e("==Response==", jsonObject.toString() + "***");
                            // A result of 0 means success; any other value closes the activity the
                            // same way an empty list does.
                            int result = JSONUtil.getInt(jsonObject, "result");
                            JSONArray datas = JSONUtil.getJSONArray(jsonObject, "data");
                            if (result == 0) {
                                // A missing or empty data array leaves DOWNLOADABLE false, so the
                                // final check after this branch does not run a second close.
                                if (datas == null || datas.length() <= 0) {
                                    finish();
                                    if(shakeNumber>0) {
                                        Intent toShake = new Intent(DialogActivity.this, ShakeMainActivity.class);
                                        startActivity(toShake);
                                    }
                                } else {
                                    downloadInfos.clear();
                                    StringBuffer buffer = new StringBuffer();
                                    for (int i = 0; i < datas.length(); i++) {
                                        DownloadInfo info = new DownloadInfo();
                                        JSONObject object = JSONUtil.getJSONByIndex(datas, i);
                                        String url = JSONUtil.getString(object, "url_download");
                                        int id = JSONUtil.getInt(object, "id");
                                        int install = JSONUtil.getInt(object, "install");
                                        String packageName=JSONUtil.getString(object,"package_name");
                                        // Each name is followed by an underscore, so "a.b" and
                                        // "c.d" produce "a.b_c.d_" with a trailing separator.
                                        buffer.append(packageName+"_");
                                        switch (id) {
                                            case 1:
                                                //默认显示分享赚钱下载对话框
                                                if (install == 0) {
                                                    SHOWNABLE = true;
                                                    MobclickAgent.onEvent(DialogActivity.this, "lt_09");
                                                    DownloadDialog dialog = new DownloadDialog(DialogActivity.this, mHandler, DOWNLOAD_SHAREN);
                                                    dialog.setCancelable(false);
                                                    dialog.show();
                                                }
                                                break;
                                            case 2:
                                                //抢红包
                                                if (install == 0) {
                                                    SHOWNABLE=true;
                                                    MobclickAgent.onEvent(DialogActivity.this, "lt_09");
                                                    DownloadDialog dialog = new DownloadDialog(DialogActivity.this, mHandler, DOWNLOAD_QIANGHONGBAO);
                                                    dialog.setCancelable(false);
                                                    dialog.show();
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                        String name = JSONUtil.getString(object, "name");

                                        info.setId(id);
                                        info.setDownloadUrl(url);
                                        info.setName(name);

                                        // Entries with any id are stored, but mHandler only ever
                                        // looks up ids 1 and 2.
                                        downloadInfos.add(info);
                                    }
                                    //保存包名列表
                                    if(buffer.length()>0){
                                        // commit() writes to storage synchronously on the main
                                        // thread, replacing any earlier "package_list".
                                        MyApplication.getSharedPreferencesEditor().putString("package_list",buffer.toString()).commit();
                                    }
                                    DOWNLOADABLE=true;
                                }
                            } else {
                                finish();
                                if(shakeNumber>0) {
                                    Intent toShake = new Intent(DialogActivity.this, ShakeMainActivity.class);
                                    startActivity(toShake);
                                }
                            }
                            // a received list that showed no dialog; the branches above handle the rest
                            if(!SHOWNABLE && DOWNLOADABLE){
                                finish();
                                if(shakeNumber>0) {
                                    Intent toShake = new Intent(DialogActivity.this, ShakeMainActivity.class);
                                    startActivity(toShake);
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Errors only show a toast and never finish the activity, so the
                            // activity stays up until onPause closes it.
                            if (volleyError instanceof TimeoutError) {
                                Toast.makeText(DialogActivity.this, getString(R.string.error_network_timeout), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(DialogActivity.this, getString(R.string.error_network_server_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
            // The request is queued under a fixed tag in the application-wide request queue.
            MyApplication.getInstance().addToRequestQueue(objRequest, "http_tag_2_get_download_url");
        }
    }
    /**
     * 下载赚钱应用
     */
    private void downloadApp(int id,String linkUrl,String name) {
        // Only the MEDIA_REMOVED state skips the download; every other storage state goes on to
        // build the path.
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) {
            // The file name depends only on the id, so id 2 always maps to "<external
            // storage>/evralixLock/2.apk".
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/evralixLock/"+id+".apk");
            // A file with no copy yet is queued in the download manager under the same folder and
            // name, so a later tap finds it and installs it.
            if (!file.exists()) {
                Toast.makeText(this, "正在下载，请稍候", Toast.LENGTH_SHORT).show();
                //进入下载管理器下载
                DownloadUtil.intoDownloadManager(this, linkUrl, "/evralixLock/", id + ".apk", name,id);
            } else {
                Log.e("downloadFileUri", file.toString());
                Log.e("downloadFileUri", file.getAbsolutePath());
                DownloadUtil.installApp(Uri.parse("file://" + file.getAbsolutePath()), this);
                Toast.makeText(this, "安装成功奖励5元现金", Toast.LENGTH_LONG).show();

            }

        }
    }
}
