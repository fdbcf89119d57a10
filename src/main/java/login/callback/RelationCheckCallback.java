package login.callback;

import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.display.login.api.QRCodeHelper;

/**
 * Errors pass through unchanged. On success, QRCodeHelper.setScannedAndCanceled sets the QR state cancelled
 * and reports by the bind mode.
 */
public class RelationCheckCallback implements TVSCallback {
    public final QRCodeHelper helper;
    public final boolean bindMode;

    public RelationCheckCallback(QRCodeHelper helper, boolean bindMode) {
        this.helper = helper;
        this.bindMode = bindMode;
    }

    @Override
    public void onError(int errorCode) {
        this.helper.mTVSCallback.onError(errorCode);
    }

    @Override
    public void onSuccess() {
        QRCodeHelper.setScannedAndCanceled(this.helper, this.bindMode);
    }
}
