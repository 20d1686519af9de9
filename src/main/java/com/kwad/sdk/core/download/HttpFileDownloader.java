package com.kwad.sdk.core.download;

import com.kwad.sdk.core.network.ConnectionConfigurator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Downloads a file of the SDK's own (a plugin) over HTTP.
 */
public class HttpFileDownloader {

    /**
     * Writes the body of url to file, with the given extra request headers (none when null) and
     * read timeout (the connection's own when 0); an error status or a broken transfer throws.
     */
    public static void downloadToFile(String url, File file, Map<String, String> headers, int timeoutMillis) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            ConnectionConfigurator.configure(connection);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (timeoutMillis > 0) {
                connection.setReadTimeout(timeoutMillis);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        } finally {
            connection.disconnect();
        }
    }
}
