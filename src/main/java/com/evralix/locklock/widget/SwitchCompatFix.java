/*
 * Keeps its own copy of the listener, so the two-argument setChecked can detach it for one change
 * and put it back afterwards.
 */
package com.evralix.locklock.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * A SwitchCompat whose state can be set without calling its listener.
 */
public class SwitchCompatFix extends SwitchCompat {
    private OnCheckedChangeListener listener;

    public SwitchCompatFix(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Stored before being passed to the superclass so it can be restored after a silent
        // change.
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public void setChecked(boolean checked, boolean notify) {
        // With notify false the state change fires no callback; the stored listener is reattached
        // right after in both cases.
        super.setOnCheckedChangeListener(notify ? listener : null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }
}
