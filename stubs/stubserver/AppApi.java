package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

/**
 * Stand-in for the app API (host setting "xwkt.api.base" -> /api/): answers rms/api/data/cert/get with the
 * URL of the certificate file named by fileCode (stubs/files/api/cert/&lt;fileCode&gt;.pem), or the error
 * envelope when there is none, and serves the files under stubs/files/api. An .apk (the update download) is
 * handed on to {@link Downloads}; one that is not a file there is packed with aapt from the folder of its
 * name holding an AndroidManifest.xml.
 * More specific app-API endpoints register their own contexts under /api/.
 */
final class AppApi {
    private AppApi() {
    }

    static void register(HttpServer server) {
        server.createContext("/api/", StubServer.safe(ex -> {
            String path = ex.getRequestURI().getPath().substring("/api/".length());
            if (path.equals("rms/api/data/cert/get")) {
                cert(ex);
                return;
            }
            if (path.endsWith(".apk") && !path.contains("..")) { // the download: see Downloads
                ex.getResponseHeaders().set("Location", Downloads.base() + path);
                StubServer.send(ex, 302, "text/plain", new byte[0]);
                return;
            }
            File f = new File(new File(StubServer.files(), "api"), path);
            if (path.contains("..") || !f.isFile()) {
                StubServer.send(ex, 404, "application/json; charset=utf-8", envelope(404, "not found", null).getBytes());
                return;
            }
            StubServer.send(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
        }));
    }

    private static void cert(HttpExchange ex) throws java.io.IOException {
        String code = StubServer.query(ex).getOrDefault("fileCode", "");
        File f = new File(StubServer.files(), "api/cert/" + code + ".pem");
        if (code.isEmpty() || code.contains("/") || !f.isFile()) {
            StubServer.json(ex, envelope(500, "证书不存在", null));
            return;
        }
        String url = StubServer.base() + "api/cert/" + f.getName();
        StubServer.json(ex, envelope(0, "success", "{\"fileName\":\"" + f.getName() + "\",\"showName\":\"" + code
                + "\",\"type\":\"cert\",\"format\":\"pem\",\"path\":\"cert/" + f.getName() + "\",\"pidPath\":\"\",\"url\":\""
                + url + "\",\"size\":" + f.length() + ",\"duration\":0,\"parentId\":0,\"thumbUrl\":\"\",\"contentMd5\":\"\","
                + "\"createTime\":\"\",\"updateTime\":\"\"}"));
    }

    private static String envelope(int code, String msg, String data) {
        return "{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"data\":" + data + "}";
    }

    /** The file at [path] under stubs/files/api; an x.apk that is no file there is made from folder x. */
    static File file(String path) throws java.io.IOException {
        File f = new File(new File(StubServer.files(), "api"), path);
        return !f.isFile() && path.endsWith(".apk") ? apk(f) : f;
    }

    /** Packs folder x (its AndroidManifest.xml) into a temporary x.apk with aapt; null when there is no such folder. */
    private static File apk(File f) throws java.io.IOException {
        File dir = new File(f.getPath().substring(0, f.getPath().length() - 4));
        if (!new File(dir, "AndroidManifest.xml").isFile()) return null;
        File out = File.createTempFile(dir.getName(), ".apk");
        out.deleteOnExit();
        Process p = new ProcessBuilder("aapt", "package", "-f", "-M", new File(dir, "AndroidManifest.xml").getPath(),
                "-I", System.getenv().getOrDefault("ANDROID_FRAMEWORK_RES",
                "/usr/share/android-framework-res/framework-res.apk"), "-F", out.getPath())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        try {
            if (p.waitFor() != 0) throw new java.io.IOException("aapt failed for " + dir);
        } catch (InterruptedException e) {
            throw new java.io.IOException(e);
        }
        return out;
    }
}
