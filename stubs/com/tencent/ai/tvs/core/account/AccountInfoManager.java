// Stand-in for the TVS SDK's AccountInfoManager: reports the one signed-in account, kept in memory.
// A sign-in (LoginProxy) stores the account with setAccountInfo; null signs out.
package com.tencent.ai.tvs.core.account;

import com.tencent.ai.tvs.env.ELoginPlatform;

public class AccountInfoManager {
    private static final AccountInfoManager INSTANCE = new AccountInfoManager();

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

    /** The app ID of the signed-in account when it is on that platform, else null. */
    public synchronized String getAppID(ELoginPlatform platform) {
        return account != null && account.getPlatform() == platform ? account.getAppId() : null;
    }

    public synchronized String getOpenID() {
        return account == null ? null : account.getOpenID();
    }
}
