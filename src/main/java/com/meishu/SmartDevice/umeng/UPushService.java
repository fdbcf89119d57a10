/*
 * Umeng's intent receiver service that also starts the JPush and Tencent XG push services. It then
 * hands each start command to the base class.
 */
package com.meishu.SmartDevice.umeng;

import android.content.Intent;
import android.util.Log;

import com.meishu.SmartDevice.jiguang.MyJPushService;
import com.tencent.android.tpush.service.XGPushServiceV4;
import com.umeng.message.UmengMessageIntentReceiverService;

public class UPushService extends UmengMessageIntentReceiverService {
    private static final String TAG="UPushService";
    @Override
    public void onCreate() {
        Log.e(TAG,"服务启动onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 同时启动极光和信鸽推送服务
        Log.e(TAG,"服务启动");
        // onStartCommand runs on every startService call, so both extra services are requested
        // again each time, before the base class handles the intent.
        startService(new Intent(getApplicationContext(),MyJPushService.class));
        startService(new Intent(getApplicationContext(), XGPushServiceV4.class));
        return super.onStartCommand(intent, flags, startId);
    }
}
