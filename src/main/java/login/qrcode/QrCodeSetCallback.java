/*
 * Converts the setQRCodeState reply into success or an error on the caller's TVSCallback,
 * succeeding only when retCode is 0.
 */
package login.qrcode;

import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.display.login.qrcode.SmartService.SetQRCodeStateResp;

/**
 * 设置扫码状态回调
 */
public class QrCodeSetCallback implements WupManager.WupOneOneCallback {
    public final TVSCallback callback;

    /**
     * The QrCodeApiImpl argument is ignored, and only the callback is kept.
     */
    public QrCodeSetCallback(QrCodeApiImpl qrCodeApiImpl, TVSCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, String errMsg) {
        // errMsg is dropped, and only the code reaches the caller.
        this.callback.onError(errorCode);
    }

    @Override
    public void onSuccess(Object object) {
        SetQRCodeStateResp response = (SetQRCodeStateResp) object;
        if (response.retCode != 0) {
            // A nonzero server retCode is forwarded as the error code without logging.
            callback.onError(response.retCode);
        } else {
            callback.onSuccess();
        }
    }
}
