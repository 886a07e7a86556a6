/*
 * Each path except /files/ goes through route(), which turns the handler's JSONObject into a UTF-8
 * answer with status 200, or into a 400 whose body is the exception's text when the handler
 * throws; /files/ answers 404 for anything that is not a regular file under filesDir. Decrypted
 * anti-addiction texts, prize bodies and ad query maps are added only after they parse. They go
 * into copy-on-write lists, so the test thread can read them while the server thread appends. ok()
 * answers share one req_id counter, so the first upload or prize submission gets 1, the next 2,
 * and so on.
 */
package com.daltedex.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's servers (anti-addiction upload, ad control, prize, ads), which can't be
 * had. It serves on 127.0.0.1 (an ephemeral port) what the app asks, computing each answer from the
 * request and the ad data a run gives: {"config":{...},"placements":{"piid":[ad...]},"control":{"tu":["piid"...]}}.
 * File URLs in ads that start with "/" are resolved against baseUrl(). A request it cannot read
 * (a body or ciphertext that does not decrypt) gets HTTP 400.
 */
public class StandInServer {
    private static final String ANTI_ADDICTION_KEY = "YOUR_AES_KEY_16B";

    private final JSONObject adData;
    private final File filesDir;
    private final List<String> antiAddictionUploads = new CopyOnWriteArrayList<>();
    private final List<String> prizeSubmissions = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> adRequests = new CopyOnWriteArrayList<>();
    private final AtomicInteger reqIds = new AtomicInteger();
    private HttpServer server;

    /** adDataJson may be null: no config, no ads; filesDir holds what /files/ serves. */
    public StandInServer(String adDataJson, File filesDir) throws Exception {
        this.adData = new JSONObject(adDataJson == null ? "{}" : adDataJson);
        this.filesDir = filesDir;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        route("/yellowpage_v3/matrix_general/anti_addiction", this::antiAddiction);
        route("/commercial/control", this::control);
        route("/matrix_plane/prize", this::prize);
        route("/adx/request", this::adRequest);
        route("/adx/config", exchange -> part("config"));
        server.createContext("/files/", this::file);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The decrypted JSON texts of the anti-addiction uploads, oldest first. */
    public List<String> antiAddictionUploads() {
        return antiAddictionUploads;
    }

    /** The JSON bodies of the prize submissions, oldest first. */
    public List<String> prizeSubmissions() {
        return prizeSubmissions;
    }

    /** The query parameters of the ad requests, oldest first. */
    public List<Map<String, String>> adRequests() {
        return adRequests;
    }

    /** Base64 -> AES/ECB/NoPadding -> strip the '*' padding -> Base64 -> JSON text, kept. */
    private JSONObject antiAddiction(HttpExchange exchange) throws Exception {
        byte[] padded = cipher("AES/ECB/NoPadding", ANTI_ADDICTION_KEY)
                .doFinal(Base64.getMimeDecoder().decode(body(exchange).trim()));
        String base64 = new String(padded, StandardCharsets.UTF_8).replaceAll("\\*+$", "");
        String text = new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
        new JSONObject(text);
        antiAddictionUploads.add(text);
        return ok();
    }

    /** The placements of adData.control[tu] as naga items. */
    private JSONObject control(HttpExchange exchange) throws Exception {
        String tu = query(exchange).get("tu");
        JSONArray placements = part("control").optJSONArray(tu);
        JSONArray items = new JSONArray();
        for (int i = 0; placements != null && i < placements.length(); i++) {
            items.put(new JSONObject().put("placement_id", placements.getString(i)).put("platform", "naga"));
        }
        return new JSONObject().put("result_code", 2000).put("tu", Integer.parseInt(tu)).put("items", items);
    }

    private JSONObject prize(HttpExchange exchange) throws Exception {
        String body = body(exchange);
        new JSONObject(body);
        prizeSubmissions.add(body);
        return ok();
    }

    /**
     * The ads of adData.placements[piid]. A ciphertext must decrypt (AES/ECB/PKCS5Padding, Base64)
     * to a JSON object with the key of the config's "cipher" = "name, key"; the answer echoes none
     * of it.
     */
    private JSONObject adRequest(HttpExchange exchange) throws Exception {
        Map<String, String> query = query(exchange);
        adRequests.add(query);
        String ciphertext = query.get("ciphertext");
        if (ciphertext != null) {
            String key = part("config").getString("cipher").split(",\\s?")[1];
            new JSONObject(new String(cipher("AES/ECB/PKCS5Padding", key)
                    .doFinal(Base64.getDecoder().decode(ciphertext)), StandardCharsets.UTF_8));
        }
        JSONArray placement = part("placements").optJSONArray(query.get("piid"));
        JSONArray ads = new JSONArray();
        for (int i = 0; placement != null && i < placement.length(); i++) {
            JSONObject ad = new JSONObject(placement.getJSONObject(i).toString());
            resolve(ad, "video", "landing");
            if (ad.optJSONObject("app") != null) {
                resolve(ad.getJSONObject("app"), "apk");
            }
            ads.put(ad);
        }
        return new JSONObject().put("ads", ads);
    }

    private void file(HttpExchange exchange) throws IOException {
        File file = new File(filesDir, exchange.getRequestURI().getPath().substring("/files/".length()));
        if (filesDir == null || !file.isFile()) {
            send(exchange, 404, new byte[0]);
        } else {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        }
    }

    private void route(String path, Route route) {
        server.createContext(path, exchange -> {
            byte[] answer;
            int status = 200;
            try {
                answer = route.answer(exchange).toString().getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                status = 400;
                answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
            send(exchange, status, answer);
        });
    }

    private JSONObject ok() throws Exception {
        return new JSONObject().put("result_code", 2000).put("err_msg", "").put("req_id", reqIds.incrementAndGet())
                .put("timestamp", String.valueOf(System.currentTimeMillis())).put("result", JSONObject.NULL);
    }

    private JSONObject part(String name) {
        JSONObject part = adData.optJSONObject(name);
        return part != null ? part : new JSONObject();
    }

    private void resolve(JSONObject json, String... keys) throws Exception {
        for (String key : keys) {
            String value = json.optString(key, "");
            if (value.startsWith("/")) {
                json.put(key, baseUrl() + value);
            }
        }
    }

    private static Cipher cipher(String transformation, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }

    private static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private interface Route {
        JSONObject answer(HttpExchange exchange) throws Exception;
    }
}
