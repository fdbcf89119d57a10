// Stand-in for Facebook's SoLoader: there are no native libraries to load here; it only records that it was set up.
package com.facebook.soloader;

import android.content.Context;
import android.util.Log;

public class SoLoader {
    private static boolean initialized;

    public static void init(Context context, boolean nativeExopackage) {
        initialized = true;
        Log.i("SoLoader", "initialized for " + context.getPackageName());
    }
}
