/*
 * Stand-in for the app's backend server, which can't be had: a small working replacement written for
 * this project from what the app sends and parses (JDK HttpServer + org.json, in-memory store).
 * It binds to 127.0.0.1 only. Paths are matched case-insensitively; every answer is HTTP 200 with
 * application/json; charset=utf-8 (uploaded images are served back as image/jpeg under images/).
 * Run alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=backend.GatePassServer -Dexec.args=8080
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class GatePassServer {

    /** One request: its method and its parameters, from the query string and the form body together. */
    public static class Req {
        public final String method;
        public final Map<String, String> params = new LinkedHashMap<>();

        Req(String method) {
            this.method = method;
        }

        /** The parameter's value, or "" when it was not sent. */
        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    public interface Handler {
        String handle(Req req) throws Exception;
    }

    public final Store store = new Store();
    public final Outbox outbox;
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;

    public GatePassServer(int port) throws Exception {
        outbox = new Outbox(System.getProperty("gatepass.outbox", "target/outbox"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        AccountApi.register(this);
        OrganisationApi.register(this);
        GateHostApi.register(this);
        UserApi.register(this);
        VisitorApi.register(this);
        DailyVisitorApi.register(this);
        ReportApi.register(this);
        PaymentApi.register(this);
    }

    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path.toLowerCase(Locale.ROOT), handler);
    }

    public GatePassServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The base URL the app's setting is pointed at; it ends with "/" as the app appends "api/...". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().substring(1);
        byte[] body;
        String type = "application/json; charset=utf-8";
        synchronized (store) {
            byte[] image = path.startsWith("images/") ? store.images.get(path.substring(7)) : null;
            if (image != null) {
                body = image;
                type = "image/jpeg";
            } else {
                Req req = new Req(ex.getRequestMethod());
                Handler handler = routes.get(req.method + " " + path.toLowerCase(Locale.ROOT));
                String answer;
                try {
                    decode(ex.getRequestURI().getRawQuery(), req.params);
                    decode(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), req.params);
                    answer = handler == null ? "{\"code\":\"0\",\"message\":\"Not found\"}" : handler.handle(req);
                } catch (Exception e) {
                    answer = "{\"code\":\"0\",\"message\":\"" + e.getClass().getSimpleName() + "\"}";
                }
                body = answer.getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A JSON object from key, value, key, value ... */
    public static JSONObject json(Object... keyValues) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    private static void decode(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("gatepass.port", "8080"));
        GatePassServer server = new GatePassServer(port).start();
        System.out.println("GatePass backend replacement at " + server.baseUrl() + " (outbox: " + server.outbox.dir + ")");
    }
}
