/*
 * ButterKnife binder for DownloadDialog. It looks up the reward container and content text by id
 * and assigns them to the dialog's fields. It also wires the close icon and the get-reward button
 * to the dialog's close() and getReward() methods. unbind later clears the two view fields.
 */
package com.evralix.locklock.dialog;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.evralix.locklock.R;

public class DownloadDialog$$ViewBinder<T extends com.evralix.locklock.dialog.DownloadDialog> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the id is absent from the layout,
    // so the layout must contain all four ids.
    view = finder.findRequiredView(source, R.id.rl_reward, "field 'rlReward'");
    target.rlReward = finder.castView(view, R.id.rl_reward, "field 'rlReward'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.iv_close, "method 'close'");
    // The debouncing listener collapses rapid repeated taps, so close() is not run several times
    // for one burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_get_reward, "method 'getReward'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getReward();
      }
    });
  }

  /**
   * Only the view fields are nulled here; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.rlReward = null;
    target.tvContent = null;
  }
}
