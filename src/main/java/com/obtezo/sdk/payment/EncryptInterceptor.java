/*
 * An OkHttp interceptor that rewrites each outgoing request into an encrypted, signed text body
 * and decrypts successful responses. The first form field is parsed as JSON, stamped with the
 * current time in milliseconds, encrypted and signed through CryptoUtil, and then posted as
 * text/plain to the original URL. The request carries headers for the app id, a version string and
 * the three ChannelInfo build properties. On the way back, a 200 response gets a rebuilt body
 * holding the decrypted JSON, and a body that cannot be read becomes an IOException.
 */
package com.obtezo.sdk.payment;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class EncryptInterceptor implements Interceptor {
    String logTag = "EnInterceptor";
    /**
     * Sent as the appId header; null is sent as an empty string.
     */
    private String appId;

    public EncryptInterceptor(String appId) {
        this.appId = appId;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();

        String url = request.url().toString();

        //request sm4 data
        String sm4 = "";
        String sign = "";


        //开始读取数据
        RequestBody requestbody = chain.request().body();
        Logger.debug("request url = " + request.url());

        // Any other body type, or no body, leaves sm4 and sign empty, so the request below is sent
        // with an empty text/plain body.
        if (requestbody instanceof FormBody) {
            //在表单中
            FormBody formBody = (FormBody) requestbody;

            try {
                // Only the first form value is read, whatever its field name is. A value that is
                // not JSON also leaves sm4 and sign empty.
                String formStrBody = formBody.value(0);

                JSONObject params_object = new JSONObject(formStrBody);
                params_object.put("timestamp", System.currentTimeMillis());

                Logger.debug("request data = " + params_object.toString());

                //加密请求数据
                sm4 = CryptoUtil.encrypt(params_object.toString());
                Logger.debug("request sm4 = " + sm4);

                //sign
                sign  = CryptoUtil.sign(sm4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //post body
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), sm4);

        //request
        Request mRequest = request.newBuilder()
                .header("version", "6.0.0.7")
                .header("appId", this.appId == null ? "" : this.appId)
                .header("customerNo", ChannelInfo.getCustomerNo())
                .header("channelNo", ChannelInfo.getChannelNo())
                .header("projectNo", ChannelInfo.getProjectNo())
                .header("sign", sign)
                .post(requestBody)
                .url(url)
                .build();

        Response originalResponse = chain.proceed(mRequest);
        Response decryptedResponse = decryptResponse(originalResponse);
        // decryptResponse returns null only after it has failed to read the body and has closed
        // the response.
        if (decryptedResponse == null) {
            throw new IOException("Failed to read response body from " + url);
        }
        return decryptedResponse;
    }

    private Response decryptResponse(Response response) {

        final ResponseBody body = response.body();

        Logger.debug("请求返回 code为 " + response.code() + "    数据为" + response.message());
        String a = response.headers().get("router_prefix");
        Logger.debug(logTag + ">>>>>>>>>>> " + a);

        assert body != null;
        // A body without a content type passes through untouched, and so does any response with a
        // code other than 200.
        if (body.contentType() == null) {
            return response;
        }

        if (response.code() == 200) {

            MediaType mediaType = body.contentType();

            try {
                // string() consumes the body, so each return after this line must attach a new
                // ResponseBody.
                String s = body.string();
                if (s.equals("{}")) {
                    return response.newBuilder().body(ResponseBody.create(mediaType, s)).build();
                }

                String decryptResp = "{}";
                // A body that decrypts to null is handed on as "{}".
                if (CryptoUtil.decrypt(s) != null) {
                    decryptResp = CryptoUtil.decrypt(s);
                }

                Logger.debug(logTag + " resp = " + decryptResp);

                ResponseBody resp = ResponseBody.create(mediaType, decryptResp);
                return response.newBuilder()
                        .body(resp)
                        .build();
            } catch (IOException e) {
                e.printStackTrace();
                response.close();
                return null;
            }
        }

        return response;
    }
}
