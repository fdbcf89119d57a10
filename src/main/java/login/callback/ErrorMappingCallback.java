/*
 * Converts the result of a relation request: some relation error codes become the helper's own
 * codes or a status-based message, and a success starts QR-state polling and auto-unbind.
 */
package login.callback;

import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.display.login.api.ErrorCode;
import com.tencent.display.login.api.QRCodeHelper;
import com.tencent.display.login.relation.DevRelationUtil;

public class ErrorMappingCallback implements TVSCallback {
    public final QRCodeHelper helper;

    public ErrorMappingCallback(QRCodeHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onError(int errorCode) {
        // When an admin is added as a member, nothing is reported from here;
        // showErrorByBindingStatus on the helper decides what to show.
        if (errorCode == DevRelationUtil.DR_ERRCODE_ADDTYPE_ADMIN_ADD_AS_MEMBER) {
            this.helper.showErrorByBindingStatus();
        } else if (errorCode == DevRelationUtil.DR_ERRCODE_ADDTYPE_ALREADY_EXIST) {
            this.helper.mTVSCallback.onError(ErrorCode.ALREADY_MEMBER);
        } else if (errorCode == DevRelationUtil.DR_ERRCODE_ADDTYPE_NO_ADMIN) {
            this.helper.mTVSCallback.onError(ErrorCode.NO_ADMIN);
        } else {
            // Codes not matched above reach the listener as they are.
            this.helper.mTVSCallback.onError(errorCode);
        }
    }

    @Override
    public void onSuccess() {
        // This is the same start as DeviceAuthCallback's success, so either path leads into
        // polling.
        QRCodeHelper.DelayedTask.start(this.helper.mGetQrCodeStateTask);
        QRCodeHelper.DelayedTask.start(this.helper.mAutoUnbindTask);
    }
}
