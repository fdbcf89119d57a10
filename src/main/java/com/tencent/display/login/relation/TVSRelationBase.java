package com.tencent.display.login.relation;

/**
 * 代表一个账号和连接器的关联。
 */
public class TVSRelationBase {
    /**
     * 设备相关信息。
     */
    public TVSRelationDevice device;

    /**
     * 管理员账号信息。
     */
    public TVSRelationAccount admin;
}
