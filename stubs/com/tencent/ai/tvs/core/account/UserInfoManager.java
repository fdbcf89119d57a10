// Stand-in for the TVS SDK's UserInfoManager: the signed-in user's profile, kept in memory.
package com.tencent.ai.tvs.core.account;

public class UserInfoManager {
    private static final UserInfoManager INSTANCE = new UserInfoManager();

    private final TVSUserInfo userInfo = new TVSUserInfo();

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    /** The profile itself; LoginProxy.setAccountProfile writes the nickname and avatar here. */
    public TVSUserInfo getUserInfo() {
        return userInfo;
    }

    public String getHeadImgUrl() {
        return userInfo.getHeadImgUrl();
    }
}
