/*
 * Handles Getui push callbacks, but only pass-through message data is acted on; every other
 * callback just logs. The payload bytes are turned into a string, parsed as JSON and routed by its
 * "type" field. Each route sends an app-scoped broadcast carrying the raw text and channel
 * "getui". JiguangReceiver sends the same broadcasts, so receivers treat both push providers alike
 * and tell them apart by channel.
 */
package com.meishu.SmartDevice.getui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.json.JSONObject;

public class GetuiIntentService extends GTIntentService {

    private static final String TAG = "Getui";



    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.e(TAG, "onReceiveServicePid");
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e(TAG, "onReceiveClientId");

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        Log.e(TAG, "onReceiveMessageData");
        byte[] payload = msg.getPayload();
        // Decodes with the platform default charset, so payloads must be encoded to match it.
        String data = new String(payload);
        Log.e(TAG, "收到个推信息" + data);
        try {
            JSONObject json = new JSONObject(data);
            Log.d(TAG,json.toString());
            // A message without "type" is dropped with no broadcast.
            if (!json.has("type")) {
                Log.d(TAG,"type is null");
                return;
            }
            String type = json.getString("type");
            // The checks are separate ifs, but they compare one string, so at most one branch
            // runs; unknown types fall through silently.
            if("call".equals(type)) {
                Intent intent = new Intent("com.meishu.video.MESSAGE");
                intent.putExtra("message", data);
                intent.putExtra("channel", "getui");
                // setPackage limits delivery to receivers inside this app's package.
                intent.setPackage("com.meishu.SmartDevice");
                context.sendBroadcast(intent);
                Log.e(TAG, "发送音视频广播成功");
            }
            if("heart".equals(type)) {
                Intent intent = new Intent("com.meishu.heart.MESSAGE");
                intent.putExtra("message", data);
                intent.putExtra("channel", "getui");
                intent.setPackage("com.meishu.SmartDevice");
                context.sendBroadcast(intent);
            }
            if("callStop".equals(type)) {
                // getString throws JSONException when "roomId" is absent; the catch below then
                // logs it and no callStop broadcast is sent.
                String roomId = json.getString("roomId");
                Intent intent = new Intent("com.meishu.callStop.MESSAGE");
                intent.putExtra("message", data);
                intent.putExtra("channel", "getui");
                intent.putExtra("roomId",roomId);
                intent.setPackage("com.meishu.SmartDevice");
                context.sendBroadcast(intent);
            }
        }catch (Exception e){
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.e(TAG, "onReceiveOnlineState");
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.e(TAG, "onReceiveCommandResult");
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        Log.e(TAG, "onNotificationMessageArrived");
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        Log.e(TAG, "onNotificationMessageClicked");
    }
}
