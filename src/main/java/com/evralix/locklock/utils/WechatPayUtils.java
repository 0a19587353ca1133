package com.evralix.locklock.utils;

import com.evralix.locklock.bean.OrderPaymentStatusBean;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;
import java.util.TreeMap;

/**
 * Hands a placed order to WeChat pay. The merchant's signing key is the publisher's; the value
 * here is a placeholder.
 */
public class WechatPayUtils {
    public static final String API_KEY = "wx_pay_api_key_placeholder";

    public static void pay(OrderPaymentStatusBean order) {
        PayReq req = new PayReq();
        req.appId = order.getmAppId();
        req.partnerId = order.getmMchId();
        req.prepayId = order.getmPrepareOrderId();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = StringUtil.getMd5Value(order.getmOutTradeNo() + System.nanoTime());
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

        // WeChat's signature: MD5 of the sorted fields and the key, in upper case
        Map<String, String> fields = new TreeMap<>();
        fields.put("appid", req.appId);
        fields.put("noncestr", req.nonceStr);
        fields.put("package", req.packageValue);
        fields.put("partnerid", req.partnerId);
        fields.put("prepayid", req.prepayId);
        fields.put("timestamp", req.timeStamp);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            sb.append(field.getKey()).append('=').append(field.getValue()).append('&');
        }
        req.sign = StringUtil.getMd5Value(sb.append("key=").append(API_KEY).toString()).toUpperCase();
        WeiXinUtils.getInstence().getApi().sendReq(req);
    }
}
