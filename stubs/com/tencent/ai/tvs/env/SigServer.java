// Stand-in for the TVS vendor-account sig server (POST /oauth2/get_sig): an HTTP server on 127.0.0.1 for the one
// vendor app key and secret it is given. A request whose encryptsecret is MD5(appkey:appSecret:firmacctid), as 32 hex
// digits zero-padded, gets {"Sig": ...}; any other gets an error body without Sig. LoginProxy.loginWithVendorAccount
// takes only sigs issued here. Point com.meishu.display.TvsManager's sigUrl at url().
package com.tencent.ai.tvs.env;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SigServer {
    private static final Map<String, String[]> issued = new ConcurrentHashMap<>();

    private final HttpServer server;
    private final String appKey;
    private final String appSecret;
    private final AtomicInteger answered = new AtomicInteger();

    public SigServer(String appKey, String appSecret) throws IOException {
        this.appKey = appKey;
        this.appSecret = appSecret;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/oauth2/get_sig", this::answer);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/oauth2/get_sig";
    }

    /** How many requests have been answered. */
    public int answered() {
        return answered.get();
    }

    public void stop() {
        server.stop(0);
    }

    /** {app key, vendor account id} the sig was issued for, or null. */
    public static String[] issuedFor(String sig) {
        return sig == null ? null : issued.get(sig);
    }

    private static String md5(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private void answer(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject();
        try {
            JSONObject req = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String account = req.optString("firmacctid");
            if (appKey.equals(req.optString("appkey")) && !account.isEmpty()
                    && md5(appKey + ":" + appSecret + ":" + account).equals(req.optString("encryptsecret"))) {
                String sig = UUID.randomUUID().toString();
                issued.put(sig, new String[]{appKey, account});
                reply.put("Sig", sig);
            } else {
                reply.put("Ret", 1);
                reply.put("Msg", "unknown appkey or wrong encryptsecret");
            }
        } catch (JSONException | NoSuchAlgorithmException e) {
            try {
                reply.put("Ret", 2).put("Msg", "bad request: " + e.getMessage());
            } catch (JSONException ignored) {
            }
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        answered.incrementAndGet();
    }
}
