// Stand-in for the ticketing server (https://ticketing.example/manage/, not reachable here): keeps
// the tickets and coupons per phone number in memory, seeded from tickets.json beside this file,
// and answers GET <base>tickets?phone=<number> with that number's JSON array ([] when none). It
// also serves plain PNG pictures under <base>images/<name>.png for the tickets' image URLs. In the
// data file "${BASE}" stands for the server's base URL. The app reaches it through the
// SharedPreferences key TICKET_API_URL (ApplicationObject.initApis).
package at.talbenix.iqmobileapp.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class TicketStubServer {

    public static final String PREFERENCE_KEY = "TICKET_API_URL";
    static final String DATA_FILE = "stubs/at/talbenix/iqmobileapp/stub/tickets.json";

    private static final Map<String, String> TICKETS = new ConcurrentHashMap<>();
    private static HttpServer server;
    private static String baseUrl;

    private TicketStubServer() {
    }

    /** Starts the server once (on 127.0.0.1, a free port), seeded from the data file; returns its base URL. */
    public static synchronized String start() throws IOException {
        if (server != null) {
            return baseUrl;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/manage/";
        File data = new File(System.getProperty("ticketstub.data", DATA_FILE));
        if (data.isFile()) {
            String json = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8).replace("${BASE}", baseUrl);
            JsonObject byPhone = JsonParser.parseString(json).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : byPhone.entrySet()) {
                TICKETS.put(entry.getKey(), entry.getValue().toString());
            }
        }
        server.createContext("/manage/tickets", TicketStubServer::tickets);
        server.createContext("/manage/images/", TicketStubServer::image);
        server.start();
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Stores the tickets (a JSON array; "${BASE}" is replaced) for a phone number. */
    public static void putTickets(String phone, String ticketsJson) {
        JsonArray array = JsonParser.parseString(ticketsJson.replace("${BASE}", String.valueOf(baseUrl))).getAsJsonArray();
        TICKETS.put(phone, array.toString());
    }

    private static void tickets(HttpExchange exchange) throws IOException {
        String phone = null;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("phone=")) {
                    phone = URLDecoder.decode(pair.substring(6), "UTF-8");
                }
            }
        }
        if (!"GET".equals(exchange.getRequestMethod()) || phone == null) {
            send(exchange, 400, "application/json", "{\"error\":\"GET with a phone parameter\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String tickets = TICKETS.getOrDefault(phone, "[]");
        send(exchange, 200, "application/json; charset=utf-8", tickets.getBytes(StandardCharsets.UTF_8));
    }

    private static void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath();
        BufferedImage image = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f)));
        g.fillRect(0, 0, 96, 64);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
