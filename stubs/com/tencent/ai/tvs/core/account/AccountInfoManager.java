// Stand-in for the TVS SDK's AccountInfoManager: reports the one signed-in account, kept in memory.
// A sign-in (LoginProxy) stores the account with setAccountInfo; null signs out. LoginProxy.registerApp records the
// app ID of a platform with setAppID.
package com.tencent.ai.tvs.core.account;

import com.tencent.ai.tvs.env.ELoginPlatform;

import java.util.EnumMap;
import java.util.Map;

public class AccountInfoManager {
    private static final AccountInfoManager INSTANCE = new AccountInfoManager();

    private final Map<ELoginPlatform, String> appIds = new EnumMap<>(ELoginPlatform.class);

    private TVSAccountInfo account;

    public static AccountInfoManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setAccountInfo(TVSAccountInfo account) {
        this.account = account;
    }

    public synchronized TVSAccountInfo getAccountInfo() {
        return account;
    }

    public synchronized ELoginPlatform getPlatformType() {
        return account == null ? null : account.getPlatform();
    }

    public synchronized String getAppID() {
        return account == null ? null : account.getAppId();
    }

    public synchronized void setAppID(ELoginPlatform platform, String appId) {
        appIds.put(platform, appId);
    }

    /** The app ID of the signed-in account when it is on that platform, else the one registered for it, or null. */
    public synchronized String getAppID(ELoginPlatform platform) {
        return account != null && account.getPlatform() == platform ? account.getAppId() : appIds.get(platform);
    }

    public synchronized String getOpenID() {
        return account == null ? null : account.getOpenID();
    }
}
