package stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import sun.misc.Unsafe;

/**
 * Stand-in for Aliyun OSS as the OSS SDK calls it on a path-style endpoint ({@code http://127.0.0.1:<port>/<bucket>/<key>}):
 * PutObject ({@code PUT}) and AppendObject ({@code POST ?append&position=}), for the STS tokens that {@link NbToken}
 * issued. Objects are stored as files under {@link #dir()}; an append at a position other than the object's length
 * answers 409 PositionNotEqualToLength. Each stored request is printed: object name and size.
 */
public final class Oss {
    /** The log bucket the SDK names and the bucket the token service hands out. */
    static final String LOGS = "diandu-log-upload";
    static final String APPLOG = "vschool-applog";

    private Oss() {
    }

    /** Where the objects are stored: {@code <dir>/<bucket>/<key>}. */
    public static File dir() {
        return new File(System.getProperty("stub.oss.dir", "target/oss-stub"));
    }

    static void register(HttpServer server) {
        for (String bucket : new String[]{LOGS, APPLOG}) {
            server.createContext("/" + bucket + "/", StubServer.safe(Oss::handle));
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath().substring(1), StandardCharsets.UTF_8);
        String id = NbToken.issued.get(String.valueOf(ex.getRequestHeaders().getFirst("x-oss-security-token")));
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        if (id == null || !auth.startsWith("OSS " + id + ":")) {
            error(ex, 403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
            return;
        }
        Map<String, String> q = StubServer.query(ex);
        if (!(q.containsKey("append") ? "POST" : "PUT").equals(ex.getRequestMethod()) || path.contains("..") || path.indexOf('/') < 0) {
            error(ex, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
            return;
        }
        File object = new File(dir(), path);
        byte[] data = StubServer.body(ex);
        header(ex, "x-oss-request-id", UUID.randomUUID().toString());
        header(ex, "ETag", "\"" + UUID.randomUUID().toString().replace("-", "").toUpperCase() + "\"");
        if (q.containsKey("append")) {
            long length = object.length();
            header(ex, "x-oss-next-append-position", String.valueOf(length));
            if (Long.parseLong(q.getOrDefault("position", "0")) != length) {
                error(ex, 409, "PositionNotEqualToLength", "Position is not equal to file length");
                return;
            }
            object.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(object, true)) {
                out.write(data);
            }
            header(ex, "x-oss-next-append-position", String.valueOf(object.length()));
            System.out.println("oss stand-in: appended " + path + " at " + length + ": " + data.length + " bytes, now " + object.length() + " bytes");
        } else {
            object.getParentFile().mkdirs();
            Files.write(object.toPath(), data);
            System.out.println("oss stand-in: put " + path + ": " + data.length + " bytes");
        }
        StubServer.send(ex, 200, "application/octet-stream", new byte[0]);
    }

    /**
     * Sets a response header with its name as OSS writes it: the SDK looks its answer headers up by exact name,
     * and {@link com.sun.net.httpserver.Headers} would write {@code X-oss-...}.
     */
    @SuppressWarnings("unchecked")
    private static void header(HttpExchange ex, String name, String value) {
        try {
            Field f = Unsafe.class.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            Unsafe unsafe = (Unsafe) f.get(null);
            Map<String, List<String>> map = (Map<String, List<String>>) unsafe.getObject(ex.getResponseHeaders(),
                    unsafe.objectFieldOffset(Headers.class.getDeclaredField("map")));
            map.put(name, new ArrayList<>(List.of(value)));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void error(HttpExchange ex, int status, String code, String message) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>" + message
                + "</Message>\n  <RequestId>" + UUID.randomUUID() + "</RequestId>\n  <HostId>127.0.0.1</HostId>\n</Error>\n";
        StubServer.send(ex, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }
}
