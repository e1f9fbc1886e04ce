// Stand-in for the ticket server that the app calls at MainActivity.url ("tikethttplistener"), which can't be
// had here. It answers every code the app sends, with the fields the app reads, and keeps profiles and
// purchases in memory; the ticket price is its own setting, given when it starts.
package tikethttplistener;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TiketHttpListener {
    private static final String[] PROFILE_FIELDS = {"regid", "nama", "alamat", "tgllahir", "kelamin", "nohp", "email",
            "thn_lulus", "pend_lulus", "gol_darah", "riwayat_sakit"};

    private final HttpServer server;
    private final String harga;
    private final Map<String, JSONObject> profiles = new HashMap<>();
    private final Map<String, List<JSONObject>> purchases = new HashMap<>();

    /** Listens on 127.0.0.1 at the given port (0 for a free one) and sells tickets at the given price. */
    public TiketHttpListener(int port, String harga) throws IOException {
        this.harga = harga;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/tikethttplistener", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/tikethttplistener";
    }

    public void stop() {
        server.stop(0);
    }

    /** The purchases recorded under regid, oldest first. */
    public synchronized List<JSONObject> purchases(String regid) {
        return new ArrayList<>(purchases.getOrDefault(regid, new ArrayList<>()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            JSONObject request = new JSONObject();
            if (exchange.getRequestMethod().equals("POST")) {
                request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } else if (exchange.getRequestURI().getRawQuery() != null) {
                for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                    String[] kv = pair.split("=", 2);
                    request.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            reply = answer(request);
        } catch (JSONException e) {
            reply = new JSONObject();
            try {
                reply.put("code", "").put("rc", "99").put("response", "Permintaan tidak valid");
            } catch (JSONException ignored) {
            }
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Answers one request as the HTTP handler does. */
    public synchronized JSONObject answer(JSONObject request) throws JSONException {
        String code = request.optString("code").toLowerCase();
        String regid = request.optString("regid");
        JSONObject reply = new JSONObject().put("code", code);
        switch (code) {
            case "getprofile":
                JSONObject profile = profiles.get(regid);
                if (profile == null) {
                    return reply.put("rc", "01").put("response", "Profile belum terdaftar");
                }
                for (String field : PROFILE_FIELDS) {
                    reply.put(field, profile.getString(field));
                }
                return reply.put("rc", "00");
            case "daftar":
                if (regid.isEmpty()) {
                    return reply.put("rc", "01").put("response", "Regid kosong");
                }
                JSONObject stored = new JSONObject();
                for (String field : PROFILE_FIELDS) {
                    stored.put(field, request.optString(field));
                }
                stored.put("tokenid", request.optString("tokenid"));
                profiles.put(regid, stored);
                return reply.put("rc", "00").put("response", "Profile berhasil disimpan");
            case "gethargatiket":
                return reply.put("harga", harga);
            case "belitiket":
                JSONObject purchase = new JSONObject()
                        .put("tanggal", new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date()))
                        .put("regid", regid)
                        .put("jmltiket", request.getString("jml_tiket"))
                        .put("harga", request.getString("harga_tiket"))
                        .put("nominal", request.getString("total"))
                        .put("status", "0")
                        .put("nohp", request.optString("nohp"))
                        .put("peserta", request.optJSONArray("peserta"));
                purchases.computeIfAbsent(regid, k -> new ArrayList<>()).add(purchase);
                return reply.put("rc", "00").put("response", "Pemesanan " + purchase.getString("jmltiket") + " tiket berhasil");
            case "gethistory":
                JSONArray detail = new JSONArray();
                for (JSONObject p : purchases(regid)) {
                    detail.put(new JSONObject().put("tanggal", p.get("tanggal")).put("regid", p.get("regid"))
                            .put("jmltiket", p.get("jmltiket")).put("nominal", p.get("nominal"))
                            .put("harga", p.get("harga")).put("status", p.get("status")));
                }
                return reply.put("rc", "00").put("detail", detail);
            default:
                return reply.put("rc", "99").put("response", "Kode tidak dikenal");
        }
    }
}
