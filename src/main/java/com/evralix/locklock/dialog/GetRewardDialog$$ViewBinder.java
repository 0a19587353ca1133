/*
 * Connects the reward dialog's views and click handlers. bind looks up each view by id in the
 * source, stores it in the dialog's fields, and attaches click handlers to the close icon and the
 * reward button. unbind clears only the six view fields and leaves the listeners on the views. The
 * dialog's onCreate reaches bind through ButterKnife.bind(this), so bind runs after the content
 * layout is set.
 */
package com.evralix.locklock.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evralix.locklock.R;

public class GetRewardDialog$$ViewBinder<T extends GetRewardDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout.
    // castView fails the same way when the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.rl_reward, "field 'rlReward'");
    target.rlReward = finder.castView(view, R.id.rl_reward, "field 'rlReward'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
    target.llContent = finder.castView(view, R.id.ll_content, "field 'llContent'");
    view = finder.findRequiredView(source, R.id.tv_explain, "field 'explain'");
    target.explain = finder.castView(view, R.id.tv_explain, "field 'explain'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'code'");
    target.code = finder.castView(view, R.id.et_code, "field 'code'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.iv_close, "method 'close'");
    // DebouncingOnClickListener ignores a second tap that arrives before the listener re-enables
    // itself, so a quick double tap on the reward button calls getReward only once.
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

  @Override public void unbind(T target) {
    target.rlReward = null;
    target.title = null;
    target.llContent = null;
    target.explain = null;
    target.code = null;
    target.tvContent = null;
  }
}
