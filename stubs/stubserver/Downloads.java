package stubserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The app API's file downloads (AppApi hands .apk requests on here): a plain HTTP/1.1 file server on its own
 * 127.0.0.1 port, answering GET &lt;path&gt; (and "Range: bytes=n-") with the file AppApi names. It writes its
 * header names as "Content-Length"/"Content-Range": the JDK server writes "Content-length", and the Aria
 * downloader looks its header names up with case.
 */
final class Downloads {
    private static String base;

    private Downloads() {
    }

    static synchronized String base() throws IOException {
        if (base == null) {
            ServerSocket socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            base = "http://127.0.0.1:" + socket.getLocalPort() + "/";
            Thread t = new Thread(() -> {
                while (true) {
                    try (Socket c = socket.accept()) {
                        serve(c);
                    } catch (Exception ignored) {
                    }
                }
            }, "stub-downloads");
            t.setDaemon(true);
            t.start();
        }
        return base;
    }

    private static void serve(Socket c) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.ISO_8859_1));
        String[] request = in.readLine().split(" ");
        long from = -1;
        for (String h; (h = in.readLine()) != null && !h.isEmpty(); ) {
            if (h.toLowerCase().matches("range: *bytes=\\d+-")) from = Long.parseLong(h.replaceAll("\\D", ""));
        }
        String path = request[1].substring(1);
        File f = path.contains("..") ? null : AppApi.file(path);
        OutputStream out = c.getOutputStream();
        if (f == null || !f.isFile()) {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            return;
        }
        byte[] data = Files.readAllBytes(f.toPath());
        int start = (int) Math.max(0, Math.min(from, data.length));
        String head = from < 0 ? "HTTP/1.1 200 OK\r\n"
                : "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes " + start + "-" + (data.length - 1) + "/" + data.length + "\r\n";
        out.write((head + "Content-Type: application/vnd.android.package-archive\r\nContent-Length: " + (data.length - start)
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        if (!"HEAD".equals(request[0])) out.write(Arrays.copyOfRange(data, start, data.length));
        out.flush();
    }
}
