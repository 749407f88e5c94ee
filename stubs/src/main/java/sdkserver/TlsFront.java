package sdkserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in of the SDK's https host (the CDN of the task page templates): the JDK's HTTPS server on
 * 127.0.0.1 answering as the given SdkServer does. Its certificate, for the host name the run
 * gives, is made for the run by the JDK's keytool; a run trusts it through clientContext().
 */
public class TlsFront {
    private static final char[] PASSWORD = "sdktest".toCharArray();
    private final HttpsServer https;
    private final KeyStore keys;

    private TlsFront(String host, SdkServer target, File dir) throws Exception {
        File store = new File(dir, "tls-" + host + ".p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "sdk", "-keyalg", "RSA", "-validity", "2", "-dname", "CN=" + host, "-ext", "SAN=dns:" + host,
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "sdktest", "-keypass", "sdktest")
                .inheritIO().start();
        if (keytool.waitFor() != 0) throw new IllegalStateException("keytool failed");
        keys = KeyStore.getInstance(store, PASSWORD);
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(managers.getKeyManagers(), null, null);
        https = HttpsServer.create(SdkServer.LOCAL, 50);
        https.setHttpsConfigurator(new HttpsConfigurator(context));
        SdkServer.serve(https, target);
    }

    /** Starts an https port for host that answers as target does. */
    public static TlsFront start(String host, SdkServer target, File dir) throws Exception {
        return new TlsFront(host, target, dir);
    }

    public int port() {
        return https.getAddress().getPort();
    }

    /** A client context that trusts this front's certificate. */
    public SSLContext clientContext() throws Exception {
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        return context;
    }
}
