// Stand-in for the app's Parse-style backend (https://backend.example/parse/ and
// https://postback.example/parse/), used by the tests and the start example; not part of the app.
// It really stores, filters and updates rows in memory; the seed rows come from stubs/backend/data/.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.Strictness;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A small Parse-style REST server on https://127.0.0.1:443 (the tests map backend.example and
 * postback.example there with stubs/backend/hosts). Routes, all under /parse/ and needing a
 * non-empty X-Parse-Application-Id other than "NA":
 * <ul>
 *   <li>GET /parse/classes/{Class}?where={JSON} - rows whose fields equal every field of where;</li>
 *   <li>POST /parse/classes/{Class} - stores a new row;</li>
 *   <li>PUT /parse/classes/{Class}/{objectId} - sets fields of a row.</li>
 * </ul>
 */
public final class BackendServer {
    private static final Path DIR = Paths.get("stubs", "backend");
    private static final char[] PASSWORD = "backend".toCharArray();
    private static final String ID_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final Gson GSON = new GsonBuilder()
            .disableHtmlEscaping()
            .serializeNulls()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .create();

    private static BackendServer running;

    private final HttpsServer server;
    private final ExecutorService executor;
    private final SecureRandom random = new SecureRandom();
    /** Class name -> (objectId -> row), both in insertion order. Guarded by this. */
    private final Map<String, Map<String, JsonObject>> store = new LinkedHashMap<>();

    private BackendServer() throws IOException, GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(DIR.resolve("backend.p12"))) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        reset();
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
    }

    /** Starts the server (once per class loader; later calls return the running one). */
    public static synchronized BackendServer start() {
        if (running == null) {
            try {
                running = new BackendServer();
            } catch (IOException e) {
                throw new UncheckedIOException("backend stub: cannot start on 127.0.0.1:443 (files looked up in "
                        + DIR.toAbsolutePath() + ")", e);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException("backend stub: cannot load " + DIR.resolve("backend.p12"), e);
            }
        }
        return running;
    }

    /** Drops every stored row and reloads the seeds from stubs/backend/data/{Class}.json. */
    public synchronized void reset() {
        store.clear();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(DIR.resolve("data"), "*.json")) {
            List<Path> sorted = new ArrayList<>();
            files.forEach(sorted::add);
            sorted.sort(null);
            for (Path file : sorted) {
                String name = file.getFileName().toString();
                JsonElement seed = parse(Files.readString(file, StandardCharsets.UTF_8));
                if (seed == null || !seed.isJsonArray()) {
                    throw new IllegalStateException("backend stub: " + file + " is not a JSON array");
                }
                Map<String, JsonObject> rows = table(name.substring(0, name.length() - ".json".length()));
                for (JsonElement row : seed.getAsJsonArray()) {
                    JsonObject copy = row.getAsJsonObject().deepCopy();
                    String id = newId(rows);
                    // Seed rows get an objectId but no createdAt or updatedAt, unlike Parse, which
                    // gives every object a createdAt.
                    copy.addProperty("objectId", id);
                    rows.put(id, copy);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("backend stub: cannot read " + DIR.resolve("data"), e);
        }
    }

    /** Copies of the rows of a class (with objectId), in insertion order; empty if none. */
    public synchronized List<Map<String, Object>> rows(String className) {
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, JsonObject> rows = store.get(className);
        if (rows != null) {
            for (JsonObject row : rows.values()) {
                out.add(GSON.fromJson(row, new TypeToken<Map<String, Object>>() { }.getType()));
            }
        }
        return out;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String appId = ex.getRequestHeaders().getFirst("X-Parse-Application-Id");
            if (appId == null || appId.isEmpty() || appId.equals("NA")) {
                send(ex, 401, error(null, "unauthorized"));
                return;
            }
            String path = ex.getRequestURI().getRawPath();
            String prefix = "/parse/classes/";
            String[] parts = path.startsWith(prefix) ? path.substring(prefix.length()).split("/", -1) : new String[0];
            for (int i = 0; i < parts.length; i++) {
                parts[i] = URLDecoder.decode(parts[i], StandardCharsets.UTF_8);
                if (parts[i].isEmpty()) {
                    parts = new String[0];
                    break;
                }
            }
            String method = ex.getRequestMethod();
            if (parts.length == 1 && method.equals("GET")) {
                JsonElement where = parse(queryParam(ex.getRequestURI().getRawQuery(), "where"));
                if (where != null && !where.isJsonObject()) {
                    throw new IllegalArgumentException("where is not a JSON object");
                }
                JsonObject result = new JsonObject();
                // Every match is returned with no limit or skip, unlike Parse, which returns at
                // most 100 rows unless the query sets a limit.
                result.add("results", find(parts[0], where == null ? new JsonObject() : where.getAsJsonObject()));
                send(ex, 200, result);
            } else if (parts.length == 1 && method.equals("POST")) {
                send(ex, 201, create(parts[0], body(ex)));
            } else if (parts.length == 2 && method.equals("PUT")) {
                JsonObject answer = update(parts[0], parts[1], body(ex));
                send(ex, answer == null ? 404 : 200, answer == null ? error(101, "Object not found.") : answer);
            } else {
                send(ex, 404, error(null, "not found"));
            }
        } catch (IllegalArgumentException e) {
            send(ex, 400, error(107, "bad request: " + e.getMessage()));
        } catch (RuntimeException e) {
            send(ex, 500, error(1, "internal error: " + e));
        } finally {
            ex.close();
        }
    }

    private synchronized JsonArray find(String className, JsonObject where) {
        JsonArray results = new JsonArray();
        Map<String, JsonObject> rows = store.get(className);
        if (rows != null) {
            for (JsonObject row : rows.values()) {
                boolean match = true;
                for (Map.Entry<String, JsonElement> field : where.entrySet()) {
                    // where is matched by equality only: a query operator such as {"$gt": 5} is
                    // compared as a plain object and matches nothing, unlike Parse, which applies
                    // it.
                    match &= sameValue(row.get(field.getKey()), field.getValue());
                }
                if (match) {
                    results.add(row.deepCopy());
                }
            }
        }
        return results;
    }

    private synchronized JsonObject create(String className, JsonObject body) {
        Map<String, JsonObject> rows = table(className);
        JsonObject row = body.deepCopy();
        String id = newId(rows);
        String now = ISO.format(Instant.now());
        row.addProperty("objectId", id);
        row.addProperty("createdAt", now);
        rows.put(id, row);
        JsonObject answer = new JsonObject();
        answer.addProperty("objectId", id);
        answer.addProperty("createdAt", now);
        return answer;
    }

    private synchronized JsonObject update(String className, String objectId, JsonObject body) {
        Map<String, JsonObject> rows = store.get(className);
        JsonObject row = rows == null ? null : rows.get(objectId);
        if (row == null) {
            return null;
        }
        for (Map.Entry<String, JsonElement> field : body.entrySet()) {
            if (!field.getKey().equals("objectId")) {
                // Values are stored as sent, so an operation such as {"__op": "Increment"} is
                // saved as an object rather than applied as Parse would apply it.
                row.add(field.getKey(), field.getValue().deepCopy());
            }
        }
        String now = ISO.format(Instant.now());
        row.addProperty("updatedAt", now);
        JsonObject answer = new JsonObject();
        answer.addProperty("updatedAt", now);
        return answer;
    }

    private Map<String, JsonObject> table(String className) {
        return store.computeIfAbsent(className, k -> new LinkedHashMap<>());
    }

    private String newId(Map<String, JsonObject> rows) {
        while (true) {
            StringBuilder id = new StringBuilder(10);
            for (int i = 0; i < 10; i++) {
                id.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
            }
            if (!rows.containsKey(id.toString())) {
                return id.toString();
            }
        }
    }

    /** JSON equality, except that two numbers are equal when their numeric values are. */
    private static boolean sameValue(JsonElement a, JsonElement b) {
        if (a == null) {
            return false;
        }
        if (a.isJsonPrimitive() && b.isJsonPrimitive()) {
            JsonPrimitive pa = a.getAsJsonPrimitive();
            JsonPrimitive pb = b.getAsJsonPrimitive();
            if (pa.isNumber() && pb.isNumber()) {
                return new BigDecimal(pa.getAsString()).compareTo(new BigDecimal(pb.getAsString())) == 0;
            }
            if (pa.isNumber() || pb.isNumber()) {
                return false;
            }
        }
        return a.equals(b);
    }

    /** Strict JSON parse of a whole document; null for null or blank text. */
    private static JsonElement parse(String text) {
        if (text == null || text.isBlank()) {
            return null;
        }
        try {
            JsonReader reader = new JsonReader(new StringReader(text));
            reader.setStrictness(Strictness.STRICT);
            JsonElement element = GSON.getAdapter(JsonElement.class).read(reader);
            if (reader.peek() != JsonToken.END_DOCUMENT) {
                throw new IllegalArgumentException("trailing data after JSON");
            }
            return element;
        } catch (IOException | RuntimeException e) {
            throw new IllegalArgumentException("invalid JSON", e);
        }
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        JsonElement body = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (body == null || !body.isJsonObject()) {
            throw new IllegalArgumentException("body is not a JSON object");
        }
        return body.getAsJsonObject();
    }

    private static String queryParam(String rawQuery, String name) {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                if (key.equals(name)) {
                    return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private static JsonObject error(Integer code, String message) {
        JsonObject error = new JsonObject();
        if (code != null) {
            error.addProperty("code", code);
        }
        error.addProperty("error", message);
        return error;
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
