/*
 * OkHttp callback for the scanned QR link request. It hands each outcome to QrHttpClient's main
 * handler, so the listener runs on that handler's thread rather than OkHttp's. The listener is
 * looked up at delivery time through QrHttpClient.getListener, and nothing is delivered when it is
 * null. Both outcomes use type 0.
 */
package login.qrcode;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * HTTP回调
 */
public class QrUrlCallback implements Callback {

	public final QrHttpClient qrHttpClient;

	public QrUrlCallback(QrHttpClient qrHttpClient) {
		this.qrHttpClient = qrHttpClient;
	}

	@Override
	public void onFailure(Call call, IOException e) {
		// The failure passes on only call.toString(); the IOException is not forwarded.
		QrHttpClient.mainHandler.post(()->notifyFailure(call));
	}

	private void notifyFailure(Call call) {
		if (QrHttpClient.getListener(qrHttpClient) != null) {
			QrHttpClient.getListener(qrHttpClient).onError(0, call.toString());
		}
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		// OkHttp calls onResponse for any HTTP status, so error pages are also delivered as
		// success. The body is read fully here, off the handler thread, before posting.
		final String backInfo = response.body().string();
        QrHttpClient.mainHandler.post(()->notifySuccess(backInfo));
	}

	private void notifySuccess(String backInfo) {
		if (QrHttpClient.getListener(qrHttpClient) != null) {
			QrHttpClient.getListener(qrHttpClient).onSuccess(0, backInfo);
		}
	}
}
