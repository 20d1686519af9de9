package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the servers the program talks to (the app's own server, the ad, push and report services),
 * run by the start and the tests on a loopback port. Each server is an {@link Area} that answers the requests
 * it recognises from what they carry; every request is recorded so that a test can see what reached it.
 */
public final class StandInServer {

    /** One server's stand-in: answers a request it recognises, or returns null to pass it on. */
    public interface Area {
        Answer answer(Request request);
    }

    /** A request as it reached the stand-in. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Request(String method, String path, String query, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** A parameter of the query string or of a form body. */
        public String param(String name) {
            String found = findParam(query, name);
            if (found == null && String.valueOf(header("Content-Type")).contains("x-www-form-urlencoded")) {
                found = findParam(bodyText(), name);
            }
            return found;
        }

        private static String findParam(String encoded, String name) {
            for (String[] pair : pairs(encoded)) {
                if (pair[0].equals(name)) {
                    return pair[1];
                }
            }
            return null;
        }

        /** The name and value pairs of a query string or form body, decoded, in their order. */
        static List<String[]> pairs(String encoded) {
            List<String[]> pairs = new ArrayList<>();
            if (encoded == null || encoded.isEmpty()) {
                return pairs;
            }
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                pairs.add(new String[]{decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1))});
            }
            return pairs;
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }
    }

    /** What the stand-in sends back. */
    public static final class Answer {
        private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

        public final int status;
        public final String contentType;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Answer(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Answer json(String json) {
            return new Answer(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Answer text(int status, String text) {
            return new Answer(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public Answer header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        /** A static file: whole without a Range header, else the asked bytes (Range: bytes=a-b), 416 past its end. */
        public static Answer file(String contentType, byte[] file, String range) {
            if (range == null) {
                return new Answer(200, contentType, file);
            }
            Matcher m = RANGE.matcher(range);
            int from = m.matches() ? Integer.parseInt(m.group(1)) : file.length;
            if (from >= file.length) {
                return text(416, "range not satisfiable").header("Content-Range", "bytes */" + file.length);
            }
            int to = m.group(2).isEmpty() ? file.length - 1 : Math.min(Integer.parseInt(m.group(2)), file.length - 1);
            return new Answer(206, contentType, Arrays.copyOfRange(file, from, to + 1))
                    .header("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
        }
    }

    private final List<Area> areas;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private HttpServer server;

    public StandInServer(Area... areas) {
        this.areas = new ArrayList<>(Arrays.asList(areas));
    }

    public StandInServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL, ending with a slash. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Every request that reached the stand-in so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(), readAll(exchange.getRequestBody()));
        requests.add(request);
        Answer answer = null;
        try {
            for (Area area : areas) {
                answer = area.answer(request);
                if (answer != null) {
                    break;
                }
            }
        } catch (RuntimeException e) {
            answer = Answer.text(500, String.valueOf(e));
        }
        if (answer == null) {
            answer = Answer.text(404, "no stand-in answers " + request.method + " " + request.path);
        }
        exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        for (Map.Entry<String, String> h : answer.headers.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
