package com.evralix.locklock.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.evralix.locklock.utils.WeiXinUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat returns here with the pay answer and it is passed to the screen that placed the order:
 * paid asks it to verify the order, anything else is an ordering error.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final int MSG_VERIFY_ORDER = 17410;
    private static final int MSG_ORDERING_ERROR = 20482;

    public static Handler orderingHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeiXinUtils.getInstence().getApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WeiXinUtils.getInstence().getApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && orderingHandler != null) {
            orderingHandler.sendEmptyMessage(baseResp.errCode == BaseResp.ErrCode.ERR_OK
                    ? MSG_VERIFY_ORDER : MSG_ORDERING_ERROR);
        }
        finish();
    }
}
