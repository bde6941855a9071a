// Stand-in: replaces the ticketing REST API (feed/*.json), its alert, push and version-check hosts and the payment
// provider's pages with a small in-memory server on the loopback address. Responses are derived from what the
// requests stored; nothing is canned. Only code among the tests may call setPaymentsPaid / setSubmissionStatus /
// setAppVersions / setTokenLifetimeSeconds.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class TicketServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** A failed call: code is an ErrorCode name (or its serialized number) the app maps. */
    static final class ApiError extends Exception {
        final String code;

        ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** JSON sent as is, without the {"response": ...} envelope. */
    record Bare(Object json) {}

    /** Bytes sent as is (files, pages, CSV); location, when set, makes it a redirect. */
    record Raw(String contentType, byte[] body, String location) {
        static Raw text(String contentType, String text) {
            return new Raw(contentType, text.getBytes(StandardCharsets.UTF_8), null);
        }

        static Raw redirect(String location) {
            return new Raw("text/plain", new byte[0], location);
        }
    }

    interface Handler {
        Object handle(Req req) throws ApiError;
    }

    /** One uploaded multipart file. */
    record Part(String fileName, String contentType, byte[] bytes) {}

    /** Query, form, JSON and multipart values of one request, in one place. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, List<String>> lists = new HashMap<>();
        final Map<String, Part> parts = new HashMap<>();
        JsonObject json = new JsonObject();

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        String p(String name) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? null : value;
        }

        String need(String name) throws ApiError {
            String value = p(name);
            if (value == null) throw new ApiError("ERROR_UNKNOWN", "Missing parameter " + name);
            return value;
        }

        int needInt(String name) throws ApiError {
            try {
                return Integer.parseInt(need(name).trim());
            } catch (NumberFormatException e) {
                throw new ApiError("ERROR_UNKNOWN", "Parameter " + name + " is not a number");
            }
        }

        /** A parameter sent as a JSON list string (["a","b"]) or a comma list; null when absent. */
        List<String> list(String name) {
            String value = p(name);
            if (value == null) return null;
            List<String> out = new ArrayList<>();
            if (value.trim().startsWith("[")) {
                JsonParser.parseString(value).getAsJsonArray().forEach(e -> out.add(e.getAsString()));
            } else {
                for (String s : value.split(",")) if (!s.isBlank()) out.add(s.trim());
            }
            return out;
        }

        void put(String name, String value) {
            params.put(name, value);
            lists.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    private final Store store;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private HttpServer http;
    private String baseUrl;

    public TicketServer() {
        this(System.getProperty("stub.network.id", "1"));
    }

    public TicketServer(String networkId) {
        store = new Store(networkId);
        new AccountRoutes(store).register(this);
        new WalletRoutes(store).register(this);
        new ShopRoutes(store).register(this);
        new DocumentRoutes(store).register(this);
    }

    void route(String method, String path, Handler handler) {
        routes.put(method + " " + path.toLowerCase(), handler);
    }

    public synchronized TicketServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        store.baseUrl = baseUrl;
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
            http = null;
        }
    }

    /** The root address, without a trailing slash, e.g. http://127.0.0.1:8089. */
    public String getBaseUrl() {
        return baseUrl;
    }

    /** For tests only: makes the billing pages answer PAID instead of UNPAID. */
    public void setPaymentsPaid(boolean paid) {
        synchronized (store) {
            store.paymentsPaid = paid;
        }
    }

    /** For tests only: the review of a document submission (PENDING, PROCESSING, VALIDATED, REJECTED). */
    public void setSubmissionStatus(int submissionId, String status) {
        synchronized (store) {
            store.reviewSubmission(submissionId, status);
        }
    }

    /** For tests only: how long a document stays valid once its submission is validated (negative: already expired). */
    public void setDocumentValiditySeconds(long seconds) {
        synchronized (store) {
            store.documentValiditySeconds = seconds;
        }
    }

    /** For tests only: the latest published app version and the lowest one still allowed. */
    public void setAppVersions(String latest, String minimum) {
        synchronized (store) {
            store.latestVersion = latest;
            store.minimumVersion = minimum;
        }
    }

    /** For tests only: how long a session token stays valid. */
    public void setTokenLifetimeSeconds(long seconds) {
        synchronized (store) {
            store.tokenLifetimeSeconds = seconds;
        }
    }

    /** For tests only: whether the tickets of a blueprint may be validated without internet. */
    public void setBlueprintOfflineEnabled(String blueprintId, boolean enabled) {
        synchronized (store) {
            store.blueprints.get(blueprintId).addProperty("offlineEnabled", enabled);
        }
    }

    /** Positions the app reported (E32: userId, lat, lng, action, at), oldest first. */
    public List<Map<String, Object>> geolocations() {
        synchronized (store) {
            return new ArrayList<>(store.geolocations);
        }
    }

    /** Mails the server would have sent (to, subject, link), oldest first. */
    public List<String[]> mails() {
        synchronized (store) {
            return new ArrayList<>(store.outbox);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        long started = System.nanoTime();
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            Handler handler = find(exchange.getRequestMethod(), path.toLowerCase());
            if (handler == null) {
                send(exchange, 404, "text/plain", ("No route " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req req = parse(exchange);
            Object result;
            try {
                synchronized (store) {
                    result = handler.handle(req);
                }
            } catch (ApiError e) {
                result = e;
            } catch (RuntimeException e) {
                result = new ApiError("ERROR_UNKNOWN", String.valueOf(e));
            }
            reply(exchange, result, (System.nanoTime() - started) / 1e9);
        }
    }

    private Handler find(String method, String path) {
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            String key = e.getKey();
            int space = key.indexOf(' ');
            String route = key.substring(space + 1);
            // A route also serves the paths below it (a stored file's address ends with its name).
            if (key.substring(0, space).equals(method) && (path.endsWith(route) || path.startsWith(route + "/"))) return e.getValue();
        }
        return null;
    }

    private static void reply(HttpExchange exchange, Object result, double seconds) throws IOException {
        if (result == null) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        if (result instanceof Raw raw) {
            if (raw.location() != null) {
                exchange.getResponseHeaders().set("Location", raw.location());
                send(exchange, 302, raw.contentType(), raw.body());
            } else {
                send(exchange, 200, raw.contentType(), raw.body());
            }
            return;
        }
        Object json;
        if (result instanceof Bare bare) {
            json = bare.json();
        } else {
            Map<String, Object> envelope = new LinkedHashMap<>();
            envelope.put("exectime", seconds);
            envelope.put("time", (int) (System.currentTimeMillis() / 1000));
            if (result instanceof ApiError error) {
                Map<String, Object> body = errorBody(error);
                envelope.put("response", body);
                envelope.put("status", "KO");
                envelope.putAll(body);
            } else {
                envelope.put("response", result);
                envelope.put("status", "OK");
            }
            json = envelope;
        }
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, Object> errorBody(ApiError error) {
        Map<String, Object> inner = new LinkedHashMap<>();
        inner.put("code", error.code);
        inner.put("message", error.getMessage());
        Map<String, Object> body = new LinkedHashMap<>(inner);
        body.put("error", inner);
        return body;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) exchange.getResponseBody().write(body);
    }

    private static Req parse(HttpExchange exchange) throws IOException {
        Req req = new Req(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
        decodeForm(req, exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (body.length == 0) return req;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(req, new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/")) {
            decodeMultipart(req, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (type.contains("json") || body[0] == '{') {
            JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (element.isJsonObject()) {
                req.json = element.getAsJsonObject();
                req.json.entrySet().forEach(e -> {
                    if (e.getValue().isJsonPrimitive()) req.put(e.getKey(), e.getValue().getAsString());
                });
            }
        }
        return req;
    }

    private static void decodeForm(Req req, String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            req.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static void decodeMultipart(Req req, byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String chunk : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = chunk.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = chunk.substring(0, split);
            String content = chunk.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attribute(head, "name");
            if (name == null) continue;
            String fileName = attribute(head, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName == null) {
                req.put(name, new String(bytes, StandardCharsets.UTF_8));
            } else {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
                req.parts.put(name, new Part(fileName, m.find() ? m.group(1) : "application/octet-stream", bytes));
            }
        }
    }

    private static String attribute(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("stub.server.port", 8089);
        TicketServer server = new TicketServer().start(port);
        System.out.println("Ticketing API stand-in on " + server.getBaseUrl());
    }
}
