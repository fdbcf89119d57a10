/*
 * Sends door-access HTTP requests: notices that a video call was joined or hung up, and an
 * open-door command. Each public method reads its endpoint URL and token (and the userId for
 * opening) from the "meishu" shared preferences, which DoorModule writes. It then posts a JSON
 * body with OkHttp on a new thread, so the caller never blocks. init(context) must run before any
 * send, because only the instance it creates holds a context. openDoor reports the outcome with
 * Toasts and, on success, sends what=1 to an optional Handler.
 */
package com.meishu.SmartDevice.door;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class Door {
    /**
     * Replaced by every init call; getInstance creates a context-less instance only when none
     * exists yet.
     */
    private static Door door;
    private Context context;
    private static final String TAG = "DOOR";

    private Door(Context context) {
        this.context = context;
    }

    public static Door getInstance() {
        if (door == null) {
            door = new Door();
        }
        return door;
    }

    private Door() {
    }

    public void init(Context context) {
        door = new Door(context);
    }

    public void sendCallDownNotice(String sid, Integer callRoomId) {
        // A key that was never set gives an empty URL. Request.Builder.url then throws inside the
        // try, and the error is only logged.
        String url = context.getSharedPreferences("meishu", Context.MODE_MULTI_PROCESS).getString("closeVedioCall", "");
        String token = context.getSharedPreferences("meishu", Context.MODE_MULTI_PROCESS).getString("token", "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // prepare() lets this worker thread create Toasts; this notice shows none, so its
                // looper is quit in finally and loop() returns, letting the thread end.
                Looper.prepare();//启用此线程的Looper
                try {

                    OkHttpClient client = new OkHttpClient();
                    JSONObject json = new JSONObject();
                    // The body is {"callRoomId":…, "sid":…}. org.json drops a key whose value is
                    // null, so a null callRoomId leaves it out.
                    json.put("callRoomId", callRoomId);
                    json.put("sid", sid);
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8")
                            , json.toString());

                    Request request = new Request.Builder().post(requestBody)
                            .addHeader("Accept", "application/json")
                            .addHeader("Content-Type", "application/json")
                            .addHeader("Authorization", token)
                            .url(url).build();
                    // execute is synchronous, which is why it runs on this worker thread; network
                    // access on the main thread would throw.
                    Response resp = client.newCall(request).execute();
                    // The body is logged whatever the HTTP status is.
                    String resp_str = resp.body().string();
                    Log.e(TAG, "发送视频挂断通知结果为:" + resp_str);
                } catch (Exception e) {
                    Log.e(TAG, "发送视频挂断通知失败" + e.getMessage());
                } finally {
                    Looper.myLooper().quitSafely();// no toast is shown here, so loop() returns at once
                    Looper.loop();//启动消息循环
                }
            }
        }).start();
    }

    public void openDoor(String sid, String houseId, String openType) {
        // Without a handler, the result is reported only by Toast.
        openDoor(sid, houseId, openType, null);
    }

    public void openDoor(String sid, String houseId, String openType, Handler handler) {
        // The preferences are read on the caller's thread before the worker starts, and the worker
        // captures these values.
        String url = context.getSharedPreferences("meishu", Context.MODE_MULTI_PROCESS).getString("openDoorUrl", "");
        String token = context.getSharedPreferences("meishu", Context.MODE_MULTI_PROCESS).getString("token", "");
        String userId = context.getSharedPreferences("meishu", Context.MODE_MULTI_PROCESS).getString("userId", "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();//启用此线程的Looper
                try {
                    Log.d(TAG, "userId:" + userId);
                    Log.d(TAG, "sid:" + sid);
                    Log.d(TAG, "url:" + url);
                    Log.d(TAG, "houseId:" + houseId);
                    OkHttpClient client = new OkHttpClient();
                    JSONObject json = new JSONObject();
                    json.put("userId", userId);
                    json.put("sid", sid);
                    json.put("houseId", houseId);
                    json.put("openType", openType);
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8")
                            , json.toString());

                    Request request = new Request.Builder().post(requestBody)
                            .addHeader("Accept", "application/json")
                            .addHeader("Content-Type", "application/json")
                            .addHeader("Authorization", token)
                            .url(url).build();
                    Response resp = client.newCall(request).execute();
                    String resp_str = resp.body().string();
                    JSONObject resultJson = new JSONObject(resp_str);
                    // Success means the JSON field "code" equals 0. A body that is not JSON or has
                    // no "code" throws JSONException and ends in the catch, which shows the
                    // failure Toast.
                    if (resultJson.getInt("code") == 0) {
                        Toast.makeText(context, "开门成功", Toast.LENGTH_LONG).show();
                        if (null != handler) {
                            // Only success is sent to the handler; on failure it gets no message.
                            Message message = new Message();
                            message.what = 1;//成功
                            handler.sendMessage(message);
                        }
                    } else {
                        Log.e(TAG, "开门失败" + resp_str);
                        Toast.makeText(context, "开门失败", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    // Wraps the failure Toast so that an error while showing it is only printed.
                    try {
                        Log.e(TAG, "开门失败" + e.getMessage());
                        Toast.makeText(context, "开门失败", Toast.LENGTH_LONG).show();
                    } catch (Exception e1) {
                        System.out.println(e1.getMessage());
                    }
                } finally {
                    // Runs this thread's message queue, which the Toasts created on this thread
                    // need in order to be shown and later hidden.
                    Looper.loop();//启动消息循环
                }
            }
        }).start();
    }

    public void sendCallUpNotice(String sid, Integer callRoomId) {
        String url = context.getSharedPreferences("meishu", Context.MODE_MULTI_PROCESS).getString("noticeJoinVedioCall", "");
        String token = context.getSharedPreferences("meishu", Context.MODE_MULTI_PROCESS).getString("token", "");
        Log.e(TAG, "发送视频url为:" + url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();//启用此线程的Looper
                try {

                    OkHttpClient client = new OkHttpClient();
                    JSONObject json = new JSONObject();
                    // This notice uses the key "roomId", while the hang-up notice uses
                    // "callRoomId".
                    json.put("roomId", callRoomId);
                    json.put("sid", sid);
                    Log.e(TAG, "发送视频参数为:" + json.toString());
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8")
                            , json.toString());

                    Request request = new Request.Builder().post(requestBody)
                            .addHeader("Accept", "application/json")
                            .addHeader("Content-Type", "application/json")
                            .addHeader("Authorization", token)
                            .url(url).build();
                    Response resp = client.newCall(request).execute();
                    String resp_str = resp.body().string();
                    Log.e(TAG, "发送视频通知结果为:" + resp_str);
                } catch (Exception e) {
                    Log.e(TAG, "发送视频通知失败" + e.getMessage());
                } finally {
                    Looper.myLooper().quitSafely();// no toast is shown here, so loop() returns at once
                    Looper.loop();//启动消息循环
                }
            }
        }).start();
    }


}
