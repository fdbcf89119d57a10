/*
 * Turns the getQRCodeStateAndAcctInfo reply into a QrLoginInfo holding the QR state, account
 * tokens and profile. Tokens, open id and TVS id are filled only when the reply's business name is
 * "binding" and its account type is one of the recognised WX or QQ open strings. Otherwise they
 * stay null, or become empty strings when Constant.sOpInSpeaker is set. A transport error or
 * nonzero retCode is reported as an error code instead.
 */
package login.qrcode;

import android.text.TextUtils;

import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.account.AccountInfoManager;
import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.account.TVSUserInfo;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.display.login.api.Constant;
import com.tencent.display.login.qrcode.SmartService.GetQRCodeStateAndAcctInfoResp;

/**
 * 查询扫码状态回调
 */
public class QrCodeStateCallback implements WupManager.WupOneOneCallback {
    /**
     * Raw type; on success it receives a QrLoginInfo.
     */
    public final TVSCallback1 callback;

    public QrCodeStateCallback(QrCodeApiImpl qrCodeApiImpl, TVSCallback1 callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, String errMsg) {
        this.callback.onError(errorCode);
    }

    @Override
    public void onSuccess(Object object) {
        GetQRCodeStateAndAcctInfoResp response = (GetQRCodeStateAndAcctInfoResp) object;
        if (response.retCode != 0) {
            callback.onError(response.retCode);
        } else {
            // Defaults used when no account data applies: null strings, expiry 0 and platform -1.
            String openId = null;
            String accessToken = null;
            String refreshToken = null;
            long expiredTime = 0L;
            String tvsId = null;
            int platform = -1;
            // The reply must carry a non-null strBusName, since equals is called on it.
            if (response.strBusName.equals("binding")) {
                // Both "WX" and "WechatOpenId" select platform 0.
                if (TextUtils.equals("WX", response.strAcctType) || TextUtils.equals("WechatOpenId", response.strAcctType)) {
                    openId = response.strOpenID;
                    accessToken = response.strAccessToken;
                    refreshToken = response.strRefreshToken;
                    // An empty expiry leaves 0. Otherwise the string must be a plain long, so
                    // "7200" gives 7200, while a non-numeric value throws inside this callback.
                    if (!response.strExpiredTime.equals("")) {
                        expiredTime = Long.parseLong(response.strExpiredTime);
                    }

                    tvsId = response.strTVSId;
                    platform = 0;
                } else if (TextUtils.equals("QQOPEN", response.strAcctType) || TextUtils.equals("QQOpenId", response.strAcctType)) {
                    openId = response.strOpenID;
                    accessToken = response.strAccessToken;
                    refreshToken = response.strRefreshToken;
                    if (!response.strExpiredTime.equals("")) {
                        expiredTime = Long.parseLong(response.strExpiredTime);
                    }

                    tvsId = response.strTVSId;
                    platform = 1;
                } else if (Constant.sOpInSpeaker) {
                    openId = "";
                    accessToken = "";
                    refreshToken = "";
                    tvsId = "";
                }
            }

            QrLoginInfo loginInfo = new QrLoginInfo();
            loginInfo.auth = QRState.fromCode(response.eQRCodeState);
            loginInfo.accountInfo = new TVSAccountInfo();
            // Any platform other than 0, including -1, is labelled QQOpen.
            loginInfo.accountInfo.setPlatform(platform == 0 ? ELoginPlatform.WX : ELoginPlatform.QQOpen);
            loginInfo.accountInfo.setOpenID(openId);
            loginInfo.accountInfo.setAccessToken(accessToken);
            loginInfo.accountInfo.setRefreshToken(refreshToken);
            loginInfo.accountInfo.setExpireTime(expiredTime);
            loginInfo.accountInfo.setTvsID(tvsId);
            // The app id comes from the local account manager for the chosen platform, not from
            // the reply.
            loginInfo.accountInfo.setAppId(AccountInfoManager.getInstance().getAppID(platform == 0 ? ELoginPlatform.WX : ELoginPlatform.QQOpen));
            loginInfo.userInfo = new TVSUserInfo();
            // Nickname and avatar are copied for every reply, whatever the business name.
            loginInfo.userInfo.setNickName(response.strNickName);
            loginInfo.userInfo.setHeadImgUrl(response.strHeadImageURL);
            callback.onSuccess(loginInfo);
        }
    }
}
