/*
 * Wires the five view fields of a SettingActivity to views looked up by id in the given source,
 * and clears them again. bind fetches each id as a required view and casts it to the field's
 * declared type. unbind nulls the same five fields, so the target holds no views after it.
 */
package com.evralix.locklock.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.evralix.locklock.R;
import com.evralix.locklock.widget.SmoothScrollLinearLayout;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_header_earning, "field 'll_header'");
    target.ll_header = finder.castView(view, R.id.ll_header_earning, "field 'll_header'");
    view = finder.findRequiredView(source, R.id.vp_content_earning, "field 'vp_content'");
    target.vp_content = finder.castView(view, R.id.vp_content_earning, "field 'vp_content'");
    view = finder.findRequiredView(source, R.id.hs_header, "field 'hs_header'");
    target.hs_header = finder.castView(view, R.id.hs_header, "field 'hs_header'");
    view = finder.findRequiredView(source, R.id.cursor, "field 'cursor'");
    // cursor is declared as a plain View, so the found view is stored without castView.
    target.cursor = view;
    view = finder.findRequiredView(source, R.id.iv_help, "field 'iv_help'");
    target.iv_help = finder.castView(view, R.id.iv_help, "field 'iv_help'");
  }

  @Override public void unbind(T target) {
    target.ll_header = null;
    target.vp_content = null;
    target.hs_header = null;
    target.cursor = null;
    target.iv_help = null;
  }
}
