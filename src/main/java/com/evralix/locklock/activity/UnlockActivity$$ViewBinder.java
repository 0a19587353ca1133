/*
 * Connects UnlockActivity's annotated fields and click handler to the views of its inflated
 * layout. bind looks up each view by resource id and stores the icon view. It gives all eleven
 * keypad buttons a listener that forwards to onKeyboardPressed. It then collects the four
 * indicator images and the eleven buttons into lists whose order the activity relies on. unbind
 * clears the three view fields but leaves the listeners attached to the views.
 */
package com.evralix.locklock.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evralix.locklock.R;

/**
 * Runtime view binding helper class for the {@link UnlockActivity}.
 */
public class UnlockActivity$$ViewBinder<T extends com.evralix.locklock.activity.UnlockActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Performs view binding on the specified {@code target} instance.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target,
      Object source) {
    // One local is reused for every lookup, and each lookup uses findRequiredView, which fails
    // with a message naming the field or method when the layout lacks the id.
    View view;
    view = finder.findRequiredView(source, R.id.icon_app_to_unlock, "field 'iconAppToUnlock'");
    // castView casts the found view to the field's declared ImageView type, and a view of another
    // type fails with the same descriptive text.
    target.iconAppToUnlock = finder.castView(view, R.id.icon_app_to_unlock, "field 'iconAppToUnlock'");
    view = finder.findRequiredView(source, R.id.btn_keyboard_0, "method 'onKeyboardPressed'");
    // DebouncingOnClickListener drops a click that arrives before the re-enable it posts to the
    // view's message queue has run, so a rapid double tap enters one digit rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View view) {
        // The clicked view is passed on so that onKeyboardPressed can tell the keys apart by id,
        // since all eleven listeners call the same method.
        target.onKeyboardPressed(
          view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_keyboard_1, "method 'onKeyboardPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View view) {
        target.onKeyboardPressed(
          view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_keyboard_2, "method 'onKeyboardPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View view) {
        target.onKeyboardPressed(
          view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_keyboard_3, "method 'onKeyboardPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View view) {
        target.onKeyboardPressed(
          view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_keyboard_4, "method 'onKeyboardPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View view) {
        target.onKeyboardPressed(
          view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_keyboard_5, "method 'onKeyboardPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View view) {
        target.onKeyboardPressed(
          view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_keyboard_6, "method 'onKeyboardPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View view) {
        target.onKeyboardPressed(
          view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_keyboard_7, "method 'onKeyboardPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View view) {
        target.onKeyboardPressed(
          view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_keyboard_8, "method 'onKeyboardPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View view) {
        target.onKeyboardPressed(
          view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_keyboard_9, "method 'onKeyboardPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View view) {
        target.onKeyboardPressed(
          view);
      }
    });
    // The erase key goes to the same handler as the digits, and the activity maps its id to the
    // back key code.
    view = finder.findRequiredView(source, R.id.btn_keyboard_back, "method 'onKeyboardPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View view) {
        target.onKeyboardPressed(
          view);
      }
    });
    // List order matters here: indicator i shows whether keyBuffer slot i is filled, so these ids
    // must stay in slot order from 1 to 4.
    target.bufferIndicators = ButterKnife.Finder.listOf(
        (ImageView) finder.findRequiredView(source, R.id.img_indicator_1, "field 'bufferIndicators'"), 
        (ImageView) finder.findRequiredView(source, R.id.img_indicator_2, "field 'bufferIndicators'"), 
        (ImageView) finder.findRequiredView(source, R.id.img_indicator_3, "field 'bufferIndicators'"), 
        (ImageView) finder.findRequiredView(source, R.id.img_indicator_4, "field 'bufferIndicators'")
    );
    // These are the same button views that received listeners above, looked up a second time; the
    // activity uses this list only to set the key text colour when it is created.
    target.keyboardKeys = ButterKnife.Finder.listOf(
        (Button) finder.findRequiredView(source, R.id.btn_keyboard_0, "field 'keyboardKeys'"), 
        (Button) finder.findRequiredView(source, R.id.btn_keyboard_1, "field 'keyboardKeys'"), 
        (Button) finder.findRequiredView(source, R.id.btn_keyboard_2, "field 'keyboardKeys'"), 
        (Button) finder.findRequiredView(source, R.id.btn_keyboard_3, "field 'keyboardKeys'"), 
        (Button) finder.findRequiredView(source, R.id.btn_keyboard_4, "field 'keyboardKeys'"), 
        (Button) finder.findRequiredView(source, R.id.btn_keyboard_5, "field 'keyboardKeys'"), 
        (Button) finder.findRequiredView(source, R.id.btn_keyboard_6, "field 'keyboardKeys'"), 
        (Button) finder.findRequiredView(source, R.id.btn_keyboard_7, "field 'keyboardKeys'"), 
        (Button) finder.findRequiredView(source, R.id.btn_keyboard_8, "field 'keyboardKeys'"), 
        (Button) finder.findRequiredView(source, R.id.btn_keyboard_9, "field 'keyboardKeys'"), 
        (Button) finder.findRequiredView(source, R.id.btn_keyboard_back, "field 'keyboardKeys'")
    );
  }

  /**
   * After this call the three fields are null, so the activity must not touch them, while the
   * click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.iconAppToUnlock = null;
    target.bufferIndicators = null;
    target.keyboardKeys = null;
  }
}
