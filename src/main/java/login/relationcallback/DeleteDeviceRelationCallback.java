/*
 * Turns a WUP delete-device-relation reply into a TVSCallback result. Transport errors keep their
 * code. A DeleteDeviceRelationResp with retCode 0 calls onSuccess, while any non-zero retCode is
 * passed on as the error, so retCode 5 becomes onError(5).
 */
package login.relationcallback;

import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.display.login.relation.SmartService.DeleteDeviceRelationResp;
import com.tencent.display.login.relation.WupRelationApi;

public class DeleteDeviceRelationCallback implements WupManager.WupOneOneCallback {

    public final TVSCallback callback;

    public DeleteDeviceRelationCallback(WupRelationApi self, TVSCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int errCode, String errMsg) {
        callback.onError(errCode);
    }

    @Override
    public void onSuccess(Object wupRsp) {
        // The cast assumes the WUP layer delivers a DeleteDeviceRelationResp here, since any other
        // type would throw ClassCastException.
        DeleteDeviceRelationResp relationResp = (DeleteDeviceRelationResp) wupRsp;
        final int ret = relationResp.retCode;
        if (ret != 0) {
            callback.onError(ret);
        } else {
            callback.onSuccess();
        }
    }
}
