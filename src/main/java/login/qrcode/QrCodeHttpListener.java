/*
 * Relays the outcome of the scanned-link HTTP request to whichever callback QrCodeSession last
 * stored for an accepted scan, logging each outcome first.
 */
package login.qrcode;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.display.login.qrcode.QRHttpListener;

public final class QrCodeHttpListener implements QRHttpListener {
    @Override
    public void onError(int type, Object msg) {
        DMLog.i("TVSQRCode", "QRCode url HTTP error: type = " + type + ", msg = " + msg);
        // The static field is read when the reply arrives. If another link was accepted in
        // between, the newer callback receives this result, and when it is null the result is only
        // logged.
        TVSCallback1<String> tvsCallback1 = QrCodeSession.scanCallback;
        if (tvsCallback1 != null) {
            // Every HTTP failure is reported with the same fixed code, and msg is not passed on.
            tvsCallback1.onError(-233008);
        }
    }

    @Override
    public void onSuccess(int type, Object msg) {
        DMLog.i("TVSQRCode", "QRHttpListener onSuccess type = " + type + ", msg = " + msg);
        TVSCallback1<String> tvsCallback1 = QrCodeSession.scanCallback;
        if (tvsCallback1 != null) {
            // msg is cast to String; QrUrlCallback delivers the response body text here.
            tvsCallback1.onSuccess((String) msg);
        }
    }
}
