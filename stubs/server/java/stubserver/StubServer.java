package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement for the app's three backends (the "mobs" content server, the MAServer personal-data server and the
 * Tangshan gateway WebReceive.aspx), answering every path from the seed data in stubs/server/data.
 * The app reaches it through the system property mobapp.server (see util.UrlConnnection).
 *
 * Run on its own: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubserver.StubServer -Dexec.args=8080
 */
public class StubServer {
    /** Answers one request: a String (sent as UTF-8 text) or a byte[]; null means 404. */
    public interface Route {
        Object answer(Request request) throws Exception;
    }

    private static StubServer running;

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();

    private StubServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        Mobs.register(this);
        Accounts.register(this);
        Places.register(this);
        Drugs.register(this);
        Tangshan.register(this);
        Talent.register(this);
        News.register(this);
        Medical.register(this);
        Social.register(this);
        Medicines.register(this);
        Home.register(this);
        Health.register(this);
        http.start();
    }

    /** Starts the server once per JVM (port 0: any free port) and points the app at it. */
    public static synchronized StubServer start(int port) throws Exception {
        if (running == null) {
            running = new StubServer(port);
            System.setProperty("mobapp.server", running.url());
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        System.out.println("stub server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Registers the route of one path, e.g. "/mobs/device_config.jsp". */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        try {
            Route route = routes.get(exchange.getRequestURI().getPath());
            Object answer = route == null ? null : route.answer(new Request(exchange));
            if (answer == null) {
                status = 404;
                body = new byte[0];
            } else {
                body = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The Base64 form (standard alphabet) of a UTF-8 text, as the Base64 endpoints answer. */
    public static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** The entries of a seed data file, parsed. */
    public static List<JSONObject> seed(String name) throws IOException, JSONException {
        JSONArray entries = new JSONArray(new String(resource(name), StandardCharsets.UTF_8));
        List<JSONObject> seed = new ArrayList<>();
        for (int i = 0; i < entries.length(); i++) {
            seed.add(entries.getJSONObject(i));
        }
        return seed;
    }

    /** The entry of a seed data file whose key holds the value (compared as text); null when there is none. */
    public static JSONObject find(String name, String key, String value) throws IOException, JSONException {
        for (JSONObject entry : seed(name)) {
            if (entry.optString(key).equals(value)) {
                return entry;
            }
        }
        return null;
    }

    /** Page `index` (from 0) of a list, `size` entries a page; none past the end. */
    public static <T> List<T> page(List<T> list, int index, int size) {
        int start = Math.min(index * size, list.size());
        return list.subList(start, Math.min(start + size, list.size()));
    }

    /** A file kept beside the seed data, e.g. an image. */
    public static byte[] resource(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/" + name)) {
            if (in == null) {
                throw new IOException("no seed file " + name);
            }
            return in.readAllBytes();
        }
    }

    /** One request: its query parameters and, for a form POST, its form fields. */
    public static class Request {
        private final Map<String, String> params = new HashMap<>();

        Request(HttpExchange exchange) throws IOException {
            parse(exchange.getRequestURI().getRawQuery());
            ByteArrayOutputStream form = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(form);
            parse(form.toString(StandardCharsets.UTF_8));
        }

        private void parse(String query) throws UnsupportedEncodingException {
            if (query == null) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                params.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        /** A parameter's value; "" when it is missing or the client sent the text "null". */
        public String param(String name) {
            String value = params.getOrDefault(name, "");
            return "null".equals(value) ? "" : value;
        }

        /** Whether a value is the one a parameter asks for; an empty parameter asks for any. */
        public boolean matches(String name, String value) {
            return param(name).isEmpty() || param(name).equals(value);
        }
    }
}
