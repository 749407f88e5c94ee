package sdkserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in of the SDK's server (an ad service, not rebuilt here): a plain HTTP server on
 * 127.0.0.1 that serves what the run puts in a folder. A GET of /a/b answers the file a/b of the
 * folder; a file a/b.headers beside it adds response headers, one "name: value" a line, names
 * kept as written (the geo answer is such a header); with neither file the answer is 404. A POST
 * is appended to the run's record file as one line "path TAB body" and answered 200. The SDK's
 * host names reach it through the JVM's host mapping (-Djdk.net.hosts.file) and the SDK's domain
 * settings.
 */
public class SdkServer implements Runnable {
    private final ServerSocket socket;
    private final File root;
    private final File record;

    private SdkServer(File root, File record) throws IOException {
        this.root = root.getCanonicalFile();
        this.record = record;
        socket = new ServerSocket(0, 50, InetAddress.getByAddress(new byte[]{127, 0, 0, 1}));
    }

    /** Starts a server on a free port over the folder root; POSTs are recorded to record. */
    public static SdkServer start(File root, File record) throws IOException {
        SdkServer server = new SdkServer(root, record);
        Thread thread = new Thread(server, "sdk-server");
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() throws IOException {
        socket.close();
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                Thread thread = new Thread(() -> serve(client), "sdk-server-client");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            s.setSoTimeout(2000); // drops a client that sends no plain request, e.g. a TLS handshake
            InputStream in = s.getInputStream();
            String[] request = readLine(in).split(" ");
            int length = 0;
            for (String line; !(line = readLine(in)).isEmpty(); ) {
                if (line.toLowerCase().startsWith("content-length:")) {
                    length = Integer.parseInt(line.substring(15).trim());
                }
            }
            byte[] posted = new byte[length];
            for (int n = 0, r; n < length && (r = in.read(posted, n, length - n)) > 0; n += r) ;
            String path = request[1].split("\\?")[0];
            StringBuilder head = new StringBuilder();
            byte[] body = new byte[0];
            int code = 200;
            if ("POST".equals(request[0])) {
                synchronized (this) {
                    try (OutputStream out = new FileOutputStream(record, true)) {
                        out.write((path + "\t" + new String(posted, StandardCharsets.UTF_8).replace('\n', ' ') + "\n")
                                .getBytes(StandardCharsets.UTF_8));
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
                            if (line.indexOf(':') > 0) head.append(line.trim()).append("\r\n");
                        }
                    }
                }
            }
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\n" + head
                    + "Content-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(body);
            out.flush();
        } catch (IOException | RuntimeException e) {
            System.err.println("sdk server: " + e);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != -1 && c != '\n'; ) {
            if (c != '\r') line.write(c);
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }
}
