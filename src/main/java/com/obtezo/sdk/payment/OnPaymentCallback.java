package com.obtezo.sdk.payment;

/**
 * 支付回调接口，必须实现回调，用于获取支付结果
 */
public interface OnPaymentCallback {
    /**
     * 获得支付结果
     *
     * @param payCode 结果状态，0为成功，其他均为失败
     * @param message 失败内容
     */
    void onPaymentResult(int payCode, String message);
}
