package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
 * <li>GET {@code /book/files/<id>/book.json}: the book JSON (the sizes of its resource zips filled in)</li>
 * <li>GET/HEAD {@code /book/enc/<id>/<name>}: a page image or track, encrypted as book files are (key = the file
 * name); with byte ranges</li>
 * <li>GET/HEAD {@code /book/zip/<id>/<folder>.zip}: the book's encrypted files of one folder ({@code track},
 * {@code bookshow}, {@code hiq}), each under {@code <folder>/<its name in the book JSON>}, made from the files above;
 * with byte ranges. Each range asked is added to {@link #ranges}.</li>
 * </ul>
 */
public final class BookService {
    /** Book ids answered as bought; only tests add to it. */
    public static final Set<String> bought = ConcurrentHashMap.newKeySet();
    /** The Range header of every file or zip GET (or "" without one), in arrival order. */
    public static final List<String> ranges = new CopyOnWriteArrayList<>();
    private static final Map<String, byte[]> zips = new ConcurrentHashMap<>();

    private BookService() {
    }

    static void register(HttpServer server) {
        server.createContext("/book/thirdPartyService/book_init.json", StubServer.safe(BookService::bookInit));
        server.createContext("/book/files/", StubServer.safe(ex -> {
            File f = file(ex, "/book/files/");
            if (f == null) return;
            String json = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("{base}", base(ex));
            JsonObject book = JsonParser.parseString(json).getAsJsonObject();
            if (book.has("resource")) {
                for (Map.Entry<String, JsonElement> e : book.getAsJsonObject("resource").entrySet()) {
                    JsonObject res = e.getValue().getAsJsonObject();
                    String path = URI.create(res.get("url").getAsString()).getPath();
                    if (path.startsWith("/book/zip/")) res.addProperty("filesize", zip(path.substring("/book/zip/".length())).length);
                }
                json = book.toString();
            }
            StubServer.json(ex, json);
        }));
        server.createContext("/book/enc/", StubServer.safe(ex -> {
            File f = file(ex, "/book/enc/");
            if (f == null) return;
            ranged(ex, crypt(Cipher.ENCRYPT_MODE, f.getName(), Files.readAllBytes(f.toPath())));
        }));
        server.createContext("/book/zip/", StubServer.safe(ex -> {
            String name = ex.getRequestURI().getPath().substring("/book/zip/".length());
            File dir = new File(new File(StubServer.files(), "book"), name.substring(0, Math.max(0, name.indexOf('/'))));
            if (name.contains("..") || !name.endsWith(".zip") || !new File(dir, "book.json").isFile()) {
                StubServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            ranged(ex, zip(name));
        }));
    }

    /** The zip &lt;book id&gt;/&lt;folder&gt;.zip, made once (fixed entry times, so its size stays the same). */
    private static byte[] zip(String name) throws IOException {
        byte[] made = zips.get(name);
        if (made != null) return made;
        String bookId = name.substring(0, name.indexOf('/'));
        String folder = name.substring(bookId.length() + 1, name.length() - ".zip".length());
        File dir = new File(new File(StubServer.files(), "book"), bookId);
        JsonObject book = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "book.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        Map<String, String> files = new LinkedHashMap<>(); // name in the book JSON -> url
        if (folder.equals("hiq") && book.has("bookaudio")) {
            for (JsonElement a : book.getAsJsonArray("bookaudio")) put(files, a.getAsJsonObject(), "mp3name", "mp3url");
        }
        for (JsonElement p : book.getAsJsonArray("bookpage")) {
            JsonObject page = p.getAsJsonObject();
            if (folder.equals("bookshow")) put(files, page, "page_name", "page_url");
            if (folder.equals("track") && page.has("track_info")) {
                for (JsonElement t : page.getAsJsonArray("track_info")) put(files, t.getAsJsonObject(), "track_name", "track_url");
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, String> e : files.entrySet()) {
                String file = e.getValue().substring(e.getValue().lastIndexOf('/') + 1);
                ZipEntry entry = new ZipEntry(folder + "/" + e.getKey());
                entry.setTime(0);
                zip.putNextEntry(entry);
                zip.write(crypt(Cipher.ENCRYPT_MODE, file, Files.readAllBytes(new File(dir, file).toPath())));
                zip.closeEntry();
            }
        }
        zips.put(name, out.toByteArray());
        return out.toByteArray();
    }

    private static void put(Map<String, String> files, JsonObject o, String name, String url) {
        if (o.has(name) && o.has(url)) files.put(o.get(name).getAsString(), o.get(url).getAsString());
    }

    /** Answers the bytes with HEAD and Range ("bytes=start-" or "bytes=start-end") as file hosts do. */
    private static void ranged(HttpExchange ex, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        ranges.add(range == null ? "" : range);
        int start = 0;
        int end = data.length - 1;
        int status = 200;
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring("bytes=".length()).split("-", -1);
            start = Integer.parseInt(se[0]);
            if (!se[1].isEmpty()) end = Math.min(end, Integer.parseInt(se[1]));
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
            status = 206;
        }
        ex.sendResponseHeaders(status, end - start + 1);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data, start, end - start + 1);
        }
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
        init.addProperty("extra_url", base(ex) + "book/thirdPartyService/bottom_menu.json"); // the bottom menu (BottomMenu)
        String data = Base64.getEncoder().encodeToString(crypt(Cipher.ENCRYPT_MODE, "rj_data", init.toString().getBytes(StandardCharsets.UTF_8)));
        StubServer.json(ex, "{\"errcode\":0,\"errmsg\":\"ok\",\"data\":\"" + data + "\"}");
    }

    /** AES/CBC/PKCS5Padding, key = MD5 of the key text, IV = 16 zero bytes (nb_tools' EncipherUtils). */
    static byte[] crypt(int mode, String key, byte[] data) throws IOException {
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
