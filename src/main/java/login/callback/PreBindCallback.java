/*
 * Handles the pre-bind reply: a failure passes its code to the helper's listener, and a success
 * goes on to the helper's requestDeviceAuthorization.
 */
package login.callback;

import android.util.Log;

import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.display.login.api.QRCodeHelper;

public class PreBindCallback implements TVSCallback {
    public final QRCodeHelper helper;

    public PreBindCallback(QRCodeHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onError(int errorCode) {
        this.helper.mTVSCallback.onError(errorCode);
    }

    @Override
    public void onSuccess() {
        Log.i("QRCodeHelper", "preBindScreenDevice onSuccess");
        this.helper.requestDeviceAuthorization();
    }
}
