/*
 * Builds both children in code: the icon fills the cell, and the mark is added second so it draws
 * on top in the bottom-right corner. The checked state lives in one field, and setChecked is the
 * only place that keeps the mark's drawable in step with it; toggle also goes through it.
 */
package com.evralix.locklock.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evralix.locklock.R;

/**
 * A cell of the app grid: the app's icon with a mark that shows whether the cell is checked.
 */
public class GridItem extends FrameLayout implements Checkable {
    private final ImageView imgIcon;
    private final ImageView imgMark;
    private boolean checked;

    public GridItem(Context context) {
        super(context);
        imgIcon = new ImageView(context);
        addView(imgIcon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imgMark = new ImageView(context);
        addView(imgMark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.BOTTOM));
        // Sets the hollow mark right away, so a new cell never shows a blank mark.
        setChecked(false);
    }

    public void setImgResId(Drawable icon) {
        imgIcon.setImageDrawable(icon);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        imgMark.setImageResource(checked ? R.drawable.shape_circle_solid : R.drawable.shape_circle_hollow);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // Goes through setChecked rather than flipping the field, so the mark image changes too.
        setChecked(!checked);
    }
}
