/*
 * Finishes a binding step for the helper's listener with the same outcome rules as
 * AuthResultCallback, and the listener gets onError on both paths.
 */
package login.callback;

import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.display.login.api.ErrorCode;
import com.tencent.display.login.api.QRCodeHelper;

/**
 * Success still ends in onError: 1008 without showCancelUi, 1002 with it. Errors pass through
 * with their own code.
 */
public class BindResultCallback implements TVSCallback {
    public final QRCodeHelper helper;
    public final boolean showCancelUi;

    public BindResultCallback(QRCodeHelper helper, boolean showCancelUi) {
        this.helper = helper;
        this.showCancelUi = showCancelUi;
    }

    @Override
    public void onError(int errorCode) {
        this.helper.mTVSCallback.onError(errorCode);
    }

    @Override
    public void onSuccess() {
        // The test is negated compared with AuthResultCallback, but the result is the same: false
        // gives RESULT_CANCELED and true gives CONFIRM_TIMEOUT.
        if (!this.showCancelUi) {
            this.helper.mTVSCallback.onError(ErrorCode.RESULT_CANCELED);
        } else {
            this.helper.mTVSCallback.onError(ErrorCode.CONFIRM_TIMEOUT);
        }
    }
}
