package standin;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * The one JVM-wide redirect for the SDKs' own connections: every http and https URL that the code opens
 * with {@link URL#openConnection()} goes, path and query unchanged, as plain HTTP to the stand-in server on
 * this machine (an https URL through {@link LoopbackHttpsConnection}). The host in the code's URL is never
 * read. The port comes from the system property {@code standin.port}, so every Robolectric sandbox of the
 * JVM reaches the server started last.
 * The app's own OkHttp clients are pointed at the stand-in through the app's HttpClientConfig hook instead.
 */
public final class LoopbackRedirect {

    public static final String PORT_PROPERTY = "standin.port";
    private static boolean installed;

    private LoopbackRedirect() {
    }

    /** Points http and https URLs at the stand-in server on {@code port}; safe to call again. */
    public static synchronized void install(int port) {
        System.setProperty(PORT_PROPERTY, String.valueOf(port));
        if (installed || System.getProperty(PORT_PROPERTY + ".installed") != null) {
            return;
        }
        final URL loopback;
        try {
            // made before the factory is set, so it keeps the JDK's own http handler for the URLs built on it
            loopback = new URL("http://127.0.0.1/");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        final URLStreamHandler toLoopback = new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                return openConnection(u, Proxy.NO_PROXY);
            }

            @Override
            protected URLConnection openConnection(URL u, Proxy p) throws IOException {
                int target = Integer.parseInt(System.getProperty(PORT_PROPERTY));
                URLConnection plain = new URL(loopback, "http://127.0.0.1:" + target + u.getFile()).openConnection(Proxy.NO_PROXY);
                // an https URL gets an HttpsURLConnection, as the code that opens it may cast it to one
                return "https".equals(u.getProtocol()) ? new LoopbackHttpsConnection(u, (HttpURLConnection) plain) : plain;
            }
        };
        URL.setURLStreamHandlerFactory(protocol ->
                "http".equals(protocol) || "https".equals(protocol) ? toLoopback : null);
        System.setProperty(PORT_PROPERTY + ".installed", "true");
        installed = true;
    }
}
