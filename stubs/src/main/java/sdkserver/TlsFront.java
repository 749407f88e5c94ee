package sdkserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in of the SDK's https host (the CDN of the task page templates): a TLS port on 127.0.0.1
 * in front of a plain SdkServer port. Its certificate, for the host name the run gives, is made
 * for the run by the JDK's keytool; a run trusts it through clientContext().
 */
public class TlsFront implements Runnable {
    private static final char[] PASSWORD = "sdktest".toCharArray();
    private final ServerSocket socket;
    private final int target;
    private final KeyStore keys;

    private TlsFront(String host, int target, File dir) throws Exception {
        this.target = target;
        File store = new File(dir, "tls-" + host + ".p12");
        store.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "sdk", "-keyalg", "RSA", "-validity", "2", "-dname", "CN=" + host, "-ext", "SAN=dns:" + host,
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "sdktest", "-keypass", "sdktest")
                .inheritIO().start();
        if (keytool.waitFor() != 0) throw new IllegalStateException("keytool failed");
        keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(managers.getKeyManagers(), null, null);
        socket = context.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getByAddress(new byte[]{127, 0, 0, 1}));
    }

    /** Starts a TLS port for host that passes each connection on to the plain port target. */
    public static TlsFront start(String host, int target, File dir) throws Exception {
        TlsFront front = new TlsFront(host, target, dir);
        Thread thread = new Thread(front, "sdk-tls-front");
        thread.setDaemon(true);
        thread.start();
        return front;
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** A client context that trusts this front's certificate. */
    public SSLContext clientContext() throws Exception {
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        return context;
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Socket server = new Socket(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), target);
                pipe(client, server);
                pipe(server, client);
            } catch (Exception closed) {
                return;
            }
        }
    }

    private static void pipe(final Socket from, final Socket to) {
        Thread thread = new Thread(() -> {
            try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    out.flush();
                }
            } catch (Exception ignored) {
                // the other side closed
            }
        }, "sdk-tls-pipe");
        thread.setDaemon(true);
        thread.start();
    }
}
