/*
 * Receives three broadcast actions: incoming call, heartbeat and call stop. An incoming call is
 * parsed from JSON, its receipt is reported, and it is dropped if a call screen is already on top.
 * An expired call tapped from a notification is refused with a toast. Otherwise the call is
 * claimed by roomId so each room is handled at most once per process. An expired call is then
 * marked timed out, and a fresh one launches WaitActivity and probes two seconds later whether the
 * background launch worked. Heartbeats are reported to the server, and call-stop messages go to
 * the listener set through CallStopListen.
 */
package com.meishu.SmartDevice.videoV2;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meishu.SmartDevice.util.ExceptionUtil;
import com.meishu.SmartDevice.util.HttpUtil;
import com.meishu.SmartDevice.util.PermissionUtil;
import com.umeng.message.PushAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoReceiver extends BroadcastReceiver {

    private static final String TAG = "VideoReceiver";
    public static final String intent_video_action = "com.meishu.video.MESSAGE";
    public static final String intent_heart_action = "com.meishu.heart.MESSAGE";
    public static final String intent_callStop_action = "com.meishu.callStop.MESSAGE";
    /**
     * This list is static and guarded by synchronized, so it is shared by every receiver instance.
     * Entries are only added, so a room id launches WaitActivity at most once per process.
     */
    private static List<Integer> roomIdList = new ArrayList<>();
    /**
     * Set through CallStopListen. RoomActivity registers itself here on its own receiver instance.
     */
    private CallStop callStop;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The three checks are independent, but an intent carries one action, so at most one
        // handler runs.
        if (intent_video_action.equals(intent.getAction())) {
            dealVideoMessage(context, intent);
        }

        if (intent_heart_action.equals(intent.getAction())) {
            dealHeartMessage(context, intent);
        }

        if (intent_callStop_action.equals(intent.getAction())) {
            dealCallStopMessage(context, intent);
        }
    }

    private void dealHeartMessage(Context context, Intent intent) {
        String message = intent.getStringExtra("message");
        String channel = intent.getStringExtra("channel");
        Log.e(TAG, "收到" + channel + "的心跳消息" + message);

        HeartMessage heartMessage=new Gson().fromJson(message,HeartMessage.class);

        // onReceive runs on the main thread, so the network post is moved to a new thread.
        // heartMessage is parsed beforehand and captured by the thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SharedPreferences sp = context.getSharedPreferences("meishu", Context.MODE_MULTI_PROCESS);
                    String supportBaseUrl = sp.getString("supportBaseUrl", "");
                    String url = supportBaseUrl + "/appsupport/push/recordVideoHeart";
                    Map<String, Object> map = new HashMap<>();
                    map.put("msgId", heartMessage.getMessageId());
                    map.put("receiveTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    map.put("channel", channel);

                    HttpUtil.doPost(url, map);
                } catch (Exception e) {
                    Log.e(TAG, ExceptionUtil.getExceptionDetail(e));
                }
            }
        }).start();
    }

    private void dealVideoMessage(Context context, Intent intent) {
        final String message = intent.getStringExtra("message");
        String channel = intent.getStringExtra("channel");
        String messageType = intent.getStringExtra("messageType");
        Log.e(TAG, "收到" + channel + ":" + messageType + "的音视频消息" + message);

        final CallMessage callMessage = new Gson().fromJson(message, CallMessage.class);

        // The top-activity check runs first so the receipt report can include whether a call
        // screen was already showing.
        boolean activityStarted=checkCurrentActivity(context);

        // Every incoming call is reported, including duplicates and ones later found expired.
        receiveMessage(context,callMessage,channel,activityStarted);


        if (activityStarted){
            //等待或通话界面已在最前时不再启动新界面
            return;
        }


        //判断消息是否过期
        boolean isOutTime = false;
        // noticeTime is parsed as "yyyyMMdd HH:mm:ss". Example: a notice stamped 10:00:00 and read
        // at 10:01:05 on the same day is 65000 ms old, over 60000, so it is expired. If parsing
        // throws, isOutTime stays false and the message is treated as fresh.
        try {
            SimpleDateFormat smp = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
            Calendar ca = Calendar.getInstance();
            ca.setTime(smp.parse(callMessage.getNoticeTime()));
            if (System.currentTimeMillis() - ca.getTimeInMillis() > 60 * 1000) {
                Log.e(TAG, "该通知已过期");
                isOutTime = true;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        // An expired message of type "notify" returns here, before its roomId is recorded.
        if (isOutTime && "notify".equals(messageType)) {
            Log.e(TAG, "用户点击通知栏,该消息已超时");
            Toast.makeText(context, "用户已挂断,接听超时了", Toast.LENGTH_LONG).show();
            return;
        }

        // Deduplication runs before the timeout branch, so an expired message still claims its
        // roomId. A later fresh message for that room is then ignored.
        synchronized (roomIdList) {
            if (roomIdList.contains(callMessage.getRoomId())) {
                return;
            } else {
                roomIdList.add(callMessage.getRoomId());
            }
        }

        if (isOutTime) {
            PermissionUtil.setNotificationTimeOut(context, callMessage.getRoomId());
            return;
        } else {
            //启动一个activity
            Intent wait = new Intent(context, WaitActivity.class);
            // NEW_TASK is required because the receiver's context is not an Activity.
            wait.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // WaitActivity receives the raw JSON string, not the parsed CallMessage.
            wait.putExtra("params", intent.getStringExtra("message"));
            context.startActivity(wait);

            //2秒后根据WaitActivity是否在最前校验后台弹出界面权限
            new Thread(new Runnable() {
                // This field hides the outer context. setContext fills it before start(), since
                // run reads it.
                private Context context;

                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
                        if (tasks != null && tasks.size() > 0) {
                            ComponentName topActivity = tasks.get(0).topActivity;
                            if (!WaitActivity.class.getName().equals(topActivity.getClassName())) {
                                SharedPreferences preferences = context.getSharedPreferences("meishu", Context.MODE_MULTI_PROCESS);
                                long calltime = preferences.getLong("callTime", 0);
                                if ((System.currentTimeMillis() - calltime) > 25000) {
                                    PermissionUtil.setBackOpenPermision(context, false);
                                    Log.e(TAG, "后台弹出界面权限没有开启");
                                }
                            } else {
                                PermissionUtil.setBackOpenPermision(context, true);
                                Log.e(TAG, "后台弹出界面权限已开启");
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                }

                /**
                 * 设置Context对象
                 */
                public Runnable setContext(Context context) {
                    this.context = context;
                    return this;
                }
            }.setContext(context)).start();
        }
    }

    /**
     * The roomId comes from its own string extra and is passed on unparsed.
     */
    private void dealCallStopMessage(Context context, Intent intent) {
        String callStopMessage = intent.getStringExtra("message");
        String channel = intent.getStringExtra("channel");
        String roomId = intent.getStringExtra("roomId");
        Log.e(TAG, "收到" + channel + "的房间号为" + roomId + "的挂断消息" + callStopMessage);

        // The call goes to whatever CallStopListen last registered on this instance.
        callStop.callStop(roomId);
    }

    public void CallStopListen(CallStop callStop) {
        this.callStop = callStop;
    }

    public interface CallStop {
        void callStop(String roomId);
    }


    /**
     * Compares the top task's class name with the two call screens. Any exception, such as an
     * empty task list, yields false, so a new launch proceeds.
     */
    private boolean checkCurrentActivity(Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
            ComponentName topActivity = tasks.get(0).topActivity;
            if ("com.meishu.SmartDevice.videoV2.WaitActivity".equals(topActivity.getClassName())) {
                return true;
            }

            if ("com.meishu.SmartDevice.videoV2.RoomActivity".equals(topActivity.getClassName())) {
                return true;
            }
        }catch (Exception e){

        }
        return false;
    }


    /**
     * Posts the receipt in the background. umengToken is added only when the channel is "umeng".
     * activityStarted tells the server whether the launch was skipped.
     */
    private void receiveMessage(Context context,CallMessage message,String channel,boolean activityStarted){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SharedPreferences sp = context.getSharedPreferences("meishu", Context.MODE_MULTI_PROCESS);
                    String supportBaseUrl = sp.getString("supportBaseUrl", "");
                    String url = supportBaseUrl + "/appsupport/push/recordVideoMessageReceiveInfo";
                    Map<String, Object> map = new HashMap<>();
                    map.put("msgId",message.getMessageId());
                    map.put("receiveTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    map.put("channel", channel);
                    if("umeng".equals(channel)){
                        map.put("umengToken", PushAgent.getInstance(context).getRegistrationId());
                    }
                    map.put("activityStarted",activityStarted);
                    HttpUtil.doPost(url, map);
                } catch (Exception e) {
                    Log.e(TAG, ExceptionUtil.getExceptionDetail(e));
                }
            }
        }).start();
    }
}
