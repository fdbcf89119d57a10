/*
 * Handles the device-authorization reply in the QR login flow: an error goes to the helper's
 * listener with its code, and a success starts the helper's two delayed tasks.
 */
package login.callback;

import android.util.Log;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.display.login.api.QRCodeHelper;

public class DeviceAuthCallback implements LoginProxy.DeviceAuthorizationCallback {
    public final QRCodeHelper helper;

    public DeviceAuthCallback(QRCodeHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onError(int errorCode) {
        this.helper.mTVSCallback.onError(errorCode);
    }

    @Override
    public void onSuccess(String clientId, String authInfo) {
        Log.i("QRCodeHelper", "prepareDeviceAuthorization onSuccess");
        // QR-state polling and the auto-unbind timer start only after authorization succeeds, and
        // the two are started together.
        QRCodeHelper.DelayedTask.start(this.helper.mGetQrCodeStateTask);
        QRCodeHelper.DelayedTask.start(this.helper.mAutoUnbindTask);
    }
}
