/*
 * Maps the outcome of the push-map bind request onto a TVSCallback. Transport errors pass their
 * code straight through, and a decoded reply counts as success only when its retCode is 0.
 */
package login.bind;

import SmartService.AIPushMapInfoResp;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.common.TVSCallback;

/**
 * 推送Map回调
 */
public class PushMapCallback implements WupManager.WupOneOneCallback {

	public final TVSCallback callback;

	public PushMapCallback(DeviceBindAuth deviceBindAuth, TVSCallback callback) {
		// The DeviceBindAuth argument is ignored, and only the caller's callback is stored.
		this.callback = callback;
	}

	@Override
	public void onError(int errorCode, String errMsg) {
		// errMsg is dropped, so the caller sees only the numeric code.
		this.callback.onError(errorCode);
	}

	@Override
	public void onSuccess(Object object) {
		AIPushMapInfoResp response = (AIPushMapInfoResp) object;
		if (response.retCode != 0) {
			// A nonzero retCode is logged, with the code as tag and the server message, then
			// reported as the error code.
			DMLog.i("" + response.retCode, response.errMsg);
			callback.onError(response.retCode);
		} else {
			callback.onSuccess();
		}
	}
}
