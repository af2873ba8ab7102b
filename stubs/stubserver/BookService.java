package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the book service (pepsdk's {@code PepHost.host}, property {@code pep.book.host}): book rights and
 * the books' files, from stubs/files/book/&lt;book id&gt;/ (book.json with "{base}" standing for this server's URL,
 * page images, audio).
 * <ul>
 * <li>POST {@code /book/thirdPartyService/book_init.json}: body {app_key, data = Base64 of the request parameters
 * encrypted with the text key (as nb_tools' {@code EncipherUtils.encrypt})}; answers {errcode:0, data = Base64 of
 * the {@code BookInitialize} JSON encrypted with the RJ data key (as {@code EncipherUtils.decryptRjData} reads)},
 * or errcode 40004 for a book it does not hold. Books are unpaid unless a test puts their id in {@link #bought}.</li>
 * <li>GET {@code /book/files/<id>/book.json}: the book JSON</li>
 * <li>GET {@code /book/enc/<id>/<name>}: a page image or track, encrypted as book files are (key = the file name)</li>
 * </ul>
 */
public final class BookService {
    /** Book ids answered as bought; only tests add to it. */
    public static final Set<String> bought = ConcurrentHashMap.newKeySet();

    private BookService() {
    }

    static void register(HttpServer server) {
        server.createContext("/book/thirdPartyService/book_init.json", StubServer.safe(BookService::bookInit));
        server.createContext("/book/files/", StubServer.safe(ex -> {
            File f = file(ex, "/book/files/");
            if (f == null) return;
            String json = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("{base}", base(ex));
            StubServer.json(ex, json);
        }));
        server.createContext("/book/enc/", StubServer.safe(ex -> {
            File f = file(ex, "/book/enc/");
            if (f == null) return;
            StubServer.send(ex, 200, "application/octet-stream", crypt(Cipher.ENCRYPT_MODE, f.getName(), Files.readAllBytes(f.toPath())));
        }));
    }

    private static void bookInit(HttpExchange ex) throws IOException {
        JsonObject body = JsonParser.parseString(new String(StubServer.body(ex), StandardCharsets.UTF_8)).getAsJsonObject();
        byte[] params = crypt(Cipher.DECRYPT_MODE, "nb_tools", Base64.getDecoder().decode(body.get("data").getAsString()));
        String bookId = JsonParser.parseString(new String(params, StandardCharsets.UTF_8)).getAsJsonObject().get("book_id").getAsString();
        File book = new File(new File(new File(StubServer.files(), "book"), bookId), "book.json");
        if (bookId.isEmpty() || bookId.contains("..") || !book.isFile()) {
            StubServer.json(ex, "{\"errcode\":40004,\"errmsg\":\"书本不存在\"}");
            return;
        }
        JsonObject bookInfo = JsonParser.parseString(new String(Files.readAllBytes(book.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("bookinfo");
        boolean isBuy = bought.contains(bookId);
        JsonObject engine = new JsonObject();
        engine.addProperty("jsonurl", base(ex) + "book/files/" + bookId + "/book.json");
        engine.addProperty("book_id", bookId);
        engine.addProperty("is_buy", isBuy);
        engine.addProperty("order_state", isBuy ? 1 : 0);
        engine.addProperty("engine_type", "engine_sdk_renjiao");
        engine.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
        engine.addProperty("is_clickread", true);
        engine.addProperty("is_openbook", true);
        engine.addProperty("item_title", bookInfo.get("bookname").getAsString());
        engine.addProperty("category_lesson", "英语");
        JsonObject init = new JsonObject();
        init.add("engine_info", engine);
        init.add("public_init_info", new JsonObject());
        String data = Base64.getEncoder().encodeToString(crypt(Cipher.ENCRYPT_MODE, "rj_data", init.toString().getBytes(StandardCharsets.UTF_8)));
        StubServer.json(ex, "{\"errcode\":0,\"errmsg\":\"ok\",\"data\":\"" + data + "\"}");
    }

    /** AES/CBC/PKCS5Padding, key = MD5 of the key text, IV = 16 zero bytes (nb_tools' EncipherUtils). */
    private static byte[] crypt(int mode, String key, byte[] data) throws IOException {
        try {
            byte[] k = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(new byte[16]));
            return c.doFinal(data);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static String base(HttpExchange ex) {
        return "http://127.0.0.1:" + ex.getLocalAddress().getPort() + "/";
    }

    private static File file(HttpExchange ex, String prefix) throws IOException {
        String name = ex.getRequestURI().getPath().substring(prefix.length());
        File f = new File(new File(StubServer.files(), "book"), name);
        if (name.contains("..") || !f.isFile()) {
            StubServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return null;
        }
        return f;
    }
}
