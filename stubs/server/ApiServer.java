// Stand-in for the app's web service (the fleet platform at http://<host>:801/api/<name>.action, car logos on
// port 800, and the Baidu place web API place/v2/search). It is not the real service: it keeps its records in
// memory, loaded at start from stubs/data/seed.json (places from stubs/data/places.json), and computes each
// answer from those records and the posted form fields. Endpoints are in Endpoints.java.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    /** One endpoint: computes the reply from the request. */
    public interface Handler { JsonObject handle(Req r) throws Exception; }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final Path DATA = Paths.get(System.getProperty("gps.stub.data", "stubs/data"));

    final Map<String, Handler> routes = new HashMap<>();
    final Map<String, List<JsonObject>> db = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, Integer> lastId = new HashMap<>();
    final List<JsonObject> places = new ArrayList<>();
    private HttpServer api, logo;

    /** Starts the web service on apiPort and the logo server on logoPort (0 = a free port). */
    public static ApiServer start(int apiPort, int logoPort) throws IOException {
        ApiServer s = new ApiServer();
        s.load();
        Endpoints.register(s);
        s.api = HttpServer.create(new InetSocketAddress("127.0.0.1", apiPort), 0);
        s.api.createContext("/", s::serveApi);
        s.api.start();
        s.logo = HttpServer.create(new InetSocketAddress("127.0.0.1", logoPort), 0);
        s.logo.createContext("/", s::serveLogo);
        s.logo.start();
        return s;
    }

    public int apiPort() { return api.getAddress().getPort(); }
    public int logoPort() { return logo.getAddress().getPort(); }

    /** java server.ApiServer API_PORT LOGO_PORT */
    public static void main(String[] args) throws IOException {
        ApiServer s = start(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
        System.out.println("api " + s.apiPort() + " logo " + s.logoPort());
    }

    void load() throws IOException {
        JsonObject seed = JsonParser.parseString(dates(new String(Files.readAllBytes(DATA.resolve("seed.json")), StandardCharsets.UTF_8))).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getKey().startsWith("_")) continue;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement el : e.getValue().getAsJsonArray()) rows.add(el.getAsJsonObject());
            db.put(e.getKey(), rows);
        }
        Path p = DATA.resolve("places.json");
        if (Files.exists(p)) {
            for (JsonElement el : JsonParser.parseString(new String(Files.readAllBytes(p), StandardCharsets.UTF_8)).getAsJsonArray()) places.add(el.getAsJsonObject());
        }
    }

    /** The seed's dates are relative to the day the server starts: $D is today, $D-3 three days ago. */
    static String dates(String text) {
        Matcher m = Pattern.compile("\\$D(-\\d+)?").matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) m.appendReplacement(out, LocalDate.now().minusDays(m.group(1) == null ? 0 : -Integer.parseInt(m.group(1))).toString());
        return m.appendTail(out).toString();
    }

    // ---- HTTP ----

    private void serveApi(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/upload/") && uploads.containsKey(path)) {
                send(ex, 200, "image/png", uploads.get(path));
                return;
            }
            if (path.matches("/pic/\\w+\\.png")) {
                send(ex, 200, "image/png", Files.readAllBytes(DATA.resolve("carlogo.png")));
                return;
            }
            String name = path.startsWith("/api/") ? path.substring(5).replace(".action", "") : path.substring(1);
            Handler h = routes.get(name);
            if (h == null) {
                send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req(ex);
            JsonObject reply;
            synchronized (this) {
                reply = h.handle(r);
            }
            // pictures named in the seed as /pic/<name>.png are served here, at this server's address
            String json = GSON.toJson(reply).replace("\"/pic/", "\"http://" + r.host + "/pic/");
            send(ex, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Car logos /carlogo/hr_<factoryid>.png: the placeholder picture for each known brand. */
    private void serveLogo(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String id = path.matches("/carlogo/hr_\\w+\\.png") ? path.substring(12, path.length() - 4) : null;
        if (id != null && one("brands", "factory_id", id) != null) {
            send(ex, 200, "image/png", Files.readAllBytes(DATA.resolve("carlogo.png")));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
        ex.close();
    }

    /** A request's form fields (query string and url-encoded body). */
    public static class Req {
        final Map<String, String> p = new LinkedHashMap<>();
        final String host;

        Req(HttpExchange ex) throws IOException {
            host = ex.getRequestHeaders().getFirst("Host");
            parse(ex.getRequestURI().getRawQuery());
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        }

        private void parse(String s) throws IOException {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
                p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        /** The field, or "" when absent. */
        public String s(String k) { return p.getOrDefault(k, ""); }

        public int i(String k, int dflt) {
            try { return Integer.parseInt(s(k).trim()); } catch (NumberFormatException e) { return dflt; }
        }
    }

    // ---- records ----

    List<JsonObject> t(String table) { return db.computeIfAbsent(table, k -> new ArrayList<>()); }

    /** The live rows of a table, e.g. "commands" (remote-control commands sent), "envelopes", "authcodes". */
    public synchronized List<JsonObject> rows(String table) { return new ArrayList<>(t(table)); }

    static String str(JsonObject o, String f) {
        JsonElement e = o == null ? null : o.get(f);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Rows of a table whose fields equal the given values; a pair with an empty value does not filter. */
    List<JsonObject> all(String table, String... fv) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : t(table)) {
            boolean m = true;
            for (int i = 0; i < fv.length; i += 2) if (!fv[i + 1].isEmpty() && !str(o, fv[i]).equals(fv[i + 1])) m = false;
            if (m) out.add(o);
        }
        return out;
    }

    List<JsonObject> filter(List<JsonObject> rows, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) if (keep.test(o)) out.add(o);
        return out;
    }

    JsonObject one(String table, String f, String v) {
        for (JsonObject o : t(table)) if (str(o, f).equals(v)) return o;
        return null;
    }

    /** Adds a row, giving it the next numeric id when it has none (ids of deleted rows are not given again). */
    JsonObject add(String table, JsonObject o) {
        if (!o.has("id")) {
            int max = lastId.getOrDefault(table, 0);
            for (JsonObject x : t(table)) try { max = Math.max(max, Integer.parseInt(str(x, "id"))); } catch (NumberFormatException ignored) { }
            lastId.put(table, max + 1);
            o.addProperty("id", max + 1);
        }
        t(table).add(o);
        return o;
    }

    /** Copies the posted fields named into o (only those present). */
    static JsonObject put(JsonObject o, Req r, String... fields) {
        for (String f : fields) if (r.p.containsKey(f)) o.addProperty(f, r.s(f));
        return o;
    }

    /** Stores a base64 picture posted as filearr and returns the address it is served at. */
    String upload(Req r, String field) {
        String path = "/upload/" + (uploads.size() + 1) + ".png";
        uploads.put(path, Base64.getMimeDecoder().decode(r.s(field)));
        return "http://" + r.host + path;
    }

    // ---- replies ----

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonObject ok(Object... kv) {
        JsonObject o = obj(kv);
        o.addProperty("status", 0);
        if (!o.has("message")) o.addProperty("message", "ok");
        return o;
    }

    static JsonObject fail(String message) { return obj("status", 1, "message", message, "su", "0"); }

    static JsonArray arr(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) a.add(o);
        return a;
    }

    /** One page of rows under key, with totalCount/totalPages; everypage and currentpage come from the request. */
    static JsonObject page(List<JsonObject> rows, Req r, String key) {
        int every = Math.max(1, r.i("everypage", 10)), cur = Math.max(1, r.i("currentpage", 1));
        int from = Math.min(rows.size(), (cur - 1) * every), to = Math.min(rows.size(), from + every);
        return ok(key, arr(rows.subList(from, to)), "totalCount", rows.size(),
                "totalPages", (rows.size() + every - 1) / every, "currentpage", cur);
    }
}
