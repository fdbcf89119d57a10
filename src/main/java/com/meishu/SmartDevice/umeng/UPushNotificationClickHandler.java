/*
 * Handles taps on Umeng notifications. Launching the app, opening URLs and opening activities keep
 * the base behaviour, and openActivity logs the message as JSON first. Custom actions are replaced
 * by a Toast.
 */
package com.meishu.SmartDevice.umeng;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class UPushNotificationClickHandler extends UmengNotificationClickHandler {
    private static final String TAG= "UPushClickHandler";

    @Override
    public void launchApp(Context context, UMessage uMessage) {
        super.launchApp(context, uMessage);
    }

    @Override
    public void openUrl(Context context, UMessage uMessage) {
        super.openUrl(context, uMessage);

    }

    @Override
    public void openActivity(Context context, UMessage msg) {
        Log.e(TAG,new Gson().toJson(msg));
        super.openActivity(context, msg);
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        // The base implementation is not called; the raw custom payload is shown as a long Toast.
        Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
    }
}
