package com.evralix.locklock.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.evralix.locklock.R;

/**
 * Runtime view binding helper class for the {@link WelcomeActivity}.
 */
public class WelcomeActivity$$ViewBinder<T extends com.evralix.locklock.activity.WelcomeActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Performs view binding on the specified {@code target} instance.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target,
      Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_content, "field 'mainContent'");
    target.mainContent = finder.castView(view, R.id.main_content, "field 'mainContent'");
  }

  @Override public void unbind(T target) {
    target.mainContent = null;
  }
}
