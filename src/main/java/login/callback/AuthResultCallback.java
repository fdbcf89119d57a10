/*
 * Finishes an authorization step for the helper's listener: errors go on with their own code, and
 * what a success reports depends on the showCancelUi flag fixed at construction.
 */
package login.callback;

import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.display.login.api.ErrorCode;
import com.tencent.display.login.api.QRCodeHelper;

/**
 * Success reports through onError: 1002 with showCancelUi, 1008 otherwise, the same mapping as
 * BindResultCallback.
 */
public class AuthResultCallback implements TVSCallback {
    public final QRCodeHelper helper;
    /**
     * Set once per instance; it selects which of two error codes a successful result becomes.
     */
    public final boolean showCancelUi;

    public AuthResultCallback(QRCodeHelper helper, boolean showCancelUi) {
        this.helper = helper;
        this.showCancelUi = showCancelUi;
    }

    @Override
    public void onError(int errorCode) {
        // The code is passed on as received; only the success path maps codes.
        this.helper.mTVSCallback.onError(errorCode);
    }

    @Override
    public void onSuccess() {
        if(this.showCancelUi) {
            this.helper.mTVSCallback.onError(ErrorCode.CONFIRM_TIMEOUT);
        }
        else {
            this.helper.mTVSCallback.onError(ErrorCode.RESULT_CANCELED);
        }

    }
}
