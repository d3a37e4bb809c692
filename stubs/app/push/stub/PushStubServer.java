// Stand-in for the push server (https://pushapi.example, not reachable here): an HTTPS server on
// 127.0.0.1 with a self-signed certificate made at start, speaking the API of app.push.PushClient:
// POST /<key>/<method>[/<alias>], form field data=<JSON>, reply {"result":{code,message,diag,payload}},
// or {"error":{code,message}} for a wrong API key.
// It keeps registrations, tags and receipts in memory. start() also adds its certificate to the
// trust store named by javax.net.ssl.trustStore, so the client's default TLS trust accepts it.
package app.push.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PushStubServer {
    public static final String API_KEY = "YOUR_PUSH_API_PASSWORD";

    static class Registration {
        String os, regId, ts;
        final Set<String> tags = new LinkedHashSet<>();
        final List<String> receipts = new ArrayList<>();
    }

    private static final Map<String, Registration> byAlias = new HashMap<>();
    private static String baseUrl;

    /** Starts the server once per process and returns its base URL, https://127.0.0.1:port. */
    public static synchronized String start() throws Exception {
        if (baseUrl != null) {
            return baseUrl;
        }
        char[] pass = "changeit".toCharArray();
        File dir = new File(System.getProperty("java.io.tmpdir"));
        File keyFile = File.createTempFile("push-stub", ".p12", dir);
        keyFile.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "push-stub", "-keyalg", "EC", "-validity", "3650", "-dname", "CN=127.0.0.1",
                "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", keyFile.getPath(),
                "-storepass", "changeit", "-keypass", "changeit").redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyFile)) {
            keys.load(in, pass);
        }
        trust(keys);

        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", PushStubServer::handle);
        server.start();
        baseUrl = "https://127.0.0.1:" + server.getAddress().getPort();
        return baseUrl;
    }

    /** Adds the certificate to the process trust store (kept if another stand-in set one). */
    private static void trust(KeyStore keys) throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore");
        String pw = System.getProperty("javax.net.ssl.trustStorePassword", "changeit");
        KeyStore trust = KeyStore.getInstance(System.getProperty("javax.net.ssl.trustStoreType", "PKCS12"));
        if (path != null) {
            try (InputStream in = new FileInputStream(path)) {
                trust.load(in, pw.toCharArray());
            }
        } else {
            trust.load(null, null);
        }
        trust.setCertificateEntry("push-stub", keys.getCertificate("push-stub"));
        File file = File.createTempFile("stub-trust", ".p12");
        try (OutputStream out = new FileOutputStream(file)) {
            trust.store(out, pw.toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", pw);
        System.setProperty("javax.net.ssl.trustStoreType", trust.getType());
    }

    public static synchronized String aliasOf(String regId) {
        for (Map.Entry<String, Registration> e : byAlias.entrySet()) {
            if (e.getValue().regId.equals(regId)) {
                return e.getKey();
            }
        }
        return null;
    }

    public static synchronized Set<String> tags(String alias) {
        return new LinkedHashSet<>(byAlias.get(alias).tags);
    }

    public static synchronized List<String> receipts(String alias) {
        return new ArrayList<>(byAlias.get(alias).receipts);
    }

    private static void handle(HttpExchange exchange) {
        String reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            String data = body.startsWith("data=") ? URLDecoder.decode(body.substring(5), "UTF-8") : "";
            String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
            reply = answer(path[0], path.length > 1 ? path[1] : "", path.length > 2 ? path[2] : null,
                    data.isEmpty() ? new JSONObject() : new JSONObject(data)).toString();
        } catch (Exception e) {
            reply = "{\"result\":{\"code\":9,\"message\":\"Bad request: " + e.getMessage() + "\"}}";
        }
        try {
            byte[] bytes = reply.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        } catch (Exception ignored) {
        }
        exchange.close();
    }

    private static synchronized JSONObject answer(String key, String method, String alias, JSONObject data)
            throws Exception {
        if (!API_KEY.equals(key)) {
            return new JSONObject().put("error", new JSONObject().put("code", 1).put("message", "Invalid API key"));
        }
        if (method.equals("register")) {
            JSONObject r = data.getJSONObject("register");
            String regId = r.getString("reg_id");
            String known = r.optString("alias", "");
            if (!byAlias.containsKey(known)) {
                known = aliasOf(regId);
            }
            if (known == null) {
                known = UUID.randomUUID().toString().substring(0, 8);
                byAlias.put(known, new Registration());
            }
            Registration reg = byAlias.get(known);
            reg.os = r.getString("os");
            reg.regId = regId;
            reg.ts = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            return result(0, "OK", new JSONObject().put("alias", known));
        }
        Registration reg = alias == null ? null : byAlias.get(alias);
        if (reg == null) {
            return result(2, "Unknown alias", null);
        }
        switch (method) {
            case "status":
                return result(0, "OK", new JSONObject().put("reg_os", reg.os).put("reg_id", reg.regId)
                        .put("reg_ts", reg.ts).put("tags", new JSONArray(reg.tags)));
            case "subscribe":
                reg.tags.add(data.getJSONObject("subscribe").getString("tag"));
                return result(0, "OK", null);
            case "unsubscribe":
                reg.tags.remove(data.getJSONObject("unsubscribe").getString("tag"));
                return result(0, "OK", null);
            case "unregister":
                byAlias.remove(alias);
                return result(0, "OK", null);
            case "receipt":
                reg.receipts.add(data.getJSONObject("receipt").getString("md5"));
                return result(0, "OK", null);
            default:
                return result(3, "Unknown method", null);
        }
    }

    private static JSONObject result(int code, String message, JSONObject payload) throws Exception {
        JSONObject result = new JSONObject().put("code", code).put("message", message).put("diag", JSONObject.NULL);
        if (payload != null) {
            result.put("payload", payload);
        }
        return new JSONObject().put("result", result);
    }
}
