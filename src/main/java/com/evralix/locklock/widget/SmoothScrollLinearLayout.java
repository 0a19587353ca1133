package com.evralix.locklock.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of tab headers in SettingActivity.
 */
public class SmoothScrollLinearLayout extends LinearLayout {

    public SmoothScrollLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
