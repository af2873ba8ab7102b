package com.obtezo.sdk.payment;

import android.text.TextUtils;

//供开发者判断支付具体情况而定义的一些错误或成功码
public class ZyPayError {

    /**
     * 该过程将返回 {@code 0}<br>
     * 成功
     */
    public static final int SUCCESS = 0;
    /**
     * 该过程将返回 {@code -40001}<br>
     * SDK未初始化的报错
     */
    public static final int SDK_NOT_INITIALIZED = -40001;

    /**
     * 该过程将返回 {@code -40002}<br>
     * 网络请求失败的报错
     */
    public static final int NETWORK_INVALID_ERROR = -40002;

    /**
     * 该过程将返回 {@code -40003}<br>
     * 请求接口服务条件错误，可能为设备参数不完整，或系统错误联系管理员
     */
    public static final int ACCESS_SERVICE_ERROR = -40003;

    /** 该过程将返回 {@code -40004}<br>
     * 缺乏必备参数
     */
    public static final int PARAMETER_ERROR = -40004;

    /**
     * 该过程将返回 {@code -40005}<br>
     * 服务器返回数据有误
     */
    public static final int SERVER_DATA_ERROR = -40005;

    /**
     * 该过程将返回 {@code -40000}<br>
     * 未知错误
     */
    public static final int UNKNOWN_ERROR = -40000;

    /**
     * 服务端创建订单失败
     */
    public static final int CREATE_ORDER_FAILED = -40006;

    /**
     * 检查支付失败
     */
    public static final int PAYMENT_CHECK_FAILED = -40007;


    /**
     * 根据第三方返回的错误码，获取错误信息
     * @param detailCode
     * @param detailMsg
     * @return 返回错误信息
     */
    public static String getThirdPartErrorMessage(int detailCode, String detailMsg){
        // For example, (1001, null) gives "detailCode=1001", and (1001, "denied") gives
        // "detailCode=1001, detailMsg=denied".
        return TextUtils.isEmpty(detailMsg)?
                "detailCode=" + detailCode : "detailCode="+detailCode+", detailMsg="+detailMsg;
    }

    /**
     * Never returns null. A null throwable gives a fixed text, and a null or empty message falls
     * back to toString.
     */
    public static String getExceptionMessage(Throwable throwable){
        return throwable == null? "Unknown message" : TextUtils.isEmpty(throwable.getMessage())? throwable.toString() : throwable.getMessage();
    }


}
