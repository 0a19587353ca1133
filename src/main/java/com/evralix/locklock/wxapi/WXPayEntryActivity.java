package com.evralix.locklock.wxapi;

import android.os.Handler;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * WeChat returns here with the pay answer and it is passed to the screen that placed the order:
 * paid asks it to verify the order, anything else is an ordering error. WeChat's intent is
 * handled as in WXEntryActivity.
 */
public class WXPayEntryActivity extends WXEntryActivity {
    public static final int MSG_VERIFY_ORDER = 17410;
    public static final int MSG_ORDERING_ERROR = 20482;

    public static Handler orderingHandler;

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && orderingHandler != null) {
            orderingHandler.sendEmptyMessage(baseResp.errCode == BaseResp.ErrCode.ERR_OK
                    ? MSG_VERIFY_ORDER : MSG_ORDERING_ERROR);
        }
        finish();
    }
}
