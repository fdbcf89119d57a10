package login.qrcode;

import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.account.TVSUserInfo;

/**
 * 扫码登录账号信息
 */
public class QrLoginInfo {
    /**
     * 二维码状态
     */
    public QRState auth;

    /**
     * 账号信息
     */
    public TVSAccountInfo accountInfo;

    /**
     * 用户信息
     */
    public TVSUserInfo userInfo;
}
