/*
 * Handles the reply to marking the QR code as scanned: an error reports CONFIRM_TIMEOUT whatever
 * its code, and a success goes on to the helper's relation check.
 */
package login.callback;

import android.util.Log;

import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.display.login.api.ErrorCode;

public class ScanConfirmedCallback implements TVSCallback {
    public final ScanResultCallback scanResultCallback;

    public ScanConfirmedCallback(ScanResultCallback scanResultCallback) {
        this.scanResultCallback = scanResultCallback;
    }

    @Override
    public void onError(int errorCode) {
        this.scanResultCallback.helper.mTVSCallback.onError(ErrorCode.CONFIRM_TIMEOUT);
    }

    @Override
    public void onSuccess() {
        Log.i("QRCodeHelper", "setQRCodeState onSuccess");
        // Only reached after setQrCodeState succeeds, which keeps the relation check after the
        // scan is recorded.
        this.scanResultCallback.helper.checkAndAddRelationIfNeeded();
    }
}
