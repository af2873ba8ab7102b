package com.obtezo.sdk.payment;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * The instance ZyPaySDK keeps: sets up logging, the http client and the reporter with the config,
 * and hands payments and transfer results to its order handler.
 */
class PaymentSdkImpl {

    private static PayOrderHandler orderHandler;

    PaymentSdkImpl(Context context, PayInitConfig config) {
        Logger.setDebug(config.isDebug());
        HttpClient.init(config.getAppId());
        PaymentReporter.init(config);
        orderHandler = new PayOrderHandler(context.getApplicationContext(), config);
    }

    void startPayment(Activity context, String externalOrderNo, String zyProdId, int payType,
                      Map<String, String> extras, OnPaymentCallback payCallback) {
        orderHandler.startPayment(context, externalOrderNo, zyProdId, payType, extras, payCallback);
    }

    /**
     * Called by PayTransferActivity when it is destroyed; checks the order's status.
     */
    static void reportTransferResult(String userId, String userToken, String externalOrderNo, String zyOrderNo) {
        if (orderHandler != null) {
            orderHandler.reportTransferResult(userId, userToken, externalOrderNo, zyOrderNo);
        }
    }
}
