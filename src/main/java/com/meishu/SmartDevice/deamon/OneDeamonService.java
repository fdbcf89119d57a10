/*
 * A foreground service that keeps a 1x1 pixel view with empty text added to the window manager as
 * an overlay for as long as the service lives. onCreate promotes the service to the foreground,
 * onStartCommand adds the view, and onDestroy removes it. guideView records whether the add
 * succeeded. If addView throws, the error is logged and the next start command tries again.
 */
package com.meishu.SmartDevice.deamon;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.meishu.SmartDevice.R;

public class OneDeamonService extends Service {
    /**
     * Non-null only after addView succeeded; onDestroy uses it to know whether there is a view to
     * remove.
     */
    private TextView guideView;

    public OneDeamonService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // BootReceiver starts this service with startForegroundService from Android 8.0, so it must go
        // to the foreground too; it shows the same notification (id, channel and text) as AudioDeamonService.
        AudioDeamonService.createChannel(this);
        startForeground(6537, new NotificationCompat.Builder(this, "deamon").setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Ina_Service").setContentText("Service is Running!").build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command, including sticky restarts; the view is added once per service.
        if (guideView == null) {
            showGuid();
        }
        // After the system kills the service, it recreates it and the view is added again.
        return START_STICKY;
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // The view is removed through the same application-context window manager that added it.
        if (guideView != null) {
            ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).removeView(guideView);
        }
        super.onDestroy();
    }

    /**
     * 常驻引导
     */
    private void showGuid() {
        try {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            // TYPE_APPLICATION_OVERLAY exists from Android 8.0; earlier versions take TYPE_PHONE.
            params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            params.format = PixelFormat.RGBA_8888;
            // The window never takes key focus, so input goes to the windows behind it.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // Anchored at the top-left corner, 30 pixels in from each edge, and only one pixel
            // wide and one pixel high.
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.x = 30;
            params.y = 30;
            params.width = 1;
            params.height = 1;
            TextView appTv = new TextView(getApplicationContext());
            appTv.setText("");
            appTv.setTextColor(Color.RED);
            windowManager.addView(appTv, params);
            guideView = appTv;
        } catch (Exception e) {
            Log.e("ContentValues", e.getMessage());
        }
    }
}
