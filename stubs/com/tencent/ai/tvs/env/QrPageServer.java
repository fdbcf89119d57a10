// Stand-in for the host of the TVS QR code pages: an HTTP server on 127.0.0.1 that answers GET /qrcode/loginQR and
// /qrcode/friendQR with the page's JSON: productID and dsn from the query and, for friendQR, the device's relation
// admin and nickname from the DobbyAcctMap servant stand-in. Point login.qrcode.QrHttpClient.serverUrl at url().
package com.tencent.ai.tvs.env;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.ai.tvs.base.wup.DobbyAcctMap;
import com.tencent.display.login.relation.SmartService.DeviceRelationBaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class QrPageServer {
    private final HttpServer server;

    public QrPageServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/qrcode/", this::answer);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
        int status = 200;
        JSONObject page = new JSONObject();
        try {
            page.put("productID", params.get("productID"));
            page.put("dsn", params.get("dsn"));
            if (path.equals("/qrcode/friendQR")) {
                DeviceRelationBaseInfo relation = DobbyAcctMap.relationBase(params.get("productID"), params.get("dsn"));
                if (relation != null) {
                    page.put("adminAcctType", relation.eAdminAcctType == 0 ? "WechatOpenId" : "QQOpenId");
                    page.put("adminAcctAppId", relation.strAdminAcctAppId);
                    page.put("adminAcctId", relation.strAdminAcctId);
                    page.put("deviceInfo", relation.strDeviceNickName);
                }
            } else if (!path.equals("/qrcode/loginQR")) {
                status = 404;
            }
        } catch (JSONException e) {
            status = 500;
        }
        byte[] body = (status == 200 ? page.toString() : "").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
