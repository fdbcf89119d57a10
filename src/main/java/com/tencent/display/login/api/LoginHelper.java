/*
 * Thin facade over the TVS LoginProxy and UserInfoManager singletons. Each method looks up the
 * singleton on every call and forwards its arguments and result unchanged, so the helper keeps no
 * state of its own. Token, login and account-id calls go through LoginProxy and its account info
 * manager. Profile fields such as nickname, sex, avatar and phone go through UserInfoManager.
 */
package com.tencent.display.login.api;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.core.account.UserInfoManager;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.env.ELoginPlatform;

/**
 * 登录管理类
 */
public class LoginHelper {
    /**
     * Lazy holder idiom: the instance is created when LoginHelperHolder is first initialised, on
     * the first call here, and the JVM's class-initialisation lock makes that creation happen once
     * even with concurrent callers.
     */
    public static LoginHelper getInstance() {
        return LoginHelper.LoginHelperHolder.instance;
    }

    private static class LoginHelperHolder {
        public static final LoginHelper instance = new LoginHelper();
    }

    /**
     * 校验token
     * @param callback 回调
     */
    public void isTokenVerify(TVSCallback callback) {
        LoginProxy.getInstance().tvsTokenVerify(callback);
    }
    /**
     * 退出登录
     */
    public void logout() {
        LoginProxy.getInstance().logout();
    }

    /**
     * Check Access Token 检查是否存在
     * @return 结果
     */
    public boolean isTokenExist() {
        // Asks without naming a platform; the overload taking ELoginPlatform asks about one login
        // platform.
        return LoginProxy.getInstance().isTokenExist();
    }

    /**
     * 登录
     * @param platform 账号类型
     * @param callback 结果回调
     */
    public void login(String platform, LoginProxy.VendorLoginCallback callback) {
        LoginProxy.getInstance().loginWithVendorAccount(platform, callback);
    }

    /**
     * 获取access token
     * @return accessToken
     */
    public String getAccessToken() {
        // Read from LoginProxy's account info manager on every call, so the value is the library's
        // current one rather than a copy held here.
        return LoginProxy.getInstance().getAccountInfoManager().getAccessToken();
    }

    /**
     * 获取refresh token
     * @return refreshToken
     */
    public String getRefreshToken() {
       return LoginProxy.getInstance().getAccountInfoManager().getRefreshToken();
    }

    /**
     * 获取 openID
     * @return openID
     */
    public String getOpenId() {
        return LoginProxy.getInstance().getAccountInfoManager().getOpenID();
    }

    /**
     * 获取userID
     * @return userID
     */
    public String getUserId() {
        return LoginProxy.getInstance().getAccountInfoManager().getUserId();
    }

    /**
     * 获取APPID
     * @return APPID
     */
    public String getAppId() {
        return LoginProxy.getInstance().getAccountInfoManager().getAppID();
    }

    /**
     * 获取TVSID
     * @return TVSID
     */
    public String getTVSId() {
        return LoginProxy.getInstance().getAccountInfoManager().getTvsID();
    }

    /**
     * 获取Client ID
     * @return Client ID
     */
    public String getClientId(String loginType, String platformId) {
        // Both arguments reach the account info manager unchanged; no validation of loginType or
        // platformId happens here.
        return LoginProxy.getInstance().getAccountInfoManager().getClientId(loginType, platformId);
    }

    /**
     * 获取当前用户性别
     */
    public int getSex() {
        return UserInfoManager.getInstance().getSex();
    }

    /**
     * 获取当前用户昵称
     */
    public String getNickname() {
        return UserInfoManager.getInstance().getNickname();
    }

    /**
     * 获取当前用户头像
     */
    public String getHeadImgUrl() {
        return UserInfoManager.getInstance().getHeadImgUrl();
    }

    /**
     * 获取当前手机号
     */
    public String getPhoneNumber() {
        return UserInfoManager.getInstance().getPhoneNumber();
    }

    /**
     * 设置当前手机号
     * @param phoneNumber 手机号
     */
    public void setPhoneNumber(String phoneNumber) {
        UserInfoManager.getInstance().setPhoneNumber(phoneNumber);
    }

    public boolean isTokenExist(ELoginPlatform loginPlatform) {
        return LoginProxy.getInstance().isTokenExist(loginPlatform);
    }
}
