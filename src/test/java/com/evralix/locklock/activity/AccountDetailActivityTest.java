/*
 * Checks the account record list, paged ten at a time from records seeded on the server for a
 * signed-in user, and the withdrawal screen's choice of amount.
 */
package com.evralix.locklock.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evralix.locklock.AppTest;
import com.evralix.locklock.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Seed;

public class AccountDetailActivityTest extends AppTest {

    @Test
    public void showsTenRecordsAPageAndLoadsTheNextAtTheEnd() {
        String openId = signIn("user-records", "code-records");
        // Twelve credits of 100 to 1200 add up to 7800, and the balance shows 78.0, so stored
        // amounts are shown divided by 100.
        for (int i = 1; i <= 12; i++) {
            Seed.credit(server, openId, i * 100, "record " + i);
        }
        AccountDetailActivity activity = Robolectric.buildActivity(AccountDetailActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_accout_record);
        // Only ten rows arrive first; the other two must wait for a scroll to the end.
        waitFor("first page", () -> list.getCount() == 10);
        TextView balance = (TextView) activity.findViewById(R.id.tv_balance);
        assertEquals("78.0", balance.getText().toString());
        // Moving to the tenth row and giving the list a real size lets the idle scroll callback
        // find the end in view, which is what asks for the next page.
        list.setSelection(9);
        idle();
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor("second page", () -> list.getCount() == 12);
        // Row 0 holds record 12 and row 11 holds the credit of 100, shown as 1.0元, so the newest
        // record comes first.
        assertEquals("record 12", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("1.0元", ((TextView) list.getAdapter().getView(11, null, list).findViewById(R.id.tv_money)).getText().toString());
    }

    @Test
    public void withdrawalMarksOneAmountAndSaysTheBalanceIsTooLow() {
        WithdrawalsActivity activity = Robolectric.buildActivity(WithdrawalsActivity.class).setup().get();
        TextView thirty = (TextView) activity.findViewById(R.id.tv_thirty);
        TextView fifty = (TextView) activity.findViewById(R.id.tv_fifty);
        // Each tap turns the tapped amount white and the other back to bg_green, so only one
        // amount is marked at a time.
        click(thirty);
        assertEquals(Color.WHITE, thirty.getCurrentTextColor());
        click(fifty);
        assertEquals(Color.WHITE, fifty.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.bg_green), thirty.getCurrentTextColor());
        // No user has signed in here, so there is no balance to draw on and the tap ends in the
        // too-low toast.
        click(activity.findViewById(R.id.btn_withdrawals));
        assertEquals("您的额度不足无法提现", ShadowToast.getTextOfLatestToast());
    }
}
