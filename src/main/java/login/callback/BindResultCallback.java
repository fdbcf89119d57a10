package login.callback;

import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.display.login.api.ErrorCode;
import com.tencent.display.login.api.QRCodeHelper;

/**
 * Success still ends in onError: 1008 when bindMode is false, 1002 when true. Errors pass through
 * with their own code.
 */
public class BindResultCallback implements TVSCallback {
    public final QRCodeHelper helper;
    public final boolean bindMode;

    public BindResultCallback(QRCodeHelper helper, boolean bindMode) {
        this.helper = helper;
        this.bindMode = bindMode;
    }

    @Override
    public void onError(int errorCode) {
        this.helper.mTVSCallback.onError(errorCode);
    }

    @Override
    public void onSuccess() {
        if (!this.bindMode) {
            this.helper.mTVSCallback.onError(ErrorCode.RESULT_CANCELED);
        } else {
            this.helper.mTVSCallback.onError(ErrorCode.CONFIRM_TIMEOUT);
        }
    }
}
