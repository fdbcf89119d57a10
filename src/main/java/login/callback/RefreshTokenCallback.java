/*
 * Handles a token refresh: any error becomes TOKEN_VERIFY_ERROR, and a success moves on to
 * preBindSpeaker on the helper.
 */
package login.callback;

import android.util.Log;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.display.login.api.ErrorCode;
import com.tencent.display.login.api.QRCodeHelper;

public class RefreshTokenCallback implements LoginProxy.RefreshTokenCallback {
    public final QRCodeHelper helper;

    public RefreshTokenCallback(QRCodeHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onError(int errorCode) {
        // The original code is dropped, so listeners cannot tell refresh failures apart.
        this.helper.mTVSCallback.onError(ErrorCode.TOKEN_VERIFY_ERROR);
    }

    @Override
    public void onSuccess() {
        Log.i("QRCodeHelper", "refreshToken onSuccess");
        this.helper.preBindSpeaker();
    }
}
