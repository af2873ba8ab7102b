package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the reader SDK's token service ({@code nbtools.nb.host}, the OSS tokens of the log uploads):
 * <ul>
 * <li>{@code /nb/api/get/utoken}: checks {@code sign} as the SDK computes it (sha1 of the sorted
 * {@code k=v&...} pairs plus {@code &secret_key=} the key the SDK holds) and answers an STS token for the
 * OSS stand-in ({@link Oss}), object key {@code vschool/applog/<user_id>}, expiring in an hour</li>
 * <li>{@code /nb/oauth/token}: client-credentials grant, answers an {@code access_token}</li>
 * <li>{@code /nb/api/oss/sts}: for an issued {@code access_token}, answers {@code dataMap} with STS keys</li>
 * </ul>
 * Every answer is a refusal while {@link #refuse} is set (for tests).
 */
public final class NbToken {
    static final String SECRET_KEY = "YOUR_SECRET_KEY";
    /** When set, every token request is refused. */
    public static volatile boolean refuse;
    /** Security tokens issued, each with its access key id; the OSS stand-in accepts only these. */
    static final Map<String, String> issued = new ConcurrentHashMap<>();
    private static final Set<String> accessTokens = ConcurrentHashMap.newKeySet();

    private NbToken() {
    }

    static void register(HttpServer server) {
        server.createContext("/nb/api/get/utoken", StubServer.safe(ex -> {
            Map<String, String> p = params(ex);
            String sign = p.remove("sign");
            String text = new TreeMap<>(p).toString().replace(",", "&").replace(" ", "")
                    .replace("{", "").replace("}", "") + "&secret_key=" + SECRET_KEY;
            if (refuse || sign == null || !sign.equals(sha1(text)) || p.getOrDefault("user_id", "").isEmpty()) {
                StubServer.json(ex, "{\"errcode\":40001,\"retcode\":\"FAIL\",\"description\":\"sign error\"}");
                return;
            }
            String[] sts = sts();
            String expiration = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US)
                    .format(new Date(System.currentTimeMillis() + 3600_000L));
            StubServer.json(ex, "{\"errcode\":0,\"retcode\":\"SUCC\",\"domain\":\"" + StubServer.base() + Oss.APPLOG
                    + "\",\"AccessKeyId\":\"" + sts[0] + "\",\"AccessKeySecret\":\"" + sts[1]
                    + "\",\"SecurityToken\":\"" + sts[2] + "\",\"Expiration\":\"" + expiration
                    + "\",\"bucketName\":\"" + Oss.APPLOG + "\",\"endpoint\":\"" + StubServer.base()
                    + "\",\"objectKey\":\"vschool/applog/" + p.get("user_id") + "\"}");
        }));
        server.createContext("/nb/oauth/token", StubServer.safe(ex -> {
            Map<String, String> p = params(ex);
            if (refuse || !"client_credentials".equals(p.get("grant_type"))
                    || p.getOrDefault("client_id", "").isEmpty() || p.getOrDefault("client_secret", "").isEmpty()) {
                StubServer.send(ex, 401, "application/json", "{\"error\":\"invalid_client\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String token = UUID.randomUUID().toString();
            accessTokens.add(token);
            StubServer.json(ex, "{\"access_token\":\"" + token + "\",\"token_type\":\"bearer\",\"expires_in\":1800}");
        }));
        server.createContext("/nb/api/oss/sts", StubServer.safe(ex -> {
            Map<String, String> p = params(ex);
            if (refuse || !accessTokens.contains(p.get("access_token"))) {
                StubServer.send(ex, 401, "application/json", "{\"error\":\"invalid_token\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String[] sts = sts();
            StubServer.json(ex, "{\"code\":0,\"dataMap\":{\"accessKeyId\":\"" + sts[0] + "\",\"accessKeySecret\":\""
                    + sts[1] + "\",\"securityToken\":\"" + sts[2] + "\"}}");
        }));
    }

    /** A new STS key set: access key id, secret, security token. */
    private static String[] sts() {
        String id = "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        String token = UUID.randomUUID().toString();
        issued.put(token, id);
        return new String[]{id, UUID.randomUUID().toString(), token};
    }

    /** The query and form-body parameters of a request. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = StubServer.query(ex);
        String body = new String(StubServer.body(ex), StandardCharsets.UTF_8);
        for (String kv : body.isEmpty() ? new String[0] : body.split("&")) {
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    static String sha1(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
