/*
 * Connects ConfigurationActivity to its layout. The WeChat switch and the modify-password text are
 * looked up by id, stored in the activity's fields and each given a debouncing click listener. A
 * click on the switch passes the clicked view, cast to SwitchCompat by castParam, to
 * toggleLockWechat. A click on the other view calls modifyPwd. unbind clears the two fields but
 * leaves the listeners attached.
 */
package com.evralix.locklock.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evralix.locklock.R;

public class ConfigurationActivity$$ViewBinder<T extends com.evralix.locklock.activity.ConfigurationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.switch_wechat, "field 'btnSwitchWechat' and method 'toggleLockWechat'");
    target.btnSwitchWechat = finder.castView(view, R.id.switch_wechat, "field 'btnSwitchWechat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.toggleLockWechat(finder.<SwitchCompat>castParam(p0, "doClick", 0, "toggleLockWechat", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_modify_pwd, "field 'btnModifyPwd' and method 'modifyPwd'");
    target.btnModifyPwd = finder.castView(view, R.id.btn_modify_pwd, "field 'btnModifyPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.modifyPwd();
      }
    });
  }

  @Override public void unbind(T target) {
    target.btnSwitchWechat = null;
    target.btnModifyPwd = null;
  }
}
