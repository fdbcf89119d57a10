// Stand-in for Umeng analytics' MobclickAgent: counts sessions; a resume within the continue interval after the
// last pause continues the same session.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public class MobclickAgent {
    private static long sessionContinueMillis = 30000;
    private static long lastPause = -1;
    private static int sessions;
    private static boolean started;

    public static void setSessionContinueMillis(long millis) {
        sessionContinueMillis = millis;
    }

    public static synchronized void onResume(Context context) {
        boolean continues = started && (lastPause < 0 || SystemClock.elapsedRealtime() - lastPause <= sessionContinueMillis);
        if (!continues) {
            sessions++;
            Log.i("MobclickAgent", "session " + sessions + " started");
        }
        started = true;
        lastPause = -1;
    }

    public static synchronized void onPause(Context context) {
        lastPause = SystemClock.elapsedRealtime();
    }
}
