package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

/** Stand-in for the H5 front end's host: serves the files under stubs/files/h5 (a directory answers its index.html). */
final class H5 {
    private H5() {
    }

    static void register(HttpServer server) {
        server.createContext("/h5/", StubServer.safe(ex -> {
            String path = ex.getRequestURI().getPath().substring("/h5/".length());
            File f = new File(new File(StubServer.files(), "h5"), path);
            if (f.isDirectory()) f = new File(f, "index.html");
            if (!f.isFile() || path.contains("..")) {
                StubServer.send(ex, 404, "text/plain", "not found".getBytes());
                return;
            }
            String type = f.getName().endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
            StubServer.send(ex, 200, type, Files.readAllBytes(f.toPath()));
        }));
    }
}
