/*
 * Names the three ways a device-account relation can end and maps each one to its DevRelationUtil
 * delete-type code, 101 to 103.
 */
package com.tencent.display.login.relation;

public enum TVSDeleteType {
    USER_QUIT,

    ADMIN_REMOVE_USER,

    ADMIN_REMOVE_ALL;

    public static int toInternalEnum(TVSDeleteType deleteType) {
        if (deleteType != null) {
            switch (deleteType) {
                case USER_QUIT: return DevRelationUtil.DEVRELATION_DELTYPE_NORMAL;
                case ADMIN_REMOVE_USER: return DevRelationUtil.DEVRELATION_DELTYPE_KICKED;
                case ADMIN_REMOVE_ALL: return DevRelationUtil.DEVRELATION_DELTYPE_DISMISS;
            }
        }
        // A null delete type yields 0.
        return 0;
    }
}
