/*
 * Logs the action of every broadcast that reaches it and does nothing else.
 */
package com.meishu.SmartDevice.deamon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UserPresentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("meishu", "收到通知" + intent.getAction());
    }
}
