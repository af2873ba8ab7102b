package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in server for the hosts the code names (app API, H5 front end, book service, token, OSS and
 * payment services): one small HTTP server on 127.0.0.1. {@link #start()} starts it once per JVM and
 * sets the system properties through which the code's base URLs point at it ({@link #HOSTS}).
 * Each service registers its endpoints in {@link #start()}; files it serves lie under stubs/files.
 */
public final class StubServer {

    /** System property -> path prefix on this server; the code reads the property where it picks its host. */
    public static final String[][] HOSTS = {
            {"xwkt.api.base", "/api/"},
            {"xwkt.h5.base", "/h5/"},
            {"xwkt.ali.base", "/ali/"},
            {"pep.book.host", "/book/"},
            {"nbtools.nb.host", "/nb"},
            {"nbtools.oss.endpoint", "/"},
            {"xwkt.pay.base", "/pay/"},
    };

    private static HttpServer server;
    private static String base;

    private StubServer() {
    }

    /** Starts the server (once), sets the host properties and returns its base URL, ending in "/". */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stub.port", 0)), 0);
            } catch (IOException e) {
                throw new IllegalStateException("stub server: " + e, e);
            }
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            H5.register(server);
            NbTools.register(server);
            AliApi.register(server);
            BookService.register(server);
            BottomMenu.register(server);
            NbToken.register(server);
            Oss.register(server);
            Pay.register(server);
            AppApi.register(server);
            server.start();
        }
        // set on every call: the test runner restores the system properties after each test
        for (String[] h : HOSTS) System.setProperty(h[0], base + h[1].substring(1));
        System.setProperty("pep.netcheck.host", "127.0.0.1"); // the network check's DNS/ping target: this machine
        return base;
    }

    public static synchronized String base() {
        return start();
    }

    /** The folder of files that the stand-ins serve: stubs/files under the project. */
    public static File files() {
        return new File(System.getProperty("stub.files", "stubs/files"));
    }

    // ---- small helpers shared by the services ----

    public static byte[] body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    public static Map<String, String> query(HttpExchange ex) {
        Map<String, String> map = new LinkedHashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) return map;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    public static void send(HttpExchange ex, int status, String contentType, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    public static void json(HttpExchange ex, String json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** A handler that answers 500 with the message of whatever it throws. */
    public static HttpHandler safe(HttpHandler h) {
        return ex -> {
            try {
                h.handle(ex);
            } catch (Exception e) {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        };
    }
}
