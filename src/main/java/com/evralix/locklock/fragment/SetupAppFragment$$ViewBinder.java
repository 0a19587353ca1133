/*
 * Binds SetupAppFragment's views from an inflated source view and attaches debounced click
 * listeners that call its saveChange, moveBack and moveNext methods. bind looks up each view by id
 * as a required view, casts it into the matching fragment field and, for the three buttons,
 * installs a listener. unbind clears the same five fields so the fragment stops holding the views.
 */
package com.evralix.locklock.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evralix.locklock.R;

public class SetupAppFragment$$ViewBinder<T extends com.evralix.locklock.fragment.SetupAppFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_setup_info, "field 'tvSetupInfo'");
    target.tvSetupInfo = finder.castView(view, R.id.tv_setup_info, "field 'tvSetupInfo'");
    view = finder.findRequiredView(source, R.id.gv_setup_app, "field 'gvSetupApp'");
    target.gvSetupApp = finder.castView(view, R.id.gv_setup_app, "field 'gvSetupApp'");
    // The description names both the field and the method, so a missing view reports both bindings
    // that depend on it.
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'saveChange'");
    target.btn_save = finder.castView(view, R.id.btn_save, "field 'btn_save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.saveChange();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_setup_back, "field 'btn_back' and method 'moveBack'");
    target.btn_back = finder.castView(view, R.id.btn_setup_back, "field 'btn_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.moveBack();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_setup_next, "field 'btn_next' and method 'moveNext'");
    target.btn_next = finder.castView(view, R.id.btn_setup_next, "field 'btn_next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.moveNext();
      }
    });
  }

  /**
   * Only the fragment's references are cleared here. The click listeners stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.tvSetupInfo = null;
    target.gvSetupApp = null;
    target.btn_save = null;
    target.btn_back = null;
    target.btn_next = null;
  }
}
