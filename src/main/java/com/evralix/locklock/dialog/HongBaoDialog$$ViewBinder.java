/*
 * Connects the red packet dialog's views and click handlers. bind stores five views in the
 * dialog's fields and attaches three debounced handlers. rl_reward serves both as a field and as
 * the tap target that calls open, so tapping the card starts a claim. The close icon calls close
 * and the reward button calls gotIt.
 */
package com.evralix.locklock.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evralix.locklock.R;

public class HongBaoDialog$$ViewBinder<T extends HongBaoDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field cast and the listener, which is why the failure message
    // names both uses.
    view = finder.findRequiredView(source, R.id.rl_reward, "field 'rlReward' and method 'open'");
    target.rlReward = finder.castView(view, R.id.rl_reward, "field 'rlReward'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.open();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
    target.llContent = finder.castView(view, R.id.ll_content, "field 'llContent'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_account, "field 'account'");
    target.account = finder.castView(view, R.id.tv_account, "field 'account'");
    view = finder.findRequiredView(source, R.id.iv_close, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_get_reward, "method 'gotIt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotIt();
      }
    });
  }

  /**
   * Only the field references are dropped here; the listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.rlReward = null;
    target.llContent = null;
    target.tvContent = null;
    target.title = null;
    target.account = null;
  }
}
