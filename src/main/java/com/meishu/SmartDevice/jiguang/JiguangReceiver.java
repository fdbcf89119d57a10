/*
 * Receives JPush messages and turns them into the same app broadcasts as the Getui path, tagged
 * with channel "jiguang". onMessage routes custom messages by their JSON "type" to call, heart or
 * callStop broadcasts. onNotifyMessageOpened runs when a notification is tapped: for a "call" it
 * fetches the full call record from the support server by msgId and broadcasts it marked as
 * "notify". The server base URL is read from the "meishu" shared preferences.
 */
package com.meishu.SmartDevice.jiguang;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meishu.SmartDevice.util.BaseResp;
import com.meishu.SmartDevice.util.HttpUtil;
import com.meishu.SmartDevice.videoV2.CallMessage;
import com.qq.e.comm.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JiguangReceiver extends JPushMessageReceiver {
    private static final String TAG = "Meishu:JIGUANG-Example";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "极光收到消息" + customMessage.message);
        try {
            JSONObject json = new JSONObject(customMessage.message);
            Log.d(TAG,json.toString());
            // Returning here also skips super.onMessage at the end.
            if (!json.has("type")) {
                Log.d(TAG,"type is null");
                return;
            }
            String type = json.getString("type");
            if("call".equals(type)) {
                Intent intent = new Intent("com.meishu.video.MESSAGE");
                intent.putExtra("message", customMessage.message);
                intent.putExtra("channel", "jiguang");
                intent.setPackage("com.meishu.SmartDevice");
                context.sendBroadcast(intent);
                Log.e(TAG, "发送音视频广播成功");
            }
            if("heart".equals(type)) {
                Intent intent = new Intent("com.meishu.heart.MESSAGE");
                intent.putExtra("message", customMessage.message);
                intent.putExtra("channel", "jiguang");
                intent.setPackage("com.meishu.SmartDevice");
                context.sendBroadcast(intent);
            }
            if("callStop".equals(type)) {
                // A callStop without "roomId" throws here and is logged, and no broadcast is sent.
                String roomId = json.getString("roomId");
                Intent intent = new Intent("com.meishu.callStop.MESSAGE");
                intent.putExtra("message", customMessage.message);
                intent.putExtra("channel", "jiguang");
                intent.putExtra("roomId",roomId);
                intent.setPackage("com.meishu.SmartDevice");
                context.sendBroadcast(intent);
            }
        }catch (Exception e){
            Log.e(TAG, e.getMessage());
        }
        // Reached after the dispatch, or after a caught exception; not reached when "type" is
        // missing.
        super.onMessage(context, customMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
        Log.e(TAG, "极光收到通知栏" + notificationMessage.notificationExtras);
        // Taps on notifications with no extras are ignored.
        if(StringUtil.isEmpty(notificationMessage.notificationExtras)){
            return;
        }

        try {
            JSONObject json = new JSONObject(notificationMessage.notificationExtras);
            if (!json.has("type")) {
                return ;
            }
            String type = json.getString("type");
            if("call".equals(type)) {
                // MODE_MULTI_PROCESS is used so the value written by the app's other processes is
                // read. If "supportBaseUrl" is unset it defaults to "", which leaves just the
                // path.
                SharedPreferences sharedPreferences = context.getSharedPreferences("meishu", Context.MODE_MULTI_PROCESS);
                String supportBaseUrl = sharedPreferences.getString("supportBaseUrl","");
                String url = supportBaseUrl + "/appsupport/push/getVideoCallMessage";
                Map<String,Object> params = new HashMap<>();
                // A missing "msgId" throws JSONException, caught below, so nothing is fetched.
                params.put("msgId", json.getString("msgId"));
                BaseResp<CallMessage> resp = HttpUtil
                        .doGet(url,params,new TypeToken<BaseResp<CallMessage>>() {}.getType());
                Log.e(TAG, "从服务器获取到消息内容为" + new Gson().toJson(resp));
                // No call data means no broadcast.
                if(resp.getData() == null){
                    return ;
                }
                Intent intent = new Intent("com.meishu.video.MESSAGE");
                // Unlike onMessage, the extra holds the server's CallMessage re-serialized as
                // JSON, not the push text. "messageType" of "notify" marks this source.
                intent.putExtra("message", new Gson().toJson(resp.getData()));
                intent.putExtra("channel", "jiguang");
                intent.setPackage("com.meishu.SmartDevice");
                intent.putExtra("messageType","notify");
                context.sendBroadcast(intent);
                Log.e(TAG, "发送音视频广播成功");
            }
        }catch (Exception e){
            Log.e(TAG, e.getMessage());
        }

    }
}
