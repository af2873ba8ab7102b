package stubserver;

import com.obtezo.sdk.payment.CryptoUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the payment service of the payment SDK (com.obtezo.sdk.payment): bodies are
 * CryptoUtil-encrypted JSON both ways, like the SDK's EncryptInterceptor sends and reads.
 * order/create makes an order from the request (code 1002 without subject or thirdOrderNo, 1009 for
 * a thirdOrderNo already used, -1 for a body that does not decrypt or match its sign); order/info
 * answers every order unpaid (payStatus 0); report/upload takes the event; cashier/ is the H5 page
 * of the order's payUrl.
 */
final class Pay {
    private Pay() {
    }

    private static final Set<String> THIRD_ORDER_NOS = ConcurrentHashMap.newKeySet();
    private static final AtomicLong NEXT = new AtomicLong(System.currentTimeMillis());

    static void register(HttpServer server) {
        server.createContext("/pay/api/v1/paySdk/order/create", handler(ex -> {
            JSONObject req = read(ex);
            if (req == null) return;
            String subject = req.optString("subject"), thirdOrderNo = req.optString("thirdOrderNo");
            if (subject.isEmpty() || thirdOrderNo.isEmpty()) {
                reply(ex, new JSONObject().put("code", 1002).put("msg", "subject and thirdOrderNo are required"));
            } else if (!THIRD_ORDER_NOS.add(thirdOrderNo)) {
                reply(ex, new JSONObject().put("code", 1009).put("msg", "order " + thirdOrderNo + " exists"));
            } else {
                String sn = "ZY" + NEXT.incrementAndGet();
                JSONObject data = new JSONObject().put("platformOrderSn", sn)
                        .put("payUrl", StubServer.base() + "pay/cashier/" + sn + "?payType=" + req.optInt("payType"));
                reply(ex, new JSONObject().put("code", 200).put("msg", "ok").put("data", data));
            }
        }));
        server.createContext("/pay/api/v1/paySdk/order/info", handler(ex -> {
            JSONObject req = read(ex);
            if (req == null) return;
            JSONObject data = new JSONObject().put("orderNo", req.optString("orderNo")).put("payStatus", 0);
            reply(ex, new JSONObject().put("code", 200).put("msg", "ok").put("data", data));
        }));
        server.createContext("/pay/api/v1/report/upload", handler(ex -> {
            if (read(ex) != null) reply(ex, new JSONObject().put("code", 200).put("msg", "ok"));
        }));
        server.createContext("/pay/cashier/", StubServer.safe(ex -> {
            String sn = ex.getRequestURI().getPath().substring("/pay/cashier/".length());
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>收银台</title></head><body>"
                    + "<p>订单 " + sn + "</p>"
                    + "<p><a href=\"weixin://wxpay/bizpayurl?pr=" + sn + "\">微信支付</a></p>"
                    + "<p><a href=\"alipays://platformapi/startapp?saId=10000007&amp;orderNo=" + sn + "\">支付宝支付</a></p>"
                    + "</body></html>";
            StubServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }));
    }

    private interface JsonHandler {
        void handle(HttpExchange ex) throws IOException, JSONException;
    }

    private static HttpHandler handler(JsonHandler h) {
        return StubServer.safe(ex -> {
            try {
                h.handle(ex);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
    }

    /** The request's JSON; null (after answering code -1) when it does not decrypt or match its sign. */
    private static JSONObject read(HttpExchange ex) throws IOException, JSONException {
        String body = new String(StubServer.body(ex), StandardCharsets.UTF_8);
        String plain = CryptoUtil.decrypt(body);
        if (plain == null || !CryptoUtil.sign(body).equals(ex.getRequestHeaders().getFirst("sign"))) {
            reply(ex, new JSONObject().put("code", -1).put("msg", "bad body or sign"));
            return null;
        }
        System.out.println("stub server: received " + ex.getRequestURI().getPath() + " " + plain);
        return new JSONObject(plain);
    }

    private static void reply(HttpExchange ex, JSONObject json) throws IOException {
        StubServer.send(ex, 200, "text/plain; charset=utf-8",
                CryptoUtil.encrypt(json.toString()).getBytes(StandardCharsets.UTF_8));
    }
}
