// Stand-in for the tag service (https://api.tagservice.example), which can't be had: the endpoints the
// NearSpeak library calls, on an in-memory store seeded from tags.json beside this file.
package com.lanneria.nearspeaklibrary.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class TagStubServer {
    public static final String SEED_FILE = "stubs/com/lanneria/nearspeaklibrary/stub/tags.json";

    private final JsonArray tags;
    private int nextId;

    private TagStubServer(JsonArray tags) {
        this.tags = tags;
        for (JsonElement tag : tags) {
            nextId = Math.max(nextId, tag.getAsJsonObject().get("id").getAsInt());
        }
    }

    /** Starts the server on 127.0.0.1, a free port, and returns its base URL. */
    public static String start() throws IOException {
        String seed = new String(Files.readAllBytes(Paths.get(SEED_FILE)), StandardCharsets.UTF_8);
        final TagStubServer store = new TagStubServer(JsonParser.parseString(seed).getAsJsonObject().getAsJsonArray("tags"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/v1/tags/", exchange -> store.handle(exchange));
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        JsonObject request;
        try (InputStream in = exchange.getRequestBody()) {
            request = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            request = new JsonObject();
        }
        String method = exchange.getRequestURI().getPath().substring("/api/v1/tags/".length());
        JsonObject tag = null;
        int status = 200;
        JsonObject reply = new JsonObject();
        switch (method) {
            case "getTagByNearSpeakID":
                tag = find("tag_identifier", text(request, "tag_identifier"));
                break;
            case "getTagByHardwareID":
                tag = findByHardware(text(request, "hardware_id"), text(request, "major"), text(request, "minor"));
                break;
            case "create":
                if (text(request, "auth_token").isEmpty() || text(request, "text").isEmpty()) {
                    status = 400;
                    break;
                }
                tag = create(request);
                break;
            case "addHardwareIdToTag":
                tag = find("id", text(request, "id"));
                if (tag != null) {
                    tag.getAsJsonArray("hardware").add(hardware(request));
                }
                break;
            case "delete":
                tag = find("id", text(request, "id"));
                if (text(request, "auth_token").isEmpty()) {
                    status = 401;
                    reply.addProperty("message", "auth_token missing");
                } else if (tag == null) {
                    status = 404;
                    reply.addProperty("message", "tag not found");
                } else {
                    tags.remove(tag);
                    reply.addProperty("message", "tag deleted");
                }
                send(exchange, status, reply);
                return;
            default:
                status = 404;
        }
        JsonArray found = new JsonArray();
        if (tag != null) {
            found.add(tag);
        } else if (status == 200) {
            status = 404;
        }
        reply.add("tags", found);
        send(exchange, status, reply);
    }

    private JsonObject create(JsonObject request) {
        JsonObject tag = new JsonObject();
        String id = String.valueOf(++nextId);
        tag.addProperty("id", id);
        tag.addProperty("tag_identifier", "ns-" + id);
        JsonObject name = new JsonObject();
        name.addProperty("lang", text(request, "lang"));
        name.addProperty("text", text(request, "name"));
        tag.add("name", name);
        JsonObject translation = new JsonObject();
        translation.addProperty("lang", text(request, "lang"));
        translation.addProperty("text", text(request, "text"));
        tag.add("translation", translation);
        tag.addProperty("image_url", "");
        tag.add("linked_tags", new JsonArray());
        tag.add("hardware", new JsonArray());
        if (!text(request, "hardware_id").isEmpty()) {
            tag.getAsJsonArray("hardware").add(hardware(request));
        }
        tags.add(tag);
        return tag;
    }

    private static JsonObject hardware(JsonObject request) {
        JsonObject hardware = new JsonObject();
        hardware.addProperty("type", text(request, "hardware_type"));
        hardware.addProperty("identifier", text(request, "hardware_id"));
        hardware.addProperty("latitude", text(request, "lat"));
        hardware.addProperty("longitude", text(request, "lon"));
        if (request.has("major")) {
            hardware.addProperty("major", text(request, "major"));
            hardware.addProperty("minor", text(request, "minor"));
        }
        return hardware;
    }

    private JsonObject find(String key, String value) {
        for (JsonElement tag : tags) {
            if (text(tag.getAsJsonObject(), key).equalsIgnoreCase(value)) {
                return tag.getAsJsonObject();
            }
        }
        return null;
    }

    /** A hardware entry without major/minor matches any major/minor of its identifier. */
    private JsonObject findByHardware(String identifier, String major, String minor) {
        for (JsonElement tag : tags) {
            for (JsonElement element : tag.getAsJsonObject().getAsJsonArray("hardware")) {
                JsonObject hardware = element.getAsJsonObject();
                if (text(hardware, "identifier").equalsIgnoreCase(identifier)
                        && (!hardware.has("major") || (text(hardware, "major").equals(major) && text(hardware, "minor").equals(minor)))) {
                    return tag.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static void send(HttpExchange exchange, int status, JsonObject reply) throws IOException {
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
