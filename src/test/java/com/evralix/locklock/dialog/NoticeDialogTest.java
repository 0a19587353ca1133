/*
 * Checks that two notice dialogs, shown in a plain Activity, size their root layout from the
 * screen width and close from their close icon.
 */
package com.evralix.locklock.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.evralix.locklock.AppTest;
import com.evralix.locklock.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NoticeDialogTest extends AppTest {

    private static void opensSizedAndCloses(Dialog dialog, int heightDivisor, int heightFactor) {
        dialog.show();
        // The width is the screen width times 540/644, and the height is that width times
        // factor/divisor. On a 644px screen: width 540, praise height 270, forget-password height
        // 360.
        int width = dialog.getContext().getResources().getDisplayMetrics().widthPixels * 540 / 644;
        assertTrue(dialog.isShowing());
        assertEquals(width, dialog.findViewById(R.id.rl_dialog_praise).getLayoutParams().width);
        assertEquals(width * heightFactor / heightDivisor, dialog.findViewById(R.id.rl_dialog_praise).getLayoutParams().height);
        click(dialog.findViewById(R.id.iv_close));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void praiseAndForgetPasswordOpenSizedAndClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        opensSizedAndCloses(new PraiseDialog(activity), 2, 1);
        opensSizedAndCloses(new ForgetPwdDialog(activity), 3, 2);
    }
}
