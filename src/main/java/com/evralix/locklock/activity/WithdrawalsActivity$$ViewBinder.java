/*
 * Connects WithdrawalsActivity's title and its three amount views to the layout. It routes clicks
 * on those amount views, the back image and the withdraw button to the activity's handlers. Each
 * amount view is looked up once and used both for its field and for its click listener. unbind
 * clears the four view fields, while the listeners stay on the views.
 */
package com.evralix.locklock.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evralix.locklock.R;

/**
 * Runtime view binding helper class for the {@link WithdrawalsActivity}.
 */
public class WithdrawalsActivity$$ViewBinder<T extends com.evralix.locklock.activity.WithdrawalsActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Performs view binding on the specified {@code target} instance.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target,
      Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    // The description names both the field and the method because one lookup serves both, and a
    // missing id fails with this text.
    view = finder.findRequiredView(source, R.id.tv_thirty, "field 'thirty' and method 'clickThirty'");
    target.thirty = finder.castView(view, R.id.tv_thirty, "field 'thirty'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View view) {
        target.clickThirty();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fifty, "field 'fifty' and method 'clickFifty'");
    target.fifty = finder.castView(view, R.id.tv_fifty, "field 'fifty'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View view) {
        target.clickFifty();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_hundred, "field 'hundred' and method 'clickHundred'");
    target.hundred = finder.castView(view, R.id.tv_hundred, "field 'hundred'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View view) {
        target.clickHundred();
      }
    });
    // The back image and the withdraw button have no fields, so only their listeners are kept.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View view) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_withdrawals, "method 'withdrawals'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View view) {
        target.withdrawals();
      }
    });
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.thirty = null;
    target.fifty = null;
    target.hundred = null;
  }
}
