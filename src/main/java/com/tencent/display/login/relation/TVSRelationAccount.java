package com.tencent.display.login.relation;

/**
 * Extends an account identity with its role on the device, its nickname, and other profile and
 * permission strings, all kept as plain public fields.
 */
public class TVSRelationAccount extends TVSRelationAccountId {
    /**
     * 账号的类型，取值{@link TVSAddType}，即{@link TVSAddType#ADMIN}/{@link TVSAddType#USER}。
     */
    public TVSAddType addType;

    /**
     * 账号的昵称。
     */
    public String nickname;

    public String headImageUrl;

    public String remark;

    public String deviceExtra;

    public String businessJson;

    public String permissionInfo;
}
