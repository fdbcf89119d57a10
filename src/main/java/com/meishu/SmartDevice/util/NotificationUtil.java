/*
 * Reads whether notifications are on for this app and opens the app's notification settings page
 * so the user can change that.
 */
package com.meishu.SmartDevice.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class NotificationUtil {

    public static boolean isNotificationEnabled(Context context) {
        // areNotificationsEnabled reports the app-wide switch only; single channels switched off
        // do not show up here.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager.areNotificationsEnabled();
    }

    /**
     * Opens this app's notification settings.
     */
    public static void gotoNotificationSetting(Activity activity) {
        // A null activity makes the call do nothing instead of throwing.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // EXTRA_APP_PACKAGE tells the settings screen which app's notification page to open.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }
}
