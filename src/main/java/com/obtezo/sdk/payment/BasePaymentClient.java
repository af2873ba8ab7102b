/*
 * Base for payment clients that keep the application context and init config, and leave starting a
 * payment and reporting a transfer result to subclasses.
 */
package com.obtezo.sdk.payment;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

abstract class BasePaymentClient {

    protected Context context;
    protected PayInitConfig config;

    /**
     * Both fields are stored exactly as given, with no null checks here.
     */
    BasePaymentClient(Context context, PayInitConfig config) {
        this.context = context;
        this.config = config;
    }

    abstract void startPayment(Activity context, String externalOrderNo,
                               String zyProductId,
                               int payType, Map<String, String> extras, OnPaymentCallback paymentCallback);

    /**
     * 上报转账结果
     *
     * @param userId          用户唯一标识
     * @param userToken       用户令牌
     * @param externalOrderNo 商家订单号
     * @param zyOrderNo       平台订单号
     */
    abstract void reportTransferResult(String userId, String userToken, String externalOrderNo, String zyOrderNo);
}
