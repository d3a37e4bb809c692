// Stand-in for the location SDK's backend (the BASE_API_URL service, which can't be had): the
// same JSON ({"data":...} in, {"status":...,"data":...} out) on 127.0.0.1, doing the work on an
// in-memory store. Registration issues instance ids, application tokens and session tokens;
// requests with an unknown session token are refused as unauthorized (error 10010), as the SDK
// expects; bitplace events are recorded; the tracking region is the bitplaces near a location.
package com.pelvatix.sdk.android.backend.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class PelvatixBackendServer {
    private static PelvatixBackendServer instance;

    private final HttpServer server;
    private final Map<String, String> customers = new ConcurrentHashMap<>();
    /** session access token -> registration */
    private final Map<String, Registration> sessions = new ConcurrentHashMap<>();
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();
    private final Map<Long, JsonObject> bitplaces = new ConcurrentHashMap<>();
    private final List<JsonObject> events = new CopyOnWriteArrayList<>();
    private final AtomicLong ids = new AtomicLong(1000);

    /** One registered user agent. */
    public static final class Registration {
        public final String instanceId;
        public final String customerId;
        public final String releaseId;
        public final String applicationToken;
        public volatile String deviceToken;

        Registration(String instanceId, String customerId, String releaseId, String applicationToken, String deviceToken) {
            this.instanceId = instanceId;
            this.customerId = customerId;
            this.releaseId = releaseId;
            this.applicationToken = applicationToken;
            this.deviceToken = deviceToken;
        }
    }

    private PelvatixBackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server once per process on a free port; later calls return the running one. */
    public static synchronized PelvatixBackendServer start() throws IOException {
        if (instance == null) {
            instance = new PelvatixBackendServer();
        }
        return instance;
    }

    /** The base URL for the SDK's BASE_API_URL preference, ending in "/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Adds a customer that user agents may register for. */
    public void addCustomer(String customerId, String secret) {
        customers.put(customerId, secret);
    }

    /** Adds a bitplace (id, name, latitude, longitude, radius) to the store. */
    public void addBitplace(long id, String name, double latitude, double longitude, double radius) {
        JsonObject b = new JsonObject();
        b.addProperty("id", id);
        b.addProperty("name", name);
        b.addProperty("latitude", latitude);
        b.addProperty("longitude", longitude);
        b.addProperty("radius", radius);
        bitplaces.put(id, b);
    }

    /** Ends every session, as when session tokens expire. */
    public void expireSessions() {
        sessions.clear();
    }

    public List<Registration> getRegistrations() {
        return Collections.unmodifiableList(registrations);
    }

    /** The bitplace events reported so far (the request data of each tm/bitplaceEvent). */
    public List<JsonObject> getEvents() {
        return Collections.unmodifiableList(events);
    }

    /** Forgets all registrations, sessions, bitplaces and events. */
    public void reset() {
        resetContent();
        sessions.clear();
        registrations.clear();
        bitplaces.clear();
        events.clear();
        beaconEvents.clear();
        customers.clear();
    }

    // --- tracking test hooks ---
    private volatile boolean eventsDown;

    /** While down, tm/bitplaceEvent answers 503 and records nothing, as when the event service is out. */
    public void setEventsDown(boolean down) {
        eventsDown = down;
    }
    // --- end tracking hooks ---

    // ---- beacons of bitplaces, bm/getBeaconUUIDs and tm/beaconEvent ----
    private final List<JsonObject> beaconEvents = new CopyOnWriteArrayList<>();

    /** Puts a beacon (iBeacon uuid, major, minor) on a stored bitplace. */
    public void addBeacon(long bitplaceId, String uuid, int major, int minor) {
        JsonObject b = bitplaces.get(bitplaceId);
        b.addProperty("uuid", uuid);
        b.addProperty("major", major);
        b.addProperty("minor", minor);
    }

    /** The beacon sightings reported so far (the request data of each tm/beaconEvent). */
    public List<JsonObject> getBeaconEvents() {
        return Collections.unmodifiableList(beaconEvents);
    }

    /** The customer's beacon uuids, or the bitplace of a sighted beacon (no id when none has it). */
    private JsonObject beacons(String path, JsonObject data) {
        JsonObject out = new JsonObject();
        if (path.equals("bm/getBeaconUUIDs")) {
            JsonArray own = new JsonArray();
            bitplaces.values().stream().filter(b -> b.has("uuid")).map(b -> b.get("uuid").getAsString()).distinct()
                .forEach(uuid -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("uuid", uuid);
                    own.add(o);
                });
            JsonObject uuids = new JsonObject();
            uuids.add("own", own);
            uuids.add("foreign", new JsonArray());
            out.add("beaconUUIDs", uuids);
            return out;
        }
        beaconEvents.add(data);
        for (JsonObject b : bitplaces.values()) {
            if (b.has("uuid") && b.get("uuid").getAsString().equalsIgnoreCase(str(data, "uuid"))
                && str(b, "major").equals(str(data, "major")) && str(b, "minor").equals(str(data, "minor"))) {
                return b.deepCopy();
            }
        }
        return out;
    }
    // ---- end of beacons ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        JsonObject data = readData(ex);
        String token = data.has("sessionAccessToken") ? data.get("sessionAccessToken").getAsString() : null;
        if (token == null) {
            token = queryParam(ex.getRequestURI().getRawQuery(), "sessionAccessToken");
        }
        if (token == null || token.isEmpty()) {
            token = ex.getRequestHeaders().getFirst("X-BP-USERID");
        }
        try {
            if (path.equals("uam/registerUa")) {
                registerUa(ex, data);
                return;
            }
            Registration reg = token == null ? null : sessions.get(token);
            if (reg == null) {
                error(ex, 401, 10010, "Session access token invalid or expired");
                return;
            }
            JsonObject content = content(path, data, reg); // bitplaces, tags, images, channels, inbox
            if (content != null) {
                ok(ex, content);
                return;
            }
            JsonObject out = new JsonObject();
            switch (path) {
                case "uam/getPelvatixApplicationToken":
                    out.addProperty("pelvatixApplicationToken", reg.applicationToken);
                    break;
                case "uam/confirmPushNotification":
                    reg.deviceToken = str(data, "deviceToken");
                    break;
                case "tm/bitplaceEvent":
                    if (eventsDown) {
                        error(ex, 503, 10503, "Event service unavailable");
                        return;
                    }
                    events.add(data);
                    break;
                case "tm/updateTrackingRegion":
                case "bm/getPelvatixWithinRegion":
                    out.add("pelvatixDtoList", near(num(data, "latitude"), num(data, "longitude"), num(data, "radius")));
                    out.add("beaconsDtoList", new JsonArray());
                    break;
                case "bm/getBeaconUUIDs":
                case "tm/beaconEvent":
                    out = beacons(path, data);
                    break;
                default:
                    error(ex, 404, 10404, "Unknown endpoint " + path);
                    return;
            }
            ok(ex, out);
        } catch (RuntimeException e) {
            error(ex, 400, 10400, String.valueOf(e));
        }
    }

    private void registerUa(HttpExchange ex, JsonObject data) throws IOException {
        String customerId = str(data, "customerID");
        String secret = str(data, "customerSecret");
        String known = customerId == null ? null : customers.get(customerId);
        if (known == null || !known.equals(secret)) {
            error(ex, 403, 10001, "Unknown customer or wrong secret");
            return;
        }
        String instanceId = str(data, "uaInstanceID");
        Registration reg = null;
        for (Registration r : registrations) {
            if (r.instanceId.equals(instanceId)) {
                reg = r;
            }
        }
        if (reg == null) {
            reg = new Registration("ua-" + ids.incrementAndGet(), customerId, str(data, "uaReleaseID"),
                UUID.randomUUID().toString(), str(data, "deviceToken"));
            registrations.add(reg);
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, reg);
        JsonObject out = new JsonObject();
        out.addProperty("uaInstanceID", reg.instanceId);
        out.addProperty("pelvatixApplicationToken", reg.applicationToken);
        out.addProperty("sessionAccessToken", session);
        ok(ex, out);
    }

    // ---- bitplaces, tags, images, channel preferences and the inbox ----
    private final Map<Long, JsonObject> tagTypes = new ConcurrentHashMap<>();
    private final Map<Long, JsonObject> tags = new ConcurrentHashMap<>();
    private final Map<Long, String> images = new ConcurrentHashMap<>();
    private final Map<Long, JsonObject> messages = new ConcurrentHashMap<>();
    /** registration instance id -> [preference, tag ids] */
    private final Map<String, Object[]> channelPreferences = new ConcurrentHashMap<>();
    private volatile int maxChannelCount = 5;

    /** Adds a tag type. */
    public void addTagType(long id, String name) {
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("name", name);
        tagTypes.put(id, t);
    }

    /** Adds a tag of a tag type. */
    public void addTag(long id, String name, long typeId) {
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("name", name);
        t.addProperty("typeId", typeId);
        tags.put(id, t);
    }

    /** Attaches tags to a stored bitplace. */
    public void tagBitplace(long bitplaceId, long... tagIds) {
        JsonArray list = new JsonArray();
        for (long id : tagIds) {
            list.add(tags.get(id).deepCopy());
        }
        bitplaces.get(bitplaceId).add("tags", list);
    }

    /** Stores image bytes under an image id (sent Base64 as um/getImage answers). */
    public void addImage(long imageId, byte[] bytes) {
        images.put(imageId, java.util.Base64.getEncoder().encodeToString(bytes));
    }

    /** Adds an unread, visible or hidden inbox message created at createdMillis. */
    public void addMessage(long id, String title, long createdMillis, boolean hidden, double latitude, double longitude) {
        JsonObject m = new JsonObject();
        m.addProperty("messageId", id);
        m.addProperty("messageTitle", title);
        m.addProperty("messageContent", title);
        m.addProperty("messageCreationDate", createdMillis);
        m.addProperty("messageStatus", "UNREAD");
        m.addProperty("messageVisibility", hidden ? "Hidden" : "Visible");
        m.addProperty("latitude", latitude);
        m.addProperty("longitude", longitude);
        messages.put(id, m);
    }

    public void setMaxChannelCount(int count) {
        maxChannelCount = count;
    }

    /** The bitplace stored under an id, or null. */
    public JsonObject getBitplace(long id) {
        return bitplaces.get(id);
    }

    /** The status of an inbox message (UNREAD, READ, DELETED), or null when it is gone. */
    public String getMessageStatus(long id) {
        JsonObject m = messages.get(id);
        return m == null ? null : m.get("messageStatus").getAsString();
    }

    private void resetContent() {
        tagTypes.clear();
        tags.clear();
        images.clear();
        messages.clear();
        channelPreferences.clear();
        maxChannelCount = 5;
    }

    /** Answers the endpoints of this block, or null for other paths. */
    private JsonObject content(String path, JsonObject data, Registration reg) {
        JsonObject out = new JsonObject();
        switch (path) {
            case "bm/createBitplace":
            case "bm/updateBitplace": {
                long id = path.equals("bm/createBitplace") ? ids.incrementAndGet() : (long) num(data, "id");
                if (!bitplaces.containsKey(id) && path.equals("bm/updateBitplace")) {
                    throw new IllegalArgumentException("No bitplace " + id);
                }
                JsonObject b = data.deepCopy();
                b.remove("sessionAccessToken");
                b.addProperty("id", id);
                if (b.has("tags")) {
                    JsonArray list = new JsonArray();
                    for (JsonElement t : b.getAsJsonArray("tags")) {
                        list.add(tags.containsKey(t.getAsLong()) ? tags.get(t.getAsLong()).deepCopy() : idObject(t.getAsLong()));
                    }
                    b.add("tags", list);
                }
                bitplaces.put(id, b);
                out.addProperty("id", id);
                return out;
            }
            case "bm/readBitplace": {
                JsonObject b = bitplaces.get((long) num(data, "id"));
                if (b == null) {
                    throw new IllegalArgumentException("No bitplace " + str(data, "id"));
                }
                return b.deepCopy();
            }
            case "bm/getTagTypes":
                out.add("tagTypeList", list(tagTypes.values(), null, -1));
                return out;
            case "bm/getTagsByTagType":
                out.add("tagList", list(tags.values(), "typeId", (long) num(data, "id")));
                return out;
            case "bm/getTagsIdsByTags": {
                List<String> names = java.util.Arrays.asList(str(data, "bitplaceTags").split(";\\s*"));
                long typeId = data.has("bitplaceTagTypeId") ? (long) num(data, "bitplaceTagTypeId") : -1;
                JsonArray found = new JsonArray();
                for (JsonElement t : list(tags.values(), "typeId", typeId)) {
                    if (names.contains(t.getAsJsonObject().get("name").getAsString())) {
                        found.add(t.getAsJsonObject().get("id").getAsLong());
                    }
                }
                out.add("tagIdsList", found);
                return out;
            }
            case "bm/getTagsByPelvatix": {
                JsonObject map = new JsonObject();
                for (JsonElement id : data.getAsJsonArray("ids")) {
                    JsonObject b = bitplaces.get(id.getAsLong());
                    map.add(id.getAsString(), b != null && b.has("tags") ? b.getAsJsonArray("tags").deepCopy() : new JsonArray());
                }
                out.add("bitplaceToTagListMap", map);
                return out;
            }
            case "um/getImage": {
                String image = images.get((long) num(data, "imageId"));
                if (image == null) {
                    throw new IllegalArgumentException("No image " + str(data, "imageId"));
                }
                out.addProperty("imageBase64", image);
                return out;
            }
            case "uam/customerUaPreferenceSettings":
                out.addProperty("uaPreferenceMaxChannelCount", maxChannelCount);
                return out;
            case "uam/preferNoChannels":
            case "uam/preferAllChannels":
            case "uam/preferSelectedChannels": {
                List<Long> selected = new ArrayList<>();
                if (path.endsWith("Selected" + "Channels") && data.has("tagIdes")) {
                    for (JsonElement id : data.getAsJsonArray("tagIdes")) {
                        selected.add(id.getAsLong());
                    }
                }
                String pref = path.endsWith("NoChannels") ? "PREFS_CIB_ONLY" : path.endsWith("AllChannels") ? "PREFS_ALL_CHANNELS" : "PREFS_SELECTED_CHANNELS";
                channelPreferences.put(reg.instanceId, new Object[] {pref, selected});
                return out;
            }
            case "uam/retrieveChannelPreferences": {
                Object[] pref = channelPreferences.getOrDefault(reg.instanceId, new Object[] {"PREFS_UNKNOWN", new ArrayList<Long>()});
                out.addProperty("preferences", (String) pref[0]);
                JsonArray list = new JsonArray();
                for (Object id : (List<?>) pref[1]) {
                    list.add(tags.containsKey(id) ? tags.get(id).deepCopy() : idObject((Long) id));
                }
                out.add("tagList", list);
                return out;
            }
            case "mes/getInbox": {
                List<JsonObject> inbox = new ArrayList<>();
                for (JsonObject m : messages.values()) {
                    if (!"DELETED".equals(m.get("messageStatus").getAsString())) {
                        inbox.add(m);
                    }
                }
                if ("DISTANCE".equals(str(data, "sortType"))) {
                    double lat = num(data, "latitude");
                    double lng = num(data, "longitude");
                    inbox.sort(java.util.Comparator.comparingDouble(m -> distanceMeters(lat, lng,
                        m.get("latitude").getAsDouble(), m.get("longitude").getAsDouble())));
                } else {
                    inbox.sort(java.util.Comparator.comparingLong((JsonObject m) -> m.get("messageCreationDate").getAsLong()).reversed());
                }
                int start = data.has("paginationStart") ? (int) num(data, "paginationStart") : 0;
                int count = data.has("paginationCount") ? (int) num(data, "paginationCount") : inbox.size();
                JsonArray page = new JsonArray();
                for (int i = start; i < Math.min(inbox.size(), start + count); i++) {
                    page.add(inbox.get(i).deepCopy());
                }
                out.add("inboxMessages", page);
                return out;
            }
            case "mes/getMessage": {
                JsonObject m = messages.get((long) num(data, "messageId"));
                if (m == null) {
                    throw new IllegalArgumentException("No message " + str(data, "messageId"));
                }
                out.add("inboxMessage", m.deepCopy());
                return out;
            }
            case "mes/getInboxMessageCount": {
                int total = 0;
                int unread = 0;
                for (JsonObject m : messages.values()) {
                    String status = m.get("messageStatus").getAsString();
                    total += "DELETED".equals(status) ? 0 : 1;
                    unread += "UNREAD".equals(status) ? 1 : 0;
                }
                out.addProperty("total", total);
                out.addProperty("unread", unread);
                return out;
            }
            case "mes/setInboxStatus": {
                if ("true".equals(str(data, "clearInbox"))) {
                    messages.clear();
                } else if ("true".equals(str(data, "readAll"))) {
                    for (JsonObject m : messages.values()) {
                        m.addProperty("messageStatus", "READ");
                    }
                } else {
                    JsonObject m = messages.get((long) num(data, "messageId"));
                    if (m == null) {
                        throw new IllegalArgumentException("No message " + str(data, "messageId"));
                    }
                    m.addProperty("messageStatus", str(data, "status"));
                }
                return out;
            }
            default:
                return null;
        }
    }

    /** The objects whose key equals value (all when key is null or value is -1), ordered by id. */
    private static JsonArray list(java.util.Collection<JsonObject> objects, String key, long value) {
        JsonArray list = new JsonArray();
        objects.stream().filter(o -> key == null || value == -1 || o.get(key).getAsLong() == value)
            .sorted(java.util.Comparator.comparingLong(o -> o.get("id").getAsLong()))
            .forEach(o -> list.add(o.deepCopy()));
        return list;
    }

    private static JsonObject idObject(long id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        return o;
    }
    // ---- end of bitplaces, tags, images, channel preferences and the inbox ----

    private JsonArray near(double lat, double lng, double radius) {
        JsonArray list = new JsonArray();
        for (JsonObject b : bitplaces.values()) {
            double d = distanceMeters(lat, lng, b.get("latitude").getAsDouble(), b.get("longitude").getAsDouble());
            if (d <= radius + b.get("radius").getAsDouble()) {
                JsonObject copy = b.deepCopy();
                copy.addProperty("distance", d);
                list.add(copy);
            }
        }
        return list;
    }

    private static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000d;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
            * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static double num(JsonObject o, String key) {
        return Double.parseDouble(str(o, key));
    }

    private static String queryParam(String rawQuery, String name) {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static JsonObject readData(HttpExchange ex) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(bo);
        }
        String body = bo.toString(StandardCharsets.UTF_8);
        if (body.isEmpty()) {
            return new JsonObject();
        }
        JsonElement root = JsonParser.parseString(body);
        JsonElement data = root.isJsonObject() ? root.getAsJsonObject().get("data") : null;
        return data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
    }

    private static void ok(HttpExchange ex, JsonObject data) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("status", "ResponseOk");
        out.add("data", data);
        send(ex, 200, out);
    }

    private static void error(HttpExchange ex, int http, int code, String message) throws IOException {
        JsonObject err = new JsonObject();
        err.addProperty("code", code);
        err.addProperty("message", message);
        err.addProperty("type", "Error");
        JsonArray errs = new JsonArray();
        errs.add(err);
        JsonObject data = new JsonObject();
        data.add("ResponseErrorMessage", errs);
        JsonObject out = new JsonObject();
        out.addProperty("status", "ResponseError");
        out.add("data", data);
        send(ex, http, out);
    }

    private static void send(HttpExchange ex, int http, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(http, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
