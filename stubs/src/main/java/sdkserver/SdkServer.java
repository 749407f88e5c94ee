package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;

/**
 * Stand-in of the SDK's server (an ad service, not rebuilt here): the JDK's HTTP server on
 * 127.0.0.1 serving what the run puts in a folder. A GET of /a/b answers the file a/b of the
 * folder; a file a/b.headers beside it adds response headers, one "name: value" a line (the geo
 * answer is such a header); with neither file the answer is 404. A POST is appended to the run's
 * record file as one line "path TAB body" and answered 200. The SDK's host names reach it through
 * the JVM's host mapping (-Djdk.net.hosts.file) and the SDK's domain settings. While it runs it
 * also answers on port 80 of 127.0.0.1, as the CDN whose plain http addresses the code names.
 */
public class SdkServer implements HttpHandler {
    static final InetSocketAddress LOCAL = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
    private final HttpServer http = serve(HttpServer.create(LOCAL, 50), this);
    private final HttpServer cdn = serve(HttpServer.create(new InetSocketAddress(LOCAL.getAddress(), 80), 50), this);
    private final File root;
    private final File record;

    private SdkServer(File root, File record) throws IOException {
        this.root = root.getCanonicalFile();
        this.record = record;
    }

    /** Starts a server on a free port over the folder root; POSTs are recorded to record. */
    public static SdkServer start(File root, File record) throws IOException {
        return new SdkServer(root, record);
    }

    static <T extends HttpServer> T serve(T http, HttpHandler handler) {
        http.createContext("/", handler);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return http;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() throws IOException {
        http.stop(0);
        cdn.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        byte[] body = new byte[0];
        int code = 200;
        if ("POST".equals(exchange.getRequestMethod())) {
            String posted = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                try (OutputStream out = new FileOutputStream(record, true)) {
                    out.write((path + "\t" + posted.replace('\n', ' ') + "\n").getBytes(StandardCharsets.UTF_8));
                }
            }
        } else {
            File file = new File(root, path).getCanonicalFile();
            File headers = new File(file.getPath() + ".headers");
            if (!file.getPath().startsWith(root.getPath()) || !file.isFile() && !headers.isFile()) {
                code = 404;
            } else {
                if (file.isFile()) body = Files.readAllBytes(file.toPath());
                if (headers.isFile()) {
                    for (String line : Files.readAllLines(headers.toPath(), StandardCharsets.UTF_8)) {
                        int colon = line.indexOf(':');
                        if (colon > 0) exchange.getResponseHeaders().add(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                    }
                }
            }
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
