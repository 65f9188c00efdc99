// Starts the stand-in servers once per test JVM, before Robolectric installs its own TLS
// provider (surefire's RunListener): the payment gateway (HTTPS, :443) and the traffic police
// inquiry site (HTTP, :80), both on the loopback address that stubs/hosts maps their names to.
package stub;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class StubServersListener extends RunListener {
    private static boolean started;

    @Override
    public void testRunStarted(Description description) throws Exception {
        start();
    }

    static synchronized void start() throws Exception {
        if (started) return;
        InetAddress loopback = InetAddress.getLoopbackAddress();

        HttpsServer gateway = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        gateway.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        gateway.createContext("/services/v3/EasyCharge/", new GatewayStub());
        gateway.start();

        started = true;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(kmf.getKeyManagers(), null, null);
        // JSSE sets up its named groups on the first engine: make it now, before Conscrypt is
        // installed, whose EC parameters reject some of them.
        context.createSSLEngine();
        return context;
    }
}
