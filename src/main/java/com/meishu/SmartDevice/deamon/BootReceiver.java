/*
 * On boot completion, starts three services in a fixed order: OneDeamonService and
 * AudioDeamonService by explicit component, and the push service by action limited to this
 * package. start chooses startForegroundService on Android 8.0 and later and startService below
 * that. All three starts share one try, so an exception stops the starts that follow it and is
 * only logged.
 */
package com.meishu.SmartDevice.deamon;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered to this receiver is ignored.
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            Log.e("BootReceiver", "收到开机广播");
            try {
                /*启动守护服务*/
                Intent daemonIntent = new Intent();
                daemonIntent.setComponent(new ComponentName("com.meishu.SmartDevice", "com.meishu.SmartDevice.deamon.OneDeamonService"));
                start(context, daemonIntent);

                /*启动推送服务*/
                Intent pushIntent = new Intent();
                pushIntent.setAction("cn.jpush.android.intent.PushService");
                // setPackage makes the action intent explicit, because services cannot be started
                // with implicit intents from Android 5.0.
                pushIntent.setPackage("com.meishu.SmartDevice");
                start(context, pushIntent);

                /*启动音频*/
                Intent audioIntent = new Intent();
                audioIntent.setComponent(new ComponentName("com.meishu.SmartDevice", "com.meishu.SmartDevice.deamon.AudioDeamonService"));
                start(context, audioIntent);
            } catch (Exception e) {
                Log.e("BootReceiver", e.getMessage());
            }

        }
    }

    /**
     * 启动服务
     */
    private void start(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A service started this way must call startForeground soon after it starts, which
            // both daemon services do in onCreate.
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
