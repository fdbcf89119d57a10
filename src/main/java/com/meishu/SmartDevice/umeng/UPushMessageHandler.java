/*
 * Handles Umeng push callbacks in two ways. It builds a custom-layout notification when a message
 * asks for builder_id 1. It also turns custom messages into app-internal broadcasts, chosen by the
 * "type" field of their JSON payload. Each broadcast carries the raw custom JSON as "message" and
 * "umeng" as "channel", and is restricted to the app's own package.
 */
package com.meishu.SmartDevice.umeng;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.meishu.SmartDevice.R;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class UPushMessageHandler extends UmengMessageHandler{
    private static final String TAG= "UPushMessageHandler";

    /**
     * 自定义通知样式
     */
    @Override
    public Notification getNotification(Context context, UMessage uMessage){
        Log.e(TAG,new Gson().toJson(uMessage));
        // builder_id 1 inflates the notification_view layout; any other id falls back to the base
        // class's default notification.
        switch (uMessage.builder_id) {
            case 1:
                Notification.Builder builder = new Notification.Builder(context);

                RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
                        R.layout.notification_view);
                myNotificationView.setTextViewText(R.id.notification_title, uMessage.title);
                myNotificationView.setTextViewText(R.id.notification_text, uMessage.text);
                // The large icon bitmap and small icon resource id come from helpers inherited
                // from UmengMessageHandler.
                myNotificationView.setImageViewBitmap(R.id.notification_large_icon,
                        getLargeIcon(context, uMessage));
                myNotificationView.setImageViewResource(R.id.notification_small_icon,
                        getSmallIconId(context, uMessage));
                // setContent makes the RemoteViews the notification's content view, and
                // setAutoCancel removes the notification when the user taps it.
                builder.setContent(myNotificationView)
                        .setSmallIcon(getSmallIconId(context, uMessage))
                        .setTicker(uMessage.ticker)
                        .setAutoCancel(true);

                return builder.build();

            default:
                //其他builder_id使用默认样式
                return super.getNotification(context, uMessage);
        }
    }



    @Override
    public void dealWithCustomMessage(final Context context, final UMessage msg){
        Log.e(TAG,new Gson().toJson(msg));
        try {
            // A payload that is not valid JSON throws here and lands in the catch below, so no
            // broadcast is sent.
            JSONObject data=new JSONObject(msg.custom);
            // 自定义消息的自定义内容

            if(data.has("type")){
                String type = data.getString("type");
                // The types are tested with separate ifs on the same string, so at most one
                // matches; an unrecognized type sends nothing.
                if ("call".equals(type)) {
                    // 语音呼叫 发送广播
                    Intent intent = new Intent("com.meishu.video.MESSAGE");
                    intent.putExtra("message", msg.custom);
                    intent.putExtra("channel","umeng");
                    // setPackage limits delivery to receivers inside that package.
                    intent.setPackage("com.meishu.SmartDevice");
                    context.sendBroadcast(intent);

                }
                if ("heart".equals(type)) {

                    Intent intent = new Intent("com.meishu.heart.MESSAGE");
                    intent.putExtra("message", msg.custom);
                    intent.putExtra("channel","umeng");
                    intent.setPackage("com.meishu.SmartDevice");
                    context.sendBroadcast(intent);
                }

                if ("callStop".equals(type)){
                    // getString throws when roomId is absent, so a callStop message without roomId
                    // is dropped by the catch. Example: {"type":"callStop","roomId":"12"}
                    // broadcasts with roomId extra "12".
                    String roomId=data.getString("roomId");

                    Intent intent = new Intent("com.meishu.callStop.MESSAGE");
                    intent.putExtra("message", msg.custom);
                    intent.putExtra("channel","umeng");
                    intent.putExtra("roomId", roomId);
                    intent.setPackage("com.meishu.SmartDevice");
                    context.sendBroadcast(intent);
                }

            }else {
                Log.d(TAG,"type is null");
            }


        }catch (Exception e){
            Log.e(TAG,e.getMessage());
        }
    }
}
