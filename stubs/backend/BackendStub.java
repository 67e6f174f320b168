// A stand-in for the event's REST server, for local runs and tests.
// It answers the app's API endpoints from a JSON data file plus in-memory state
// (favourites and captured device info), and serves images and files from files/.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class BackendStub {
    private static final String[] SPEAKER_KEYS = {"s_id", "s_name", "s_designation", "s_company",
            "s_description", "s_img", "web_url", "image_one", "image_one_title", "image_two", "image_two_title"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final JsonObject data;
    private final Path filesDir;
    private final HttpServer server;
    private final Map<String, Set<String>> favEvents = new HashMap<>();
    private final Map<String, Set<String>> favSpeakers = new HashMap<>();
    private final Map<String, Map<String, Object>> captured = new LinkedHashMap<>();

    private BackendStub(Path dataFile, int port) throws IOException {
        try (Reader r = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = gson.fromJson(r, JsonObject.class);
        }
        filesDir = dataFile.toAbsolutePath().getParent().resolve("files").normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
    }

    public static BackendStub start(int port) throws IOException {
        Path dataFile = Paths.get(System.getProperty("backend.data", "stubs/backend/data.json"));
        BackendStub stub = new BackendStub(dataFile, port);
        stub.server.start();
        return stub;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendStub stub = start(port);
        System.out.println("Backend stub running at " + stub.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The latest captureinfo body received per deviceID. */
    public synchronized Map<String, Map<String, Object>> capturedDevices() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(captured));
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (method.equals("GET") && path.startsWith("/files/")) {
                sendFile(ex, path.substring("/files/".length()));
                return;
            }
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            String body = readBody(ex.getRequestBody());
            JsonObject reply = query == null ? fail("Malformed query") : route(method + " " + path, query, body);
            int status = reply == null ? 404 : 200;
            if (reply == null) reply = envelope(0, "Not found", null);
            byte[] out = gson.toJson(reply).replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
        }
    }

    private void sendFile(HttpExchange ex, String name) throws IOException {
        Path file = filesDir.resolve(name).normalize();
        if (name.isEmpty() || !filesDir.equals(file.getParent()) || !Files.isRegularFile(file)) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
        byte[] bytes = Files.readAllBytes(file);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Parses a query string or form body; null when it is malformed. */
    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        try {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return null;
        }
        return map;
    }

    private static JsonObject envelope(int code, String message, JsonElement obj) {
        JsonObject env = new JsonObject();
        env.addProperty("response_code", code);
        env.addProperty("response_message", message);
        env.add("response_obj", obj);
        return env;
    }

    private static JsonObject ok(JsonElement obj) {
        return envelope(1, "Success", obj);
    }

    private static JsonObject fail(String message) {
        return envelope(0, message, null);
    }

    private static boolean blank(String s) {
        return s == null || s.isEmpty();
    }

    private JsonObject parseJson(String body) {
        try {
            JsonElement e = gson.fromJson(body, JsonElement.class);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    // ---- Endpoints ----

    private synchronized JsonObject route(String route, Map<String, String> query, String body) {
        String device = query.get("device_id");
        switch (route) {
            case "POST /api/home": {
                JsonObject obj = new JsonObject();
                obj.add("banner", data.getAsJsonArray("banners"));
                return ok(obj);
            }
            case "POST /api/captureinfo":
                return captureInfo(parseJson(body));
            case "GET /api/getschedule":
                return blank(device) ? fail("device_id is required") : ok(schedule(device));
            case "GET /api/getspeakers/new":
                return blank(device) ? fail("device_id is required") : ok(speakerGroups(device));
            case "POST /api/getspeakers":
                return speakerDetail(parseForm(body));
            case "POST /api/favourite":
                return favourite(parseJson(body));
            case "GET /api/favourite-listing":
                return blank(device) ? fail("device_id is required") : ok(favouriteListing(device));
            case "GET /api/getsponsors":
                return ok(data.getAsJsonArray("sponsors"));
            case "GET /api/exhibitor":
                return ok(data.getAsJsonArray("exhibitors"));
            case "GET /api/getfloorplan":
                return ok(data.getAsJsonArray("floor_plans"));
            case "GET /api/downloads":
                return ok(data.getAsJsonArray("downloads"));
            default:
                return null;
        }
    }

    private JsonObject captureInfo(JsonObject req) {
        if (req == null) return fail("Malformed request");
        String device = str(req, "deviceID");
        if (blank(device)) return fail("deviceID is required");
        @SuppressWarnings("unchecked")
        Map<String, Object> info = gson.fromJson(req, Map.class);
        captured.put(device, info);
        System.out.println("captureinfo " + device + " " + gson.toJson(req));
        return ok(new JsonObject());
    }

    private JsonObject speakerDetail(Map<String, String> form) {
        if (form == null) return fail("Malformed request");
        String id = form.get("s_id");
        String device = form.get("device_id");
        if (blank(id) || blank(device)) return fail("s_id and device_id are required");
        JsonObject speaker = findSpeaker(id);
        if (speaker == null) return fail("Unknown speaker");
        JsonArray list = new JsonArray();
        list.add(speakerModel(speaker, device));
        return ok(list);
    }

    private JsonObject favourite(JsonObject req) {
        String device = str(req, "device_id");
        String id = str(req, "favourite_id");
        String type = str(req, "type");
        if (blank(device) || blank(id) || type == null) return fail("Malformed request");
        Map<String, Set<String>> favs;
        if (type.equals("Event") && findEvent(id) != null) favs = favEvents;
        else if (type.equals("Speaker") && findSpeaker(id) != null) favs = favSpeakers;
        else return fail("Unknown favourite type or id");
        Set<String> set = favs.computeIfAbsent(device, k -> new HashSet<>());
        if (!set.remove(id)) set.add(id);
        JsonObject obj = new JsonObject();
        obj.addProperty("is_favourite", set.contains(id));
        return ok(obj);
    }

    private JsonArray schedule(String device) {
        JsonArray days = new JsonArray();
        for (JsonElement d : data.getAsJsonArray("schedule")) {
            JsonObject day = d.getAsJsonObject();
            String date = str(day, "date");
            JsonArray events = new JsonArray();
            for (JsonElement e : day.getAsJsonArray("events")) {
                events.add(eventModel(e.getAsJsonObject(), date, device));
            }
            JsonObject out = new JsonObject();
            out.addProperty("date", date);
            out.add("events", events);
            days.add(out);
        }
        return days;
    }

    private JsonArray speakerGroups(String device) {
        JsonArray groups = new JsonArray();
        for (JsonElement g : data.getAsJsonArray("speaker_groups")) {
            JsonArray speakers = new JsonArray();
            for (JsonElement s : g.getAsJsonObject().getAsJsonArray("speakers")) {
                speakers.add(speakerModel(s.getAsJsonObject(), device));
            }
            JsonObject out = new JsonObject();
            out.addProperty("name", str(g.getAsJsonObject(), "name"));
            out.addProperty("isSelected", false);
            out.add("speakers", speakers);
            groups.add(out);
        }
        return groups;
    }

    private JsonObject favouriteListing(String device) {
        Set<String> eventIds = favEvents.getOrDefault(device, Collections.<String>emptySet());
        Set<String> speakerIds = favSpeakers.getOrDefault(device, Collections.<String>emptySet());
        JsonArray events = new JsonArray();
        for (JsonElement d : data.getAsJsonArray("schedule")) {
            for (JsonElement e : d.getAsJsonObject().getAsJsonArray("events")) {
                if (eventIds.contains(str(e.getAsJsonObject(), "eve_id"))) {
                    events.add(eventModel(e.getAsJsonObject(), str(d.getAsJsonObject(), "date"), device));
                }
            }
        }
        JsonArray speakers = new JsonArray();
        for (JsonElement g : data.getAsJsonArray("speaker_groups")) {
            for (JsonElement s : g.getAsJsonObject().getAsJsonArray("speakers")) {
                if (speakerIds.contains(str(s.getAsJsonObject(), "s_id"))) {
                    speakers.add(speakerModel(s.getAsJsonObject(), device));
                }
            }
        }
        JsonObject obj = new JsonObject();
        obj.add("events", events);
        obj.add("speakers", speakers);
        return obj;
    }

    // ---- Models built from the data file ----

    private JsonObject eventModel(JsonObject e, String date, String device) {
        JsonObject out = new JsonObject();
        for (String key : new String[] {"eve_id", "eve_title", "eve_description", "start_time", "end_time"}) {
            out.addProperty(key, orEmpty(str(e, key)));
        }
        out.addProperty("eventDate", date);
        out.addProperty("color", str(e, "color"));
        JsonArray speakers = new JsonArray();
        for (JsonElement id : e.getAsJsonArray("speakers")) {
            JsonObject s = findSpeaker(id.getAsString());
            if (s == null) continue;
            JsonObject sp = new JsonObject();
            for (String key : new String[] {"s_id", "s_name", "s_designation", "s_company", "s_img"}) {
                sp.addProperty(key, orEmpty(str(s, key)));
            }
            sp.addProperty("is_favourite", isFav(favSpeakers, device, str(s, "s_id")));
            speakers.add(sp);
        }
        out.add("speakers", speakers);
        out.addProperty("is_favourite", isFav(favEvents, device, str(e, "eve_id")));
        return out;
    }

    private JsonObject speakerModel(JsonObject s, String device) {
        JsonObject out = new JsonObject();
        for (String key : SPEAKER_KEYS) out.addProperty(key, orEmpty(str(s, key)));
        String id = str(s, "s_id");
        out.addProperty("is_favourite", isFav(favSpeakers, device, id));
        JsonArray events = new JsonArray();
        for (JsonElement d : data.getAsJsonArray("schedule")) {
            for (JsonElement el : d.getAsJsonObject().getAsJsonArray("events")) {
                JsonObject e = el.getAsJsonObject();
                for (JsonElement sid : e.getAsJsonArray("speakers")) {
                    if (!sid.getAsString().equals(id)) continue;
                    JsonObject ev = new JsonObject();
                    ev.addProperty("date", str(d.getAsJsonObject(), "date"));
                    ev.addProperty("end_time", orEmpty(str(e, "end_time")));
                    ev.addProperty("eve_id", orEmpty(str(e, "eve_id")));
                    ev.addProperty("eve_name", orEmpty(str(e, "eve_title")));
                    ev.addProperty("start_time", orEmpty(str(e, "start_time")));
                    events.add(ev);
                }
            }
        }
        out.add("events", events);
        return out;
    }

    private JsonObject findSpeaker(String id) {
        for (JsonElement g : data.getAsJsonArray("speaker_groups")) {
            for (JsonElement s : g.getAsJsonObject().getAsJsonArray("speakers")) {
                if (id.equals(str(s.getAsJsonObject(), "s_id"))) return s.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject findEvent(String id) {
        for (JsonElement d : data.getAsJsonArray("schedule")) {
            for (JsonElement e : d.getAsJsonObject().getAsJsonArray("events")) {
                if (id.equals(str(e.getAsJsonObject(), "eve_id"))) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean isFav(Map<String, Set<String>> favs, String device, String id) {
        Set<String> set = favs.get(device);
        return set != null && set.contains(id);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
