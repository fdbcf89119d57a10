// Stand-in for react-native-splash-screen's SplashScreen: notes that the splash is up over the activity (no
// launch-screen art here; JS would hide it once the bundle runs).
package org.devio.rn.splashscreen;

import android.app.Activity;
import android.util.Log;

public class SplashScreen {
    public static void show(Activity activity) {
        Log.i("SplashScreen", "splash shown over " + activity.getClass().getSimpleName());
    }
}
