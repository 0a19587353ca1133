/*
 * Attaches SetupDoneFragment's views. It finds tv_user_pwd and the done button in the inflated
 * layout, stores them in the fragment's fields, and routes done clicks to setupDone through a
 * debouncing listener.
 */
package com.evralix.locklock.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evralix.locklock.R;

public class SetupDoneFragment$$ViewBinder<T extends SetupDoneFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_user_pwd, "field 'tvUserPwd'");
    target.tvUserPwd = finder.<TextView>castView(view, R.id.tv_user_pwd, "field 'tvUserPwd'");
    // findRequiredView fails during binding if the id is absent from the layout, so the fields
    // below are never left null after bind.
    view = finder.findRequiredView(source, 2131624152, "field 'btn_done' and method 'setupDone'");
    target.btn_done = finder.<Button>castView(view, 2131624152, "field 'btn_done'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setupDone();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener set in bind stays on the button.
   */
  @Override public void unbind(T target) {
    target.tvUserPwd = null;
    target.btn_done = null;
  }
}
