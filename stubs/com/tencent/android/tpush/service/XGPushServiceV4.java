// Stand-in for the XG (Tencent) push SDK's XGPushServiceV4: the push service the app keeps started.
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XGPushServiceV4 extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
