/* Stand-in for the app API endpoints of Ali reading and usage reports: the Ali book-code service
 * (rms/capi/aliTbdd/book-auth, on the host of the setting xwkt.ali.base) and, on the app API's host (xwkt.api.base),
 * rms/capi/tbfd/history/save and api/report/usage/create. Answers in the app's envelope {code, msg, data}. */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AliApi {
    /** The bodies received, in order, so a run or a test can show them. */
    public static final List<String> HISTORY = new CopyOnWriteArrayList<>();
    public static final List<String> USAGE = new CopyOnWriteArrayList<>();

    private AliApi() {
    }

    static void register(HttpServer server) {
        // The book's code: a 25x25 module pattern made from the request (appIsbn, skillId, bookIsbn), as a base64 PNG.
        // No token: 401 (login expired); no bookIsbn: code 1.
        server.createContext("/ali/rms/capi/aliTbdd/book-auth", StubServer.safe(ex -> {
            Map<String, String> q = StubServer.query(ex);
            if (token(ex).isEmpty()) {
                answer(ex, 401, "登录过期", null);
            } else if (q.getOrDefault("bookIsbn", "").isEmpty()) {
                answer(ex, 1, "bookIsbn不能为空", null);
            } else {
                String data = "data:image/png;base64," + Base64.getEncoder().encodeToString(
                        code(q.get("appIsbn") + "|" + q.get("skillId") + "|" + q.get("bookIsbn")));
                answer(ex, 0, "success", "\"" + data + "\"");
            }
        }));
        server.createContext("/api/rms/capi/tbfd/history/save", StubServer.safe(ex -> {
            String body = new String(StubServer.body(ex), StandardCharsets.UTF_8);
            if (token(ex).isEmpty()) {
                answer(ex, 401, "登录过期", null);
                return;
            }
            keep(HISTORY, "history/save", body);
            answer(ex, 0, "success", null);
        }));
        server.createContext("/api/api/report/usage/create", StubServer.safe(ex -> {
            keep(USAGE, "report/usage/create", new String(StubServer.body(ex), StandardCharsets.UTF_8));
            answer(ex, 0, "success", null);
        }));
    }

    private static String token(HttpExchange ex) {
        String token = ex.getRequestHeaders().getFirst("token");
        return token == null ? "" : token;
    }

    private static void keep(List<String> list, String name, String body) {
        list.add(body);
        System.out.println("stub server: received " + name + " " + body);
    }

    private static void answer(HttpExchange ex, int code, String msg, String dataJson) throws IOException {
        StubServer.json(ex, "{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"data\":" + dataJson + "}");
    }

    /** A square black-and-white pattern whose modules are the bits of the text's SHA-256, 8 pixels each. */
    private static byte[] code(String text) throws IOException {
        byte[] bits;
        try {
            bits = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        int n = 25, px = 8;
        BufferedImage img = new BufferedImage(n * px, n * px, BufferedImage.TYPE_BYTE_BINARY);
        for (int y = 0; y < n * px; y++)
            for (int x = 0; x < n * px; x++) {
                int m = (y / px) * n + x / px;
                boolean dark = (bits[(m / 8) % bits.length] >> (m % 8) & 1) == 1;
                img.setRGB(x, y, dark ? 0xFF000000 : 0xFFFFFFFF);
            }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
