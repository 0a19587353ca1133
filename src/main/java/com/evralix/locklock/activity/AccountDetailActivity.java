/*
 * Shows the user's cash balance and a paged list of account records, with a button that opens
 * withdrawals. onCreate binds the views, then initData posts the first record request if a
 * wxopenId is stored. initView installs a scroll listener that requests the next page. Each
 * successful response appends records to accountRecords, which MyAdapter reads, and sets pageNum
 * and haveMore for the next scroll. It then posts a message so mHandler shows the balance.
 */
package com.evralix.locklock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.evralix.locklock.MyApplication;
import com.evralix.locklock.R;
import com.evralix.locklock.bean.AccountRecord;
import com.evralix.locklock.utils.JSONUtil;
import com.evralix.locklock.utils.LockJSONObjectRequest;
import com.evralix.locklock.utils.LockRequestUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的现金页面
 */
public class AccountDetailActivity extends BaseActivity {
    @Bind(R.id.lv_accout_record)
    ListView accountRecord;
    @Bind(R.id.tv_balance)
    TextView accountBalance;

    /**
     * Formats record timestamps in the rows; onCreate creates it before initView installs the
     * adapter, so getView never sees it null.
     */
    private SimpleDateFormat mFormat;

    private final int GET_RECORDER = 0X123;
    private int balance;
    /**
     * Page value the server returned in cp; it is sent back as the page parameter on the next
     * scroll-triggered request.
     */
    private int pageNum;
    /**
     * Bound to the thread that constructs the activity. On GET_RECORDER it shows balance, held in
     * hundredths, as a float, so 1234 shows as 12.34 and 500 as 5.0.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_RECORDER:
                    accountBalance.setText(String.valueOf((float) balance / 100));
                    break;
            }
        }
    };

    private int cp;
    private MyAdapter myAdapter = new MyAdapter();
    /**
     * Records from all loaded pages in arrival order; MyAdapter reads it and the response listener
     * only appends to it.
     */
    List<AccountRecord> accountRecords = new ArrayList<>();

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return accountRecords.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated for each call and filled from accountRecords at position;
            // money is divided by 100 before 元 is appended, so 250 renders as 2.5元.
            View view = getLayoutInflater().inflate(
                    R.layout.item_account_detail, parent, false);
            TextView content = (TextView) view.findViewById(R.id.tv_content);
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            TextView money = (TextView) view.findViewById(R.id.tv_money);
            content.setText(accountRecords.get(position).getDesc());
            time.setText(mFormat.format(new Date(accountRecords.get(position)
                    .getDate())));
            money.setText(accountRecords.get(position).getMoney() / 100f + "元");
            return view;
        }
    }

    /**
     * True when the last page held 10 or more records and it gates scroll loading, so a final page
     * of exactly 10 still leads to one more request.
     */
    private boolean haveMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_account_detail);
        // Binding must follow setContentView and precede initView, which uses accountRecord.
        ButterKnife.bind(this);
        mFormat = new SimpleDateFormat("MM月dd日 HH:mm:ss");
        initData();
        initView();
    }

    /**
     * Requests the first page with a null page value, and only when a non-empty wxopenId is
     * stored; otherwise the list stays empty and the balance is never set.
     */
    private void initData() {
        String strOpenId = MyApplication.getSharedPreferences().getString(
                "wxopenId", "");
        if (!"".equals(strOpenId)) {
            getRecord(strOpenId, null);
        }
    }

    private void initView() {

        accountRecord.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // load the next page once the list rests at its last item
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    Log.e("ListTest", "coming");
                    String strOpenid = MyApplication.getSharedPreferences()
                            .getString("wxopenId", "");
                    // Needs both a stored openId and haveMore, which stays false until a response
                    // with 10 or more records arrives.
                    if (!"".equals(strOpenid) && haveMore) {
                        getRecord(strOpenid, String.valueOf(pageNum));
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        // Replaces the adapter built at field initialisation; the response listener notifies
        // whatever instance myAdapter holds.
        myAdapter = new MyAdapter();
        accountRecord.setAdapter(myAdapter);

    }

    /**
     * 返回
     */
    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    /**
     * 提现
     */
    @OnClick(R.id.account_withdrawals)
    public void withdrawals() {
        Intent toWithdrawals = new Intent(this, WithdrawalsActivity.class);
        startActivity(toWithdrawals);
    }

    /**
     * Posts the account-record query for openId and page value cp, null for the first page,
     * through the application's request queue.
     */
    private void getRecord(final String openId, String cp) {
        Map<String, String> reqParams = LockRequestUtils
                .getAccountRecordParams(openId, cp);
        LockJSONObjectRequest objRequest = new LockJSONObjectRequest(
                Request.Method.POST, "http://applock.example/wx_lock.jsp", reqParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Log.e("AccountDetailResponse", jsonObject.toString());
                        int result = JSONUtil.getInt(jsonObject, "result");
                        // Only result 0 is handled; any other result leaves the list, the balance
                        // and the paging state unchanged.
                        if (result == 0) {
                            pageNum = JSONUtil.getInt(jsonObject, "cp");
                            balance = JSONUtil.getInt(jsonObject, "balance");
                            JSONArray datas = JSONUtil.getJSONArray(jsonObject, "data");
                            // A page of 10 records sets haveMore true; a page of 7 sets it false
                            // and stops further scroll loading.
                            if (datas.length() >= 10) {
                                haveMore = true;
                            }else{
                                haveMore = false;
                            }
                            // Each entry becomes an AccountRecord appended after the existing
                            // ones, so pages accumulate, and the adapter is notified after every
                            // append.
                            for (int i = 0; i < datas.length(); i++) {
                                JSONObject object = JSONUtil.getJSONByIndex(datas, i);
                                long date = JSONUtil.getLong(object, "date");
                                int money = JSONUtil.getInt(object, "money");
                                String desc = JSONUtil.getString(object, "desc");
                                AccountRecord record = new AccountRecord();
                                record.setDate(date);
                                record.setMoney(money);
                                record.setDesc(desc);
                                accountRecords.add(record);
                                myAdapter.notifyDataSetChanged();
                            }
                            // Sent even when data is empty, so the balance display refreshes on
                            // every successful response.
                            mHandler.sendEmptyMessage(GET_RECORDER);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Only timeouts show a toast; other failures are silent and leave the current list
                // as it is.
                if (volleyError instanceof TimeoutError) {
                    Toast.makeText(
                            MyApplication.getInstance(),
                            MyApplication.getInstance().getString(
                                    R.string.error_network_timeout),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        MyApplication.getInstance().addToRequestQueue(objRequest,
                "http_tag_1_register_user");
    }
}
