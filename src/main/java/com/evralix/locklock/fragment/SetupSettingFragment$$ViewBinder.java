/*
 * Connects the settings fragment's layout to its fields and click handlers. bind looks up each
 * view by resource id in the given source, casts it into the matching field on the target, and
 * gives the clickable rows a debouncing listener that calls one fragment method each. Some views
 * only get a field, some only a listener, and some get both. unbind clears only the fields, so
 * bind must run before any of them are used.
 */
package com.evralix.locklock.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evralix.locklock.R;

/**
 * The type bound lets both methods write the fragment's package-private fields directly.
 */
public class SetupSettingFragment$$ViewBinder<T extends SetupSettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The description string goes into the exception that ButterKnife throws when the layout has
    // no view with this id, so it names both the field and the method that need it.
    View view1= finder.findRequiredView(source, R.id.rl_manage_app, "field 'rlManageApp' and method 'manageApp'");
    // castView casts the found View to the field's declared type, here RelativeLayout.
    target.rlManageApp= finder.castView(view1, R.id.rl_manage_app, "field 'rlManageApp'");
    // ButterKnife's debouncing listener drops a second tap that arrives before the first one has
    // been handled, so the target method does not run twice for one double tap.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.manageApp();
      }
    });

    View view2= finder.findRequiredView(source, R.id.rl_modify_pwd, "field 'rlModifyPwd' and method 'modifyPwd'");
    target.rlModifyPwd= finder.castView(view2, R.id.rl_modify_pwd, "field 'rlModifyPwd'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyPwd();
      }
    });

    View view3= finder.findRequiredView(source, R.id.rl_feedback, "field 'rlFeedback' and method 'feedBack'");
    target.rlFeedback= finder.castView(view3, R.id.rl_feedback, "field 'rlFeedback'");
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedBack();
      }
    });

    View view4= finder.findRequiredView(source, R.id.rl_account_detail, "field 'rlAccount' and method 'toAccountDetail'");
    target.rlAccount= finder.castView(view4, R.id.rl_account_detail, "field 'rlAccount'");
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAccountDetail();
      }
    });

    // The header icon is only assigned to a field and gets no click listener.
    View view5= finder.findRequiredView(source, R.id.iv_icon, "field 'headerIcon'");
    target.headerIcon= finder.castView(view5, R.id.iv_icon, "field 'headerIcon'");
    target.nickName= finder.castView(finder.findRequiredView(source, R.id.tv_nick, "field 'nickName'"), R.id.tv_nick, "field 'nickName'");
    target.balance= finder.castView(finder.findRequiredView(source, R.id.tv_balance, "field 'balance'"), R.id.tv_balance, "field 'balance'");
    target.tv_inviteCode= finder.castView(finder.findRequiredView(source, R.id.tv_invite_code, "field 'tv_inviteCode'"), R.id.tv_invite_code, "field 'tv_inviteCode'");
    // This row and the four after it are bound only for clicks and have no field, so unbind has
    // nothing of theirs to clear.
    View view6= finder.findRequiredView(source, R.id.rl_share, "method 'shareToFriend'");
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareToFriend();
      }
    });

    View view7= finder.findRequiredView(source, R.id.rl_code, "method 'code'");
    view7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.code();
      }
    });

    View view8= finder.findRequiredView(source, R.id.rl_follow, "method 'follow'");
    view8.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.follow();
      }
    });

    View view9= finder.findRequiredView(source, R.id.rl_new_people, "method 'newPeopleGift'");
    view9.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newPeopleGift();
      }
    });

    View view10= finder.findRequiredView(source, R.id.rl_shake, "method 'toShake'");
    view10.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShake();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // All eight fields are set to null, but the listeners set in bind stay on their views and
    // still hold the target.
    target.rlManageApp = null;
    target.rlModifyPwd = null;
    target.rlFeedback = null;
    target.rlAccount = null;
    target.headerIcon = null;
    target.nickName = null;
    target.balance = null;
    target.tv_inviteCode = null;
  }
}
