package login.qrcode;

import android.os.Handler;
import android.os.Looper;

import com.tencent.display.login.qrcode.QRHttpListener;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 二维码页面的HTTP请求，结果经QrUrlCallback交给listener（主线程）。
 */
public class QrHttpClient {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * When set (for example "http://127.0.0.1:8080", or the system property login.qrcode.server),
     * requests go to this scheme, host and port, keeping the path and query. Null sends them to
     * the scanned URL as it is.
     */
    public static String serverUrl = System.getProperty("login.qrcode.server");

    private static QrHttpClient instance;

    public QRHttpListener listener;

    private final OkHttpClient client = new OkHttpClient();

    public static synchronized QrHttpClient getInstance() {
        if (instance == null) {
            instance = new QrHttpClient();
        }
        return instance;
    }

    public static QRHttpListener getListener(QrHttpClient client) {
        return client.listener;
    }

    public void sendRequest(String url) {
        HttpUrl httpUrl = HttpUrl.get(url);
        if (serverUrl != null) {
            HttpUrl server = HttpUrl.get(serverUrl);
            httpUrl = httpUrl.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
        }
        client.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new QrUrlCallback(this));
    }
}
