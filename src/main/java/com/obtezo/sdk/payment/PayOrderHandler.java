/*
 * Runs a two-stage payment. startPayment validates its input and posts an order-create request in
 * the background; on success it opens PayTransferActivity with the returned pay URL.
 * reportTransferResult later queries the order status, and that query delivers the final result.
 * Results reach the caller through the callback stored by the latest startPayment, which
 * notifyCallback posts to the UI thread; the synchronous validation failures are the exception.
 * The status query reuses the auth headers stored by startPayment, so startPayment has to run
 * first. Each outcome is also sent to PaymentReporter.
 */
package com.obtezo.sdk.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import java.util.Map;

import okhttp3.FormBody;

import org.json.JSONObject;

/**
 * 创建订单类
 */
class PayOrderHandler extends BasePaymentClient {

    /**
     * Created and cleared only inside runOnUiThread tasks, so it is used only on the UI thread.
     */
    private LoadingDialog loadingDialog;
    /**
     * Starts as the caller's exno and is replaced by the server's platformOrderSn when creation
     * succeeds.
     */
    private String platformOrderNo;
    /**
     * Kept from startPayment and sent with both the create request and the status request.
     */
    private Map<String, String> authHeaders;
    /**
     * Overwritten by every startPayment. A result still pending from an earlier payment is
     * therefore delivered to the newest callback.
     */
    protected OnPaymentCallback paymentCallback;


    PayOrderHandler(Context context, PayInitConfig config) {
        super(context, config);
    }

    /**
     * Checks payType, then activity, then network. Each failure calls the callback directly on the
     * caller's thread and returns, so callback must not be null. Only after all checks pass is the
     * loading dialog shown and the order created in the background.
     */
    @Override
    void startPayment(final Activity activity, final String exno, final String subject, final int payType, Map<String, String> header, final OnPaymentCallback callback) {


        this.platformOrderNo = exno;
        this.authHeaders = header;
        this.paymentCallback = callback;

        //用户id和token
        final String userId = header == null ? null : header.get("userId");
        final String token = header == null ? null : header.get("Authorization");

        Logger.info("发起支付订单，支付类型为" + payType);

        // Zero and negative pay types are rejected with -40004 before any network work.
        if (payType <= 0) {
            this.paymentCallback.onPaymentResult(-40004, "The payType needs to be greater than 0");

            PaymentReporter.reportPayResult(
                    activity,
                    userId,
                    token,
                    exno,
                    null,
                    subject,
                    payType,
                    -40004,
                    "Invalid payType: " + payType
            );
            return;
        }

        // A finishing or destroyed activity is rejected with -40006 before any dialog is shown on
        // it.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            this.paymentCallback.onPaymentResult(-40006, "Invalid activity.");

            PaymentReporter.reportPayResult(
                    activity,
                    userId,
                    token,
                    exno,
                    null,
                    subject,
                    payType,
                    -40006,
                    "Invalid activity."
            );
            return;
        }

        //网络
        if (!NetworkUtil2.isNetworkAvailable(activity)) {
            this.paymentCallback.onPaymentResult(-40002, "Network invalid.");

            PaymentReporter.reportPayResult(
                    activity,
                    userId,
                    token,
                    exno,
                    null,
                    subject,
                    payType,
                    -40002,
                    "Invalid network."
            );
            return;
        }

        //支付 loading
        Logger.info("支付 loadding");
        // Passing true lets the user cancel the dialog with back or an outside touch. Each
        // callback of createOrder and its exception path dismiss it again.
        showLoading(activity, true);


        // The create request is built and posted off the calling thread. Its results come back
        // through notifyCallback.
        TaskScheduler.runInBackground(new Runnable() {
            @Override
            public void run() {
                createOrder(activity, userId, token, exno, payType, subject);
            }
        });
    }


    /**
     * Posts the order with the product id as subject, the caller's payType and thirdOrderNo = exno.
     * On code 200 it only opens PayTransferActivity with the server's payUrl; the callback gets no
     * result on that path, and the final result comes from checkOrderStatus. Every outcome is also
     * reported through PaymentReporter.
     */
    private void createOrder(final Activity activity, final String userId, final String token, final String exno, final int payType, final String subject) {

        try {
            //body数据
            JSONObject bodyObj = ParamsBuilder.buildCommonParams(context, config.getAppId());
            bodyObj.put("subject", subject);
            bodyObj.put("thirdOrderNo", exno);
            bodyObj.put("payType", payType);

            // The whole JSON travels as one form field named body, which is the shape
            // EncryptInterceptor reads as its first form value.
            FormBody formBody = new FormBody.Builder()
                    .add("body", bodyObj.toString())
                    .build();

            //http创建订单
            HttpClient.post(context, getCreateOrderUrl(), authHeaders, formBody, new HttpClient.HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    // Dismissed before parsing, so the dialog closes on every server answer,
                    // including one that cannot be parsed.
                    dismissLoading();
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        // A missing or non-integer code throws into the catch below and is
                        // reported as -40005.
                        int code = jsonObj.getInt("code");

                        if (code == 200) {
                            //成功
                            JSONObject dataObj = jsonObj.getJSONObject("data");
                            // A missing data object or platformOrderSn throws here, before any
                            // activity is opened.
                            platformOrderNo = dataObj.getString("platformOrderSn");

                            //包含 payUrl 的 data
                            JSONObject dataObj2 = jsonObj.getJSONObject("data");

                            //跳转
                            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                                notifyCallback(-40000, "Call failed: invalid activity.");
                                PaymentReporter.reportPayResult(
                                        activity,
                                        userId,
                                        token,
                                        exno,
                                        platformOrderNo,
                                        subject,
                                        payType,
                                        -40000,
                                        "Call failed: invalid activity."
                                );
                            } else {
                                //支付页面
                                Logger.info("跳转支付页面");
                                // In the extras, exno is the caller's order number, zyno the
                                // server's, uid and utk the user id and token, and path the pay
                                // URL.
                                Intent payTransferIntent = new Intent(activity, PayTransferActivity.class);
                                payTransferIntent.putExtra("exno", exno);
                                payTransferIntent.putExtra("zyno", platformOrderNo);
                                payTransferIntent.putExtra("uid", userId);
                                payTransferIntent.putExtra("utk", token);
                                payTransferIntent.putExtra("path", dataObj2.getString("payUrl"));
                                activity.startActivity(payTransferIntent);

                                // The report code 0 only means the pay page was opened.
                                PaymentReporter.reportPayResult(
                                        activity,
                                        userId,
                                        token,
                                        exno,
                                        platformOrderNo,
                                        subject,
                                        payType,
                                        0,
                                        "Success"
                                );
                            }
                        } else {
                            //失败
                            PaymentReporter.reportPayResult(
                                    activity,
                                    userId,
                                    token,
                                    exno,
                                    null,
                                    subject,
                                    payType,
                                    code,
                                    "Call failed1: code=" + code + ", msg=" + jsonObj.optString("msg", "unknown")
                            );

                            // Server codes are translated to SDK codes through mapErrorCode. For
                            // example, 1009 becomes -40006 and an unlisted code such as 500
                            // becomes -40000.
                            Pair<Integer, String> result = mapErrorCode(code, jsonObj.optString("msg", "unknown"));
                            notifyCallback(result.first, result.second);
                        }

                    } catch (Exception e) {
                        // Any JSON error in the success path reaches the caller as -40005, with
                        // the exception's message.
                        e.printStackTrace();
                        notifyCallback(-40005, ZyPayError.getExceptionMessage(e));
                        //埋点
                        Logger.info("----------order create faill----");
                        PaymentReporter.reportPayResult(
                                activity,
                                userId,
                                token,
                                exno,
                                null,
                                subject,
                                payType,
                                -40005,
                                "Call exception: " + ZyPayError.getExceptionMessage(e)
                        );
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    dismissLoading();
                    Logger.info("----------order create fail----code=" + code + ", message=" + msg);
                    // Transport failures pass the HttpClient code to the caller unmapped, unlike
                    // the server codes above.
                    notifyCallback(code, msg);

                    PaymentReporter.reportPayResult(
                            activity,
                            userId,
                            token,
                            exno,
                            null,
                            subject,
                            payType,
                            code,
                            "Call failed2: code=" + code + ", msg=" + msg
                    );
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

            // Errors while building the body or calling HttpClient.post end up here. The dialog is
            // closed and the caller gets -40000.
            dismissLoading();
            notifyCallback(-40000, ZyPayError.getExceptionMessage(e));

            PaymentReporter.reportPayResult(
                    activity,
                    userId,
                    token,
                    exno,
                    null,
                    subject,
                    payType,
                    -40000,
                    "Call exception2: " + ZyPayError.getExceptionMessage(e)
            );
        }

    }

    private void notifyCallback(final int code, final String message) {


        // Results are delivered on the UI thread. The paymentCallback field is read when the task
        // runs, not when it is queued.
        TaskScheduler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OnPaymentCallback temp = paymentCallback;

                // With a null callback the result is dropped without notice.
                if (temp != null) {
                    temp.onPaymentResult(code, message);
                }
            }
        });
    }


    @Override
    void reportTransferResult(final String userId, final String token, final String exno, final String zyno) {

        // Runs the status query on a background thread. exno is only passed through to the
        // reports, and zyno is both queried and reported.
        TaskScheduler.runInBackground(new Runnable() {
            @Override
            public void run() {
                checkOrderStatus(userId, token, exno, zyno);
            }
        });
    }


    private void checkOrderStatus(final String userId, final String token, final String exno, final String zyno) {

        try {
            JSONObject bodyObj = ParamsBuilder.buildCommonParams(context, config.getAppId());
            // The query is keyed on the server order number zyno, not on the caller's exno.
            bodyObj.put("orderNo", zyno);

            FormBody formBody = new FormBody.Builder()
                    .add("body", bodyObj.toString())
                    .build();

            HttpClient.post(context, getOrderInfoUrl(), authHeaders, formBody, new HttpClient.HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        int code = jsonObj.getInt("code");

                        if (code == 200) {
                            JSONObject dataObj = jsonObj.getJSONObject("data");
                            // A missing payStatus becomes -2147483647. That is not 1, so the
                            // caller gets -40007 with "Payment result status=-2147483647".
                            int payStatus = dataObj.optInt("payStatus", -2147483647);

                            //支付结果回调
                            if (payStatus == 1) {
                                notifyCallback(0, "Success");

                                PaymentReporter.reportCheckResult(
                                        context,
                                        userId,
                                        token,
                                        exno,
                                        zyno,
                                        0,
                                        "Success"
                                );
                            } else {
                                notifyCallback(-40007, "Payment result status=" + payStatus);

                                PaymentReporter.reportCheckResult(
                                        context,
                                        userId,
                                        token,
                                        exno,
                                        zyno,
                                        -40007,
                                        "Result failed: status=" + payStatus
                                );
                            }
                        } else {
                            // Unlike order creation, any server error here maps to -40007, with a
                            // message built by ZyPayError from the code and msg.
                            String m = ZyPayError.getThirdPartErrorMessage(code, jsonObj.optString("msg"));
                            notifyCallback(-40007, m);
                            PaymentReporter.reportCheckResult(
                                    context,
                                    userId,
                                    token,
                                    exno,
                                    zyno,
                                    -40007,
                                    "Check failed: code=" + code + ", msg=" + jsonObj.optString("msg")
                            );
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        notifyCallback(-40007, ZyPayError.getExceptionMessage(e));

                        PaymentReporter.reportCheckResult(
                                context,
                                userId,
                                token,
                                exno,
                                zyno,
                                -40007,
                                "Check exception: " + ZyPayError.getExceptionMessage(e)
                        );
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Transport failures also become -40007; the HttpClient code appears only in
                    // the report.
                    notifyCallback(-40007, msg);
                    PaymentReporter.reportCheckResult(
                            context,
                            userId,
                            token,
                            exno,
                            zyno,
                            -40007,
                            "Check failed2: code=" + code + ", msg=" + msg
                    );
                }
            });
        } catch (Throwable e) {
            // Errors while building or posting the query get the same -40007 as a failed answer.
            notifyCallback(-40007, ZyPayError.getExceptionMessage(e));

            PaymentReporter.reportCheckResult(
                    context,
                    userId,
                    token,
                    exno,
                    zyno,
                    -40007,
                    "Check exception2: " + ZyPayError.getExceptionMessage(e)
            );
        }
    }

    //loading
    private void showLoading(final Activity activity, final boolean cancelable) {
        TaskScheduler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked when the UI task runs. If the activity died in the meantime, the dialog
                // is skipped without notice.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                try {
                    // Any earlier dialog is closed first, so the field holds at most one dialog.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog = new LoadingDialog(activity);
                    loadingDialog.setCancelable(cancelable);
                    loadingDialog.setCanceledOnTouchOutside(cancelable);
                    loadingDialog.show();
                } catch (Throwable ignored) {
                }
            }
        });
    }

    private void dismissLoading() {
        TaskScheduler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } catch (Throwable ignored) {
                }
                // Cleared even when dismiss throws, so the next showLoading starts fresh.
                loadingDialog = null;
            }
        });
    }


    //错误码映射
    private Pair<Integer, String> mapErrorCode(int code, String originalMessage) {

        final int returnCode;
        final String returnMsg;

        // For example, 1002 gives -40004, -1 gives -40003 with the server's message unchanged,
        // 1009 gives -40006, and 500 falls to -40000.
        switch (code) {
            case 200:
                returnCode = 0;
                returnMsg = "success";
                break;
            case 1002:
                returnCode = -40004;
                returnMsg = ZyPayError.getThirdPartErrorMessage(code, originalMessage);
                break;
            case -1:
                returnCode = -40003;
                returnMsg = originalMessage;
                break;
            case 1009:
                returnCode = -40006;
                returnMsg = ZyPayError.getThirdPartErrorMessage(code, originalMessage);
                break;
            default:
                returnCode = -40000;
                returnMsg = ZyPayError.getThirdPartErrorMessage(code, originalMessage);
                break;
        }

        return new Pair<>(returnCode, returnMsg);
    }

    /**
     * Endpoint path for the status query, overridden by AltPayOrderHandler.
     */
    public String getOrderInfoUrl() {
        return "api/v1/paySdk/order/info";
    }

    /**
     * Endpoint path for order creation, overridden by AltPayOrderHandler.
     */
    public String getCreateOrderUrl() {
        return "api/v1/paySdk/order/create";
    }
}
