package login.callback;

import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.display.login.api.ErrorCode;
import com.tencent.display.login.api.QRCodeHelper;

/**
 * Success reports through onError: 1002 in bind mode, 1008 otherwise, the same mapping as
 * BindResultCallback.
 */
public class AuthResultCallback implements TVSCallback {
    public final QRCodeHelper helper;
    public final boolean bindMode;

    public AuthResultCallback(QRCodeHelper helper, boolean bindMode) {
        this.helper = helper;
        this.bindMode = bindMode;
    }

    @Override
    public void onError(int errorCode) {
        this.helper.mTVSCallback.onError(errorCode);
    }

    @Override
    public void onSuccess() {
        if(this.bindMode) {
            this.helper.mTVSCallback.onError(ErrorCode.CONFIRM_TIMEOUT);
        }
        else {
            this.helper.mTVSCallback.onError(ErrorCode.RESULT_CANCELED);
        }

    }
}
