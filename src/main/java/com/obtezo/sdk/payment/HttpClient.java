package com.obtezo.sdk.payment;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts to the payment service through EncryptInterceptor. post runs the call on the calling
 * thread (the callers are already in the background) and answers through the callback.
 */
class HttpClient {

    interface HttpCallback {
        void onSuccess(String response);

        void onFailure(int code, String msg);
    }

    private static OkHttpClient client;

    static synchronized void init(String appId) {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(new EncryptInterceptor(appId))
                    .build();
        }
    }

    /**
     * The host is the payment service's; the system property "xwkt.pay.base" points it elsewhere.
     */
    static String baseUrl() {
        return System.getProperty("xwkt.pay.base", "https://pay.example/");
    }

    /**
     * Header entries with a null value are left out. A transport failure answers -40002, and an
     * http status other than 2xx answers that status.
     */
    static void post(Context context, String path, Map<String, String> headers, FormBody body, HttpCallback callback) {
        Request.Builder builder = new Request.Builder().url(baseUrl() + path).post(body);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getValue() != null) {
                    builder.header(e.getKey(), e.getValue());
                }
            }
        }
        int code;
        String msg;
        String text = null;
        try (Response response = client.newCall(builder.build()).execute()) {
            code = response.code();
            msg = response.message();
            if (response.isSuccessful()) {
                text = response.body().string();
            }
        } catch (Exception e) {
            Logger.info("post " + path + " failed: " + e);
            callback.onFailure(ZyPayError.NETWORK_INVALID_ERROR, ZyPayError.getExceptionMessage(e));
            return;
        }
        if (text != null) {
            callback.onSuccess(text);
        } else {
            callback.onFailure(code, msg);
        }
    }
}
