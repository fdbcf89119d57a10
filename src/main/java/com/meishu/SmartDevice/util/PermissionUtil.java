package com.meishu.SmartDevice.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * The permissions an incoming call needs: show a screen from the background, show it over the lock screen,
 * and keep running in the background. The first two are known only from what the app has seen or been told
 * (the "meishu" preferences); the third is the platform's battery-optimisation exemption.
 */
public class PermissionUtil {

    public static boolean getBackOpenPermision(Context context) {
        return context.getSharedPreferences("meishu", Context.MODE_MULTI_PROCESS).getBoolean("backOpenPermision", false);
    }

    public static boolean getLockShowPermision(Context context) {
        return context.getSharedPreferences("meishu", Context.MODE_MULTI_PROCESS).getBoolean("lockShowPermision", false);
    }

    public static boolean getAppBackRun(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /**
     * Opens this app's settings page, where the user grants these permissions.
     */
    public static void GoToSetting(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
