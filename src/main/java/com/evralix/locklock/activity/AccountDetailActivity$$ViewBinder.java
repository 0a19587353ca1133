/*
 * Connects AccountDetailActivity to its layout. bind looks up the record list and the balance text
 * by id and casts them into the activity's fields. It attaches debouncing click listeners that
 * call back() on the back icon and withdrawals() on the withdrawals view. findRequiredView throws
 * when an id is absent, and the quoted text names the field or method in that error. unbind nulls
 * only the two fields and leaves the listeners on the views.
 */
package com.evralix.locklock.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evralix.locklock.R;

public class AccountDetailActivity$$ViewBinder<T extends com.evralix.locklock.activity.AccountDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_accout_record, "field 'accountRecord'");
    target.accountRecord = finder.castView(view, R.id.lv_accout_record, "field 'accountRecord'");
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'accountBalance'");
    target.accountBalance = finder.castView(view, R.id.tv_balance, "field 'accountBalance'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.account_withdrawals, "method 'withdrawals'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.withdrawals();
      }
    });
  }

  @Override public void unbind(T target) {
    target.accountRecord = null;
    target.accountBalance = null;
  }
}
