package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * Stand-in for the reader's bottom-menu service, the {@code extra_url} that the book service's init answer names
 * (componentui's {@code PdpConfigApiService.getMenuConfig}): the extension buttons of a book, from
 * stubs/files/menu/&lt;book id&gt;.json ("{base}" standing for this server's URL), and their icons.
 * <ul>
 * <li>POST {@code /book/thirdPartyService/bottom_menu.json}: body {app_key, data = Base64 of the encrypted request
 * parameters, as for book_init}; answers {errcode:0, data:{buttons:[…]}}, with no buttons for a book it holds none
 * for.</li>
 * <li>GET {@code /menu/<file>}: a button icon.</li>
 * </ul>
 */
final class BottomMenu {
    private BottomMenu() {
    }

    static void register(HttpServer server) {
        server.createContext("/book/thirdPartyService/bottom_menu.json", StubServer.safe(ex -> {
            JsonObject body = JsonParser.parseString(new String(StubServer.body(ex), StandardCharsets.UTF_8)).getAsJsonObject();
            byte[] params = BookService.crypt(Cipher.DECRYPT_MODE, "nb_tools", Base64.getDecoder().decode(body.get("data").getAsString()));
            String bookId = JsonParser.parseString(new String(params, StandardCharsets.UTF_8)).getAsJsonObject().get("book_id").getAsString();
            File f = new File(new File(StubServer.files(), "menu"), bookId + ".json");
            String json = bookId.contains("..") || !f.isFile() ? "{\"errcode\":0,\"errmsg\":\"ok\",\"data\":{\"buttons\":[]}}"
                    : new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)
                    .replace("{base}", "http://127.0.0.1:" + ex.getLocalAddress().getPort() + "/");
            StubServer.json(ex, json);
        }));
        server.createContext("/menu/", StubServer.safe(ex -> {
            String name = ex.getRequestURI().getPath().substring("/menu/".length());
            File f = new File(new File(StubServer.files(), "menu"), name);
            if (name.contains("..") || !name.endsWith(".png") || !f.isFile()) {
                StubServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            StubServer.send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
        }));
    }
}
