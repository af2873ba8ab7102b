/*
 * An alternate entry into the same payment flow as ZyPaySDK, keyed by a user token instead of a
 * user id. Launching reports the start, then either fails at once through the callback and a
 * result report, or passes the token to the SDK instance as the "Authorization" extra.
 */
package com.obtezo.sdk.payment;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

class GJPayHelper {
    static synchronized void initialize(Context context, PayInitConfig payInitConfig) {
        // The flag is set even when ZyPaySDK.initialize keeps an existing instance and ignores
        // this config.
        payInitConfig.setInitialized(true);
        ZyPaySDK.initialize(context, payInitConfig);
    }

    static void launchPayment(Activity context, String externalOrderNo, String zyProdId, int payType, String userToken,
                              OnPaymentCallback payCallback) {
        PaymentReporter.reportPayStart(context, null, userToken, externalOrderNo, zyProdId, payType);
        if (ZyPaySDK.sdkInstance == null) {
            if (payCallback != null) {
                payCallback.onPaymentResult(ZyPayError.SDK_NOT_INITIALIZED, "SDK not initialized!");
            }
            PaymentReporter.reportPayResult(context, null, userToken, externalOrderNo, null, zyProdId, payType, ZyPayError.SDK_NOT_INITIALIZED, "SDK not initialized.");
        } else {
            Map<String, String> curParams = new HashMap<>();
            curParams.put("Authorization", userToken);

            ZyPaySDK.sdkInstance.startPayment(context, externalOrderNo, zyProdId, payType, curParams, payCallback);

        }
    }
}
