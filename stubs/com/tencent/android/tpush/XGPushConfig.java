// Stand-in for the XG (Tencent) push SDK's XGPushConfig: keeps the push settings the app makes.
package com.tencent.android.tpush;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Setters only store values in a static map, ignoring context; the XG push SDK acts on them.
 */
public class XGPushConfig {
    private static final Map<String, Object> settings = new HashMap<>();

    public static void enableDebug(Context context, boolean debug) {
        settings.put("debug", debug);
    }

    public static void setHuaweiDebug(boolean debug) {
        settings.put("huaweiDebug", debug);
    }

    public static void setMiPushAppId(Context context, String appId) {
        settings.put("miPushAppId", appId);
    }

    public static void setMiPushAppKey(Context context, String appKey) {
        settings.put("miPushAppKey", appKey);
    }

    public static void enableOtherPush(Context context, boolean enable) {
        settings.put("otherPush", enable);
    }

    public static void setMzPushAppId(Context context, String appId) {
        settings.put("mzPushAppId", appId);
    }

    public static void setMzPushAppKey(Context context, String appKey) {
        settings.put("mzPushAppKey", appKey);
    }
}
