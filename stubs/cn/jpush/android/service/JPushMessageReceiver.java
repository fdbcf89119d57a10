// Stand-in for the JPush SDK's JPushMessageReceiver: the broadcast the push channel sends (action
// ACTION_RECEIVE) becomes onMessage for a custom message or onNotifyMessageOpened for a tapped notification.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    /** Extra holding a custom message's text. */
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    /** Extra holding the extras of a notification the user tapped. */
    public static final String EXTRA_OPENED_EXTRAS = "cn.jpush.android.OPENED_EXTRAS";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_RECEIVE.equals(intent.getAction())) {
            return;
        }
        if (intent.hasExtra(EXTRA_MESSAGE)) {
            onMessage(context, new CustomMessage(intent.getStringExtra(EXTRA_MESSAGE)));
        }
        if (intent.hasExtra(EXTRA_OPENED_EXTRAS)) {
            onNotifyMessageOpened(context, new NotificationMessage(intent.getStringExtra(EXTRA_OPENED_EXTRAS)));
        }
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
    }
}
