/*
 * Sends one TSKM unified-access request over WUP and reports the outcome through a single
 * TSKMCallback. It reads the current account from the AuthDelegate and stops early with code
 * -233004 when no login platform is set. Otherwise it fills an account block (type, token type,
 * open ID, token, app ID) and a device block (app key and token for the product, plus GUID and
 * serial number when present). It then adds the domain, intent and JSON blob and sends the request
 * to "AppLogicServer" / "tskmUniAccess". Server replies and transport errors both end in
 * callback.onResult.
 */
package com.tencent.ai.tvs.tskm.api;

import SmartService.AIAccountBaseInfo;
import SmartService.AIDeviceBaseInfo;
import SmartService.TskmRequest;
import SmartService.TskmResponse;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.util.TvsDeviceUtil;
import com.tencent.ai.tvs.base.util.WupEnumUtil;
import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.account.AuthDelegate;
import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.tskm.TVSTSKM;

public class WupTskmApi implements TskmApi {

  private final WupManager wupManager = new WupManager();
  private final AuthDelegate authDelegate;

  public WupTskmApi(AuthDelegate authDelegate) {
    this.authDelegate = authDelegate;
  }

  /**
   * 请求 TSKM 统一接入（请求服务器）
   */
  @Override
  public void requestTskmUniAccess(TVSDevice device, String strDomain, String strIntent,
      String strJsonBlobInfo, TVSTSKM.TSKMCallback callback) {
    TVSAccountInfo accountInfo = authDelegate.getAccountInfo();
    // Both the account type and the token type are derived from the platform, so without one no
    // request is sent, and the callback gets -233004 with a null message and a null blob.
    if (accountInfo.getPlatform() == null) {
      DMLog.e("WupTskmApi", "requestTSKMUniAccess: code = [-233004]");
      callback.onResult(-233004, null, null);
      return;
    }

    TskmRequest req = new TskmRequest();
    AIAccountBaseInfo aiAccountBaseInfo = new AIAccountBaseInfo();
    AIDeviceBaseInfo aiDeviceBaseInfo = new AIDeviceBaseInfo();

    // Account Base Info
    ELoginPlatform platform = accountInfo.getPlatform();
    // The same platform value drives both enum conversions, so the account type and the token type
    // always agree with each other.
    aiAccountBaseInfo.eAcctType = WupEnumUtil.toEAcctType(platform);
    aiAccountBaseInfo.iTokenType = WupEnumUtil.toTokenTypeEnum(platform);

    aiAccountBaseInfo.strAcctId = accountInfo.getOpenID();
    aiAccountBaseInfo.strAccessToken = accountInfo.getAccessToken();
    aiAccountBaseInfo.strAppId = accountInfo.getAppId();

    // Device Base Info
    aiDeviceBaseInfo.strAppKey = TvsDeviceUtil.getAppKey(device.productID);      // 产品Key
    aiDeviceBaseInfo.strAppAccessToken = TvsDeviceUtil.getAppAccessToken(device.productID);// APP访问凭证
    // The GUID and serial number are copied only when non-null, so the device block otherwise
    // keeps whatever AIDeviceBaseInfo sets by default.
    if (device.guid != null) {
      aiDeviceBaseInfo.strGuid = device.guid;
    }
    if (device.dsn != null) {
      aiDeviceBaseInfo.strDeviceSerialNum = device.dsn;
    }

    req.sAccountBaseInfo = aiAccountBaseInfo;
    req.sDeviceBaseInfo = aiDeviceBaseInfo;
    req.strDomain = strDomain;
    req.strIntent = strIntent;
    req.strJsonBlobInfo = strJsonBlobInfo;

    // "req" and "rsp" label the request and response objects in the packet; onSuccess casts
    // whatever it receives back to TskmResponse.
    wupManager
        .sendOneOneRequest("AppLogicServer", "tskmUniAccess", "req", req, "rsp",
            new TskmResponse(), new WupManager.WupOneOneCallback() {
              @Override
              public void onSuccess(Object rsp) {
                handleUniAccessResponse((TskmResponse) rsp);
              }

              public void handleUniAccessResponse(TskmResponse rsp) {
                DMLog.i("WupTskmApi",
                    "requestTSKMUniAccess: Successful. response.sessionId = [ + "
                        + rsp.sessionId
                        + "], response.retCode = [" + rsp.retCode
                        + "], response.errMsg = [" + rsp.errMsg + "]");
                // The server's retCode is forwarded unchanged, so a non-zero business error still
                // arrives through this success path.
                callback.onResult(rsp.retCode, rsp.errMsg, rsp.strJsonBlobInfo);
              }

              @Override
              public void onError(int errorCode, String errorMsg) {
                DMLog.e("WupTskmApi",
                    "requestTSKMUniAccess: code = [" + errorCode + "], message = [" + errorMsg
                        + "]");
                // Transport-level failures pass WupManager's code and message through, with a null
                // blob.
                callback.onResult(errorCode, errorMsg, null);
              }
            });
  }
}
