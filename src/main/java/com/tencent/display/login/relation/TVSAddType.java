/*
 * Lists the two roles an account can take on a device and maps each one to its DevRelationUtil
 * add-type code.
 */
package com.tencent.display.login.relation;

/**
 * 终端和账号关系创建枚举。
 */
public enum TVSAddType {
    /**
     * 管理员账号。
     */
    ADMIN,

    /**
     * 普通成员账号。
     */
    USER;

    public static int toInternalEnum(TVSAddType addType) {
        if (addType != null) {
            switch (addType) {
                case ADMIN: return DevRelationUtil.DEVRELATION_ADDTYPE_ADMIN;
                case USER: return DevRelationUtil.DEVRELATION_ADDTYPE_NORMAL;
            }
        }
        // Null falls through to 0, which no add-type constant uses.
        return 0;
    }
}
