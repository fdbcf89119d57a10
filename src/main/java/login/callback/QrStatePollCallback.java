/*
 * Handles each QR-state poll result. It compares the new state with the one stored on the helper
 * to catch transitions, ends polling on error, cancellation or confirmation, and hands a
 * confirmation to the relation-check task.
 */
package login.callback;

import android.util.Log;

import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.display.login.api.ErrorCode;
import com.tencent.display.login.api.QRCodeHelper;

import login.qrcode.QRState;
import login.qrcode.QrLoginInfo;

public class QrStatePollCallback implements TVSCallback1 {
    public final QRCodeHelper helper;

    public QrStatePollCallback(QRCodeHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onError(int errorCode) {
        // The poll task is cancelled before reporting, so one failed poll ends the loop.
        this.helper.mGetQrCodeStateTask.cancel();
        this.helper.mTVSCallback.onError(errorCode);
    }

    @Override
    public void onSuccess(Object qrCodeObj) {
        QrLoginInfo qrLoginInfo = (QrLoginInfo)qrCodeObj;
        this.helper.mCurrQRState = qrLoginInfo.auth;
        // Cancelled after a scan: stop polling; newly confirmed: switch to the relation check
        if ((this.helper.mPrevQRState == QRState.SCANNED || this.helper.mPrevQRState == QRState.NOT_SCANNED)
                && this.helper.mCurrQRState == QRState.SCANNED_AND_CANCELED) {
            // Auto-unbind is cancelled too, because the flow ends here.
            this.helper.mTVSCallback.onError(ErrorCode.SPEAKER_NOT_CONFIRMED);
            this.helper.mGetQrCodeStateTask.cancel();
            this.helper.mAutoUnbindTask.cancel();
        } else if (this.helper.mPrevQRState != QRState.SCANNED_AND_CONFIRMED
                && this.helper.mCurrQRState == QRState.SCANNED_AND_CONFIRMED) {
            Log.i("QRCodeHelper", "getQRCodeInfo SCANNED_AND_CONFIRMED");
            this.helper.mGetQrCodeStateTask.cancel();
            QRCodeHelper.DelayedTask.start(this.helper.mCheckInRelationTask);
        }
        // The state is saved after the checks so each transition fires once: a second
        // SCANNED_AND_CONFIRMED poll finds the previous state already confirmed and does nothing.
        this.helper.mPrevQRState = this.helper.mCurrQRState;
    }
}
