/*
 * Shows three amount choices, highlights the one picked, and answers the withdraw button with a
 * fixed toast. selectTab records which choice is highlighted, so the next pick can first restore
 * the old one through updateTab.
 */
package com.evralix.locklock.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.locklock.R;

public class WithdrawalsActivity extends BaseActivity {

	@Bind(R.id.tv_title)
	TextView title;

	@Bind(R.id.tv_thirty)
	TextView thirty;

	@Bind(R.id.tv_fifty)
	TextView fifty;

	@Bind(R.id.tv_hundred)
	TextView hundred;

	/**
	 * A value of -1 means nothing is picked yet; 0, 1 and 2 stand for thirty, fifty and hundred in
	 * that order.
	 */
	private int selectTab = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_activity_withdrawals);
		ButterKnife.bind(this);

		initView();

	}

	private void initView() {
		title.setText("提现到微信账户");
	}

	@OnClick(R.id.iv_back)
	public void back() {
		finish();
	}

	@OnClick(R.id.tv_thirty)
	public void clickThirty(){
		// Restores the previously picked choice to its outlined green style before highlighting
		// this one. Example: with fifty picked (1), tapping thirty outlines fifty, fills thirty
		// and sets selectTab to 0. Tapping the current choice again restores it and then
		// highlights it once more.
		if(-1 != selectTab){
			updateTab();
		}
		thirty.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_btn_solid_green));
		thirty.setTextColor(getResources().getColor(R.color.white));
		selectTab = 0;
	}

	@OnClick(R.id.tv_fifty)
	public void clickFifty(){
		if(-1 != selectTab){
			updateTab();
		}
		fifty.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_btn_solid_green));
		fifty.setTextColor(getResources().getColor(R.color.white));
		selectTab = 1;
	}

	@OnClick(R.id.tv_hundred)
	public void clickHundred(){
		if(-1 != selectTab){
			updateTab();
		}
		hundred.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_btn_solid_green));
		hundred.setTextColor(getResources().getColor(R.color.white));
		selectTab = 2;
	}

	private void updateTab(){
		// Any value other than 0, 1 or 2, including -1, matches no case and changes nothing.
		switch (selectTab){
			case 0:
				thirty.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_btn_conner_green));
				thirty.setTextColor(getResources().getColor(R.color.bg_green));
				break;
			case 1:
				fifty.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_btn_conner_green));
				fifty.setTextColor(getResources().getColor(R.color.bg_green));
				break;
			case 2:
				hundred.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_btn_conner_green));
				hundred.setTextColor(getResources().getColor(R.color.bg_green));
				break;
		}
	}

	@OnClick(R.id.btn_withdrawals)
	public void withdrawals(){
		// The message is the same whatever amount is picked, because selectTab is not read here.
		Toast.makeText(this, "您的额度不足无法提现", Toast.LENGTH_LONG).show();
	}
}
