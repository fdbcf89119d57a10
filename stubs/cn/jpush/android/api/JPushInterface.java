// Stand-in for the JPush Android SDK's JPushInterface: init registers the device and gives it a registration id;
// one alias per app is kept until deleted.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static boolean debugMode;
    private static String registrationId = "";
    private static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void requestPermission(Context context) {
        Log.i(TAG, "notification permission requested for " + context.getPackageName());
    }

    public static synchronized void init(Context context) {
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            if (debugMode) {
                Log.d(TAG, "registered, id " + registrationId);
            }
        }
    }

    /** Empty until init has registered the device. */
    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    public static synchronized void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        Log.i(TAG, "alias set [" + sequence + "]: " + alias);
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        Log.i(TAG, "alias deleted [" + sequence + "]: " + alias);
        alias = null;
    }
}
