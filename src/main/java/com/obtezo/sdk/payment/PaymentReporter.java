/*
 * Sends fire-and-forget analytics events for three moments: payment start, payment result and
 * status-check result. All three go to one upload endpoint. init stores the first config in a
 * static singleton, and any report call before init is dropped without notice. Each report builds
 * the common parameters on a background thread, adds a random event id and an event name, wraps
 * the event fields in a data object, and posts it with userId and Authorization headers. Server
 * answers and failures are ignored.
 */
package com.obtezo.sdk.payment;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.FormBody;

import org.json.JSONObject;

class PaymentReporter {

    /**
     * Set once by init and read from the background tasks to get the app id.
     */
    private static PaymentReporter instance;
    private PayInitConfig config;

    private PaymentReporter(PayInitConfig config) {
        this.config = config;
    }

    /**
     * Later calls keep the first config. synchronized makes concurrent first calls create only one
     * instance.
     */
    static synchronized void init(PayInitConfig config) {
        if (instance == null) {
            instance = new PaymentReporter(config);
        }
    }

    static void reportPayStart(final Context context, final String uid, String token, String exno, String subject, int price) {

        // Checked before queuing, so an event reported before init is lost rather than buffered.
        if (instance == null) {
            return;
        }

        TaskScheduler.runInBackground(new Runnable() {
            @Override
            public void run() {
                //body数据
                JSONObject json = ParamsBuilder.buildCommonParams(context, instance.config.getAppId());
                try {
                    // A UUID without its four hyphens: 32 hex characters that identify this event.
                    json.put("euid", UUID.randomUUID().toString().replace("-", ""));
                    json.put("event", "callPayStart");

                    JSONObject logData = new JSONObject();

                    // An empty or null user id or token is left out of the payload, but it is
                    // still put into the headers below.
                    if (!TextUtils.isEmpty(uid)) {
                        logData.put("userId", uid);
                    }
                    if (!TextUtils.isEmpty(token)) {
                        logData.put("token", token);
                    }
                    logData.put("exOrderNo", exno);
                    logData.put("subject", subject);
                    logData.put("amount", price);

                    json.put("data", logData);
                } catch (Throwable ignored) {
                }

                // Sent even if filling failed above, carrying whatever fields were set before the
                // error.
                FormBody formBody = new FormBody.Builder()
                        .add("body", json.toString())
                        .build();


                // A fresh header map for each event; it may hold null values when uid or token are
                // missing.
                Map<String, String> authHeaders = new HashMap<>();
                authHeaders.put("userId", uid);
                authHeaders.put("Authorization", token);

                // Both callbacks are empty, so the upload's success or failure has no effect on
                // the payment flow.
                HttpClient.post(context, "api/v1/report/upload", authHeaders, formBody, new HttpClient.HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
            }
        });
    }
    /**
     * Same event shape as reportPayStart, but with event callPayResult and extra zyOrderNo, code
     * and msg fields.
     */
    static void reportPayResult(
            final Context context,
            final String uid,
            String token,
            String exno,
            String zyno,
            String subject,
            int price,
            int code,
            String msg) {
        if (instance == null) {
            return;
        }

        TaskScheduler.runInBackground(new Runnable() {
            @Override
            public void run() {
                //body数据
                JSONObject json = ParamsBuilder.buildCommonParams(context, instance.config.getAppId());
                try {
                    json.put("euid", UUID.randomUUID().toString().replace("-", ""));
                    json.put("event", "callPayResult");

                    JSONObject logData = new JSONObject();

                    if (!TextUtils.isEmpty(uid)) {
                        logData.put("userId", uid);
                    }
                    if (!TextUtils.isEmpty(token)) {
                        logData.put("token", token);
                    }
                    logData.put("exOrderNo", exno);
                    // zyno is null when the order was never created. JSONObject.put with a null
                    // value removes the key, so the field is then absent.
                    logData.put("zyOrderNo", zyno);
                    logData.put("subject", subject);
                    logData.put("amount", price);
                    logData.put("code", code);
                    logData.put("msg", msg);

                    json.put("data", logData);
                } catch (Throwable ignored) {
                }

                FormBody formBody = new FormBody.Builder()
                        .add("body", json.toString())
                        .build();

                Map<String, String> authHeaders = new HashMap<>();
                authHeaders.put("userId", uid);
                authHeaders.put("Authorization", token);

                HttpClient.post(context, "api/v1/report/upload", authHeaders, formBody, new HttpClient.HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
            }
        });
    }

    /**
     * Used for the outcomes of the status query. The event is named checkPayResult and carries no
     * subject or amount.
     */
    static void reportCheckResult(
            final Context context,
            final String uid,
            String token,
            String exno,
            String zyno,
            int code,
            String msg) {
        if (instance == null) {
            return;
        }

        TaskScheduler.runInBackground(new Runnable() {
            @Override
            public void run() {
                //body数据
                JSONObject json = ParamsBuilder.buildCommonParams(context, instance.config.getAppId());
                try {
                    json.put("euid", UUID.randomUUID().toString().replace("-", ""));
                    // A distinct event name lets the collector tell status checks apart from the
                    // callPayResult events sent at order creation.
                    json.put("event", "checkPayResult");

                    JSONObject logData = new JSONObject();

                    if (!TextUtils.isEmpty(uid)) {
                        logData.put("userId", uid);
                    }
                    if (!TextUtils.isEmpty(token)) {
                        logData.put("token", token);
                    }
                    logData.put("exOrderNo", exno);
                    logData.put("zyOrderNo", zyno);
                    logData.put("code", code);
                    logData.put("msg", msg);

                    json.put("data", logData);
                } catch (Throwable ignored) {
                }

                FormBody formBody = new FormBody.Builder()
                        .add("body", json.toString())
                        .build();

                Map<String, String> authHeaders = new HashMap<>();
                authHeaders.put("userId", uid);
                authHeaders.put("Authorization", token);

                HttpClient.post(context, "api/v1/report/upload", authHeaders, formBody, new HttpClient.HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
            }
        });
    }
}
