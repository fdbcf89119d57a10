// Stand-in for the Umeng push SDK's UmengMessageIntentReceiverService: the push channel starts it with a
// message (EXTRA_BODY, the message JSON); it hands the message to PushAgent's message handler, or to its
// click handler when EXTRA_CLICKED is set.
package com.umeng.message;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.gson.Gson;
import com.umeng.message.entity.UMessage;

public class UmengMessageIntentReceiverService extends Service {
    public static final String EXTRA_BODY = "body";
    public static final String EXTRA_CLICKED = "clicked";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_BODY)) {
            UMessage msg = new Gson().fromJson(intent.getStringExtra(EXTRA_BODY), UMessage.class);
            PushAgent agent = PushAgent.getInstance(this);
            if (intent.getBooleanExtra(EXTRA_CLICKED, false)) {
                agent.getNotificationClickHandler().handleMessage(this, msg);
            } else {
                agent.getMessageHandler().handleMessage(this, msg);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
