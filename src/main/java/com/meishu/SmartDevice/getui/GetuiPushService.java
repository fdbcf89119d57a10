/*
 * Getui's push service, extended to also start the JPush and Tencent XG services whenever it gets
 * a start command.
 */
package com.meishu.SmartDevice.getui;

import android.content.Intent;
import android.util.Log;

import com.igexin.sdk.PushService;
import com.meishu.SmartDevice.jiguang.MyJPushService;
import com.tencent.android.tpush.service.XGPushServiceV4;

public class GetuiPushService extends PushService {

    private static final String TAG = "GetuiPushService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "服务启动") ;
        // Runs on every start command, before the superclass handles the intent.
        startService(new Intent(getApplicationContext(), MyJPushService.class));
        startService(new Intent(getApplicationContext(), XGPushServiceV4.class));
        return super.onStartCommand(intent, flags, startId);
    }
}
