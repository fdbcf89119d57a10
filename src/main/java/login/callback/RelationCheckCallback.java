package login.callback;

import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.display.login.api.QRCodeHelper;

/**
 * Errors pass through unchanged. On success, QRCodeHelper.setScannedAndCanceled sets the QR state cancelled
 * and reports by showCancelUi.
 */
public class RelationCheckCallback implements TVSCallback {
    public final QRCodeHelper helper;
    public final boolean showCancelUi;

    public RelationCheckCallback(QRCodeHelper helper, boolean showCancelUi) {
        this.helper = helper;
        this.showCancelUi = showCancelUi;
    }

    @Override
    public void onError(int errorCode) {
        this.helper.mTVSCallback.onError(errorCode);
    }

    @Override
    public void onSuccess() {
        QRCodeHelper.setScannedAndCanceled(this.helper, this.showCancelUi);
    }
}
