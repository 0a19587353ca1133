/*
 * Every value is set only through the constructor and there are no setters; WechatPayUtils.pay
 * reads the app id, merchant id, prepare order id and out trade number from it to fill the pay
 * request and seed its nonce.
 */
package com.evralix.locklock.bean;

/**
 * A placed order as the pay server returns it, handed on to WeChat pay.
 */
public class OrderPaymentStatusBean {
    private String mProductOrderId;
    private String mTradeOrderId;
    private String mOutTradeNo;
    private String mPrepareOrderId;
    private String mAppId;
    private String mMchId;

    /**
     * All six arguments are String, so passing two of them in the wrong order still compiles; they
     * must follow the field order.
     */
    public OrderPaymentStatusBean(String mProductOrderId, String mTradeOrderId, String mOutTradeNo,
                                  String mPrepareOrderId, String mAppId, String mMchId) {
        this.mProductOrderId = mProductOrderId;
        this.mTradeOrderId = mTradeOrderId;
        this.mOutTradeNo = mOutTradeNo;
        this.mPrepareOrderId = mPrepareOrderId;
        this.mAppId = mAppId;
        this.mMchId = mMchId;
    }

    public String getmOutTradeNo() {
        return mOutTradeNo;
    }

    public String getmPrepareOrderId() {
        return mPrepareOrderId;
    }

    public String getmAppId() {
        return mAppId;
    }

    public String getmMchId() {
        return mMchId;
    }
}
