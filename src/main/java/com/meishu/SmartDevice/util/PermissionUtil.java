package com.meishu.SmartDevice.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.meishu.SmartDevice.R;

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

    public static void setBackOpenPermision(Context context, boolean open) {
        context.getSharedPreferences("meishu", Context.MODE_MULTI_PROCESS).edit().putBoolean("backOpenPermision", open).apply();
    }

    /**
     * Tells the user that the door call of this room timed out unanswered (one notification per room).
     */
    public static void setNotificationTimeOut(Context context, Integer roomId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("call", "门禁呼叫", NotificationManager.IMPORTANCE_HIGH));
            builder.setChannelId("call");
        }
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("门禁呼叫已超时")
                .setContentText("房间" + roomId + "的门禁呼叫无人接听")
                .setAutoCancel(true);
        manager.notify(roomId, builder.build());
    }
}
