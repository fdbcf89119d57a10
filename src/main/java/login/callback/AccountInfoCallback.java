/*
 * Turns an account-info lookup into an error on the helper's listener: a failed lookup reports
 * NO_ADMIN and a successful one reports ADMIN_JOIN_AS_MEMBER, so neither path reports success.
 */
package login.callback;

import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.display.login.api.ErrorCode;
import com.tencent.display.login.api.QRCodeHelper;

public class AccountInfoCallback implements TVSCallback1 {
    public final QRCodeHelper helper;

    public AccountInfoCallback(QRCodeHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onError(int errorCode) {
        this.helper.mTVSCallback.onError(ErrorCode.NO_ADMIN);
    }

    @Override
    public void onSuccess(Object accountInfoObj) {
        this.helper.mTVSCallback.onError(ErrorCode.ADMIN_JOIN_AS_MEMBER);
    }
}
