package com.tencent.display.login.relation;

import java.util.List;

/**
 * 一个连接器的管理员信息及关联的用户列表。
 */
public class TVSRelationDetail extends TVSRelationBase {
    /**
     * 连接器关联的普通用户列表。
     */
    public List<TVSRelationAccount> members;
}
