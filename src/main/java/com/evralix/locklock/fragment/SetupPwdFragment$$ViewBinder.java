/*
 * Wires SetupPwdFragment to its PIN layout. It binds the prompt TextView, routes two buttons to
 * moveBack and moveNext, and routes eleven keypad views to onKeyboardPressed, which tells them
 * apart by view id. It also fills bufferIndicators with the four indicator ImageViews and
 * keyboardKeys with ten keypad views. bind must run before the fragment touches these fields.
 */
package com.evralix.locklock.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evralix.locklock.R;

public class SetupPwdFragment$$ViewBinder<T extends SetupPwdFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids fails here instead of
   * leaving a null to surface later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_setup_info, "field 'tvSetupInfo'");
    target.tvSetupInfo = finder.<TextView>castView(view, R.id.tv_setup_info, "field 'tvSetupInfo'");
    // Only a click listener is kept for this view; the debouncing listener drops taps that follow
    // in quick succession, so a double tap does not run moveBack twice.
    view = finder.findRequiredView(source, 2131624129, "method 'moveBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.moveBack();
      }
    });
    // The fragment's compareKeyBuffer also calls moveNext directly, without a click.
    view = finder.findRequiredView(source, 2131624130, "method 'moveNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.moveNext();
      }
    });
    // All eleven keypad listeners pass the clicked view on, so onKeyboardPressed can switch on its
    // id.
    view = finder.findRequiredView(source, 2131624179, "method 'onKeyboardPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onKeyboardPressed(p0);
      }
    });
    view = finder.findRequiredView(source, 2131624170, "method 'onKeyboardPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onKeyboardPressed(p0);
      }
    });
    view = finder.findRequiredView(source, 2131624171, "method 'onKeyboardPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onKeyboardPressed(p0);
      }
    });
    view = finder.findRequiredView(source, 2131624172, "method 'onKeyboardPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onKeyboardPressed(p0);
      }
    });
    view = finder.findRequiredView(source, 2131624173, "method 'onKeyboardPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onKeyboardPressed(p0);
      }
    });
    view = finder.findRequiredView(source, 2131624174, "method 'onKeyboardPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onKeyboardPressed(p0);
      }
    });
    view = finder.findRequiredView(source, 2131624175, "method 'onKeyboardPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onKeyboardPressed(p0);
      }
    });
    view = finder.findRequiredView(source, 2131624176, "method 'onKeyboardPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onKeyboardPressed(p0);
      }
    });
    view = finder.findRequiredView(source, 2131624177, "method 'onKeyboardPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onKeyboardPressed(p0);
      }
    });
    view = finder.findRequiredView(source, 2131624178, "method 'onKeyboardPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onKeyboardPressed(p0);
      }
    });
    // This last keypad view gets a listener but, unlike the ten before it, is not added to
    // keyboardKeys below.
    view = finder.findRequiredView(source, 2131624180, "method 'onKeyboardPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onKeyboardPressed(p0);
      }
    });
    // resetKeyBuffer and userInputKey call bufferIndicators.get(i) for keyBuffer slot i. The list
    // therefore needs at least four entries, and their order sets which circle lights for which
    // slot.
    target.bufferIndicators = ButterKnife.Finder.listOf(
      finder.<ImageView>findRequiredView(source, R.id.img_indicator_1, "field 'bufferIndicators'"), 
      finder.<ImageView>findRequiredView(source, R.id.img_indicator_2, "field 'bufferIndicators'"), 
      finder.<ImageView>findRequiredView(source, R.id.img_indicator_3, "field 'bufferIndicators'"), 
      finder.<ImageView>findRequiredView(source, R.id.img_indicator_4, "field 'bufferIndicators'"));
    // These are the same ten views given listeners above, looked up again by id; the list is typed
    // as Button.
    target.keyboardKeys = ButterKnife.Finder.listOf(
      finder.<Button>findRequiredView(source, 2131624179, "field 'keyboardKeys'"), 
      finder.<Button>findRequiredView(source, 2131624170, "field 'keyboardKeys'"), 
      finder.<Button>findRequiredView(source, 2131624171, "field 'keyboardKeys'"), 
      finder.<Button>findRequiredView(source, 2131624172, "field 'keyboardKeys'"), 
      finder.<Button>findRequiredView(source, 2131624173, "field 'keyboardKeys'"), 
      finder.<Button>findRequiredView(source, 2131624174, "field 'keyboardKeys'"), 
      finder.<Button>findRequiredView(source, 2131624175, "field 'keyboardKeys'"), 
      finder.<Button>findRequiredView(source, 2131624176, "field 'keyboardKeys'"), 
      finder.<Button>findRequiredView(source, 2131624177, "field 'keyboardKeys'"), 
      finder.<Button>findRequiredView(source, 2131624178, "field 'keyboardKeys'"));
  }

  /**
   * Only the three fields are cleared; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.tvSetupInfo = null;
    target.bufferIndicators = null;
    target.keyboardKeys = null;
  }
}
