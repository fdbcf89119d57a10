/*
 * Identifies an account by login platform, app ID and open ID, the same triple that
 * queryRelationByAccount takes.
 */
package com.tencent.display.login.relation;

import com.tencent.ai.tvs.env.ELoginPlatform;

public class TVSRelationAccountId {
    /**
     * 平台类型。
     */
    public ELoginPlatform platform;

    /**
     * 开发者 ID。
     */
    public String appID;

    /**
     * 用户唯一标识。
     */
    public String openID;

    /**
     * The empty constructor leaves all three fields null for callers to fill in.
     */
    public TVSRelationAccountId() {}

    public TVSRelationAccountId(ELoginPlatform platform, String appId, String openId) {
        this.platform = platform;
        this.appID = appId;
        this.openID = openId;
    }
}
