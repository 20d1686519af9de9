package com.meizu.cloud.pushsdk.network;

import com.meizu.cloud.pushsdk.network.error.PushError;
import com.meizu.cloud.pushsdk.network.http.PushResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The push SDK's HTTP client: GET with the parameters in the query, POST as a form, upload as a
 * multipart form with one file. Parameters go in the order they were added.
 */
public class HttpClientFactory {
    private static int timeoutMillis;

    /** Sets the timeouts of every request; PushApiRequest calls it before its first request. */
    public static void initialize() {
        timeoutMillis = 30000;
    }

    public static Builder get(String url) {
        return new Builder("GET", url);
    }

    public static Builder post(String url) {
        return new Builder("POST", url);
    }

    public static Builder upload(String url) {
        return new Builder("UPLOAD", url);
    }

    public static class Builder {
        private final String method;
        private final String url;
        private final Map<String, String> params = new LinkedHashMap<>();
        private String fileField;
        private File file;

        Builder(String method, String url) {
            this.method = method;
            this.url = url;
        }

        public Builder addParameters(Map<String, String> parameters) {
            params.putAll(parameters);
            return this;
        }

        public Builder addFile(String field, File file) {
            this.fileField = field;
            this.file = file;
            return this;
        }

        public Builder build() {
            return this;
        }

        public PushResponse<String> execute() {
            HttpURLConnection connection = null;
            try {
                String form = encode(params);
                boolean query = "GET".equals(method);
                connection = (HttpURLConnection) new URL(query && !form.isEmpty()
                        ? url + (url.contains("?") ? "&" : "?") + form : url).openConnection();
                connection.setConnectTimeout(timeoutMillis);
                connection.setReadTimeout(timeoutMillis);
                if (!query) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    if (file == null) {
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(form.getBytes("UTF-8"));
                        }
                    } else {
                        writeMultipart(connection);
                    }
                }
                int code = connection.getResponseCode();
                if (code >= 200 && code < 300) {
                    return new PushResponse<>(read(connection.getInputStream()), null);
                }
                InputStream errorStream = connection.getErrorStream();
                return new PushResponse<>(null, new PushError(code, connection.getResponseMessage(),
                        errorStream == null ? null : read(errorStream)));
            } catch (IOException e) {
                return new PushResponse<>(null, new PushError(0, String.valueOf(e), null));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private void writeMultipart(HttpURLConnection connection) throws IOException {
            String boundary = UUID.randomUUID().toString();
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (OutputStream out = connection.getOutputStream()) {
                StringBuilder head = new StringBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
                            .append(e.getKey()).append("\"\r\n\r\n").append(e.getValue()).append("\r\n");
                }
                head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
                        .append(fileField).append("\"; filename=\"").append(file.getName())
                        .append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                out.write(head.toString().getBytes("UTF-8"));
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            }
        }
    }

    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return form.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toString("UTF-8");
    }
}
