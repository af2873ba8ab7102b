/*
 * The public entry point, which keeps one lazily created PaymentSdkImpl in a static field.
 * initialize creates it once under the class lock. launchPayment reports the start, then either
 * answers SDK_NOT_INITIALIZED through the callback and a result report, or forwards the payment
 * with the user id as an extra.
 */
package com.obtezo.sdk.payment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付SDK对外类，所有供开发者访问的方法均在此类
 * <p>
 * 接入流程：
 * 1.接入时必须先调用{@link #initialize}初始化，方能使用其他功能
 * 2.后续可以使用{@link #launchPayment}拉起支付
 */
public class ZyPaySDK {

    /**
     * SDK单例模式
     */
    static PaymentSdkImpl sdkInstance;


    /**
     * 初始化SDK，该函数仅初始化sdk时调用即可，无需重复调用
     */
    public static synchronized void initialize(Context context, PayInitConfig initConfig) {
        // A second call, even with a different config, keeps the first instance and ignores the
        // new config.
        if (sdkInstance == null) {
            sdkInstance = new PaymentSdkImpl(context, initConfig);
        }
    }

    /**
     * 唤起支付
     * 支付结果请通过{@link OnPaymentCallback#onPaymentResult}获取
     *
     * @param context         启动页面
     * @param userId          外部用户唯一ID，可为null
     * @param externalOrderNo 外部订单号 （第三方商户订单号）
     * @param zyProdId        商品Id
     * @param payType         支付类型
     * @param payCallback     支付回调，用于获取支付结果
     */
    public static void launchPayment(Activity context, String userId, String externalOrderNo, String zyProdId, int payType, OnPaymentCallback payCallback) {
        // Reported before the init check, so a start report exists even for calls that then fail.
        PaymentReporter.reportPayStart(context, userId, null, externalOrderNo, zyProdId, payType);
        if (sdkInstance == null) {
            if (payCallback != null) {
                payCallback.onPaymentResult(ZyPayError.SDK_NOT_INITIALIZED, "SDK not initialized.");
            }
            PaymentReporter.reportPayResult(context, userId, null, externalOrderNo, null, zyProdId, payType, ZyPayError.SDK_NOT_INITIALIZED, "SDK not initialized.");
        } else {
            Map<String, String> curParams = new HashMap<>();
            // A null or empty userId is sent as "", so the "userId" key is always present.
            curParams.put("userId", TextUtils.isEmpty(userId)?"":userId);

            sdkInstance.startPayment(context, externalOrderNo, zyProdId, payType, curParams, payCallback);
        }
    }

}
