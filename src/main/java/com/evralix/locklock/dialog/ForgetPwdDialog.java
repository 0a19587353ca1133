/*
 * A centered "forgot password" dialog with a close icon. onCreate inflates the layout, finds the
 * panel and the close icon, and widens the window to the full screen width. initView then sizes
 * the panel from that width. Tapping the icon dismisses the dialog.
 */
package com.evralix.locklock.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evralix.locklock.R;

public class ForgetPwdDialog extends Dialog implements View.OnClickListener {

    private ImageView iv_close;
    private RelativeLayout rl_dialog_praise;
    private int windowWidth;

    public ForgetPwdDialog(Context context) {
        super(context, R.style.dialog_style_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_dialog_forgetpwd);
        rl_dialog_praise = (RelativeLayout) findViewById(R.id.rl_dialog_praise);

        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);

        // Only width and gravity are changed on a copy of the existing attributes. windowWidth is
        // stored for initView, which runs right after.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        DisplayMetrics metric = getContext().getResources().getDisplayMetrics();
        lp.width = metric.widthPixels;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        windowWidth = lp.width;

        initView();

    }

    private void initView() {
        ViewGroup.LayoutParams params = rl_dialog_praise.getLayoutParams();
        // Scales the panel to 540/644 of the screen width and makes its height two thirds of that.
        // For example, 1080 px gives 905 px wide (integer division) and 603 px tall.
        params.width = windowWidth * 540 / 644;
        params.height = params.width * 2 / 3;

        rl_dialog_praise.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // Dismisses on any click; the close icon is the only view registered with this listener.
        dismiss();
    }
}
