// Stand-in for the TVS SDK's WupEnumUtil: maps SDK enums to the numbers the WUP structs carry.
// Account types: WX 0, QQOpen 1, Vendor 12 (the type the push-map requests send); 3 and others are unknown.
package com.tencent.ai.tvs.base.util;

import com.tencent.ai.tvs.core.common.TVSDeviceBindType;
import com.tencent.ai.tvs.env.ELoginPlatform;

public class WupEnumUtil {
    public static int toEAcctType(ELoginPlatform platform) {
        if (platform == null) {
            return 3;
        }
        switch (platform) {
            case WX: return 0;
            case QQOpen: return 1;
            default: return 12;
        }
    }

    public static ELoginPlatform fromEAcctType(int acctType) {
        switch (acctType) {
            case 0: return ELoginPlatform.WX;
            case 1: return ELoginPlatform.QQOpen;
            case 12: return ELoginPlatform.Vendor;
            default: return null;
        }
    }

    public static int toEAIPushIdType(TVSDeviceBindType bindType) {
        return bindType == TVSDeviceBindType.TVS_SPEAKER ? 1 : 0;
    }
}
