// Stand-in for the TVS SDK's logger (com.tencent.ai.tvs.base.log.DMLog): logs through android.util.Log.
package com.tencent.ai.tvs.base.log;

import android.util.Log;

public class DMLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
