package com.meishu.SmartDevice.util;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking JSON calls to the app-support server; call them off the main thread.
 */
public class HttpUtil {
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * GET with params as the query; the reply body is read with Gson into type.
     */
    public static <T> T doGet(String url, Map<String, Object> params, Type type) throws IOException {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        Request request = new Request.Builder().get().url(builder.build()).build();
        return new Gson().fromJson(execute(request), type);
    }

    /**
     * POST of map as a JSON body; returns the reply body.
     */
    public static String doPost(String url, Map<String, Object> map) throws IOException {
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(map));
        Request request = new Request.Builder().post(body).url(url)
                .addHeader("Accept", "application/json").build();
        return execute(request);
    }

    private static String execute(Request request) throws IOException {
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + request.url());
            }
            return response.body().string();
        }
    }
}
