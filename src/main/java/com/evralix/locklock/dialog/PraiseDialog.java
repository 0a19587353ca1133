/*
 * Shows a static praise card whose only interaction is the close icon. onCreate inflates the
 * layout, finds the card and icon by id, and registers this dialog as the icon's click listener.
 * It then stretches the window to screen width and sizes the card from that width. onClick
 * dismisses the dialog whichever view calls it.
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

public class PraiseDialog extends Dialog implements View.OnClickListener {
    private RelativeLayout rl_dialog_praise;
    private ImageView iv_close;
    private int windowWidth;

    public PraiseDialog(Context context) {
        super(context,R.style.dialog_style_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_praise);
        rl_dialog_praise=(RelativeLayout)this.findViewById(R.id.rl_dialog_praise);
        iv_close=(ImageView)this.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        DisplayMetrics metric = getContext().getResources().getDisplayMetrics();
        lp.width = metric.widthPixels;
        lp.gravity=Gravity.CENTER;
        getWindow().setAttributes(lp);
        windowWidth = lp.width;
        initView();
    }

    private void initView(){
        ViewGroup.LayoutParams params = rl_dialog_praise.getLayoutParams();
        // The card takes 540/644 of the screen width at a 2:1 ratio. A 1080 px screen gives
        // 1080*540/644 = 905 after integer division and a height of 452.
        params.width=windowWidth*540/644;
        params.height=params.width/2;
        rl_dialog_praise.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
