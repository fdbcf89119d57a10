package login.callback;

import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.display.login.api.QRCodeHelper;

public class ErrorMappingCallback implements TVSCallback {
    public final QRCodeHelper helper;

    public ErrorMappingCallback(QRCodeHelper helper) {
        this.helper = helper;
    }

    /**
     * 1207 defers to the binding-status check, 1202 becomes 1006 and 1206 becomes 1005. Other
     * codes pass through.
     */
    @Override
    public void onError(int errorCode) {
        if (errorCode == 1207) {
            this.helper.showErrorByBindingStatus();
        } else if (errorCode == 1202) {
            this.helper.mTVSCallback.onError(1006);
        } else if (errorCode == 1206) {
            this.helper.mTVSCallback.onError(1005);
        } else {
            this.helper.mTVSCallback.onError(errorCode);
        }
    }

    @Override
    public void onSuccess() {
        // Success starts polling and the auto-unbind timer together.
        QRCodeHelper.DelayedTask.start(this.helper.mGetQrCodeStateTask);
        QRCodeHelper.DelayedTask.start(this.helper.mAutoUnbindTask);
    }
}
