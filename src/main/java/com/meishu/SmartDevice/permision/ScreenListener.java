/*
 * Turns the system screen-on, screen-off and user-present broadcasts into calls on a
 * ScreenStateListener. Each call to begin registers a new anonymous receiver on the stored
 * context, so calling it twice delivers each event twice.
 */
package com.meishu.SmartDevice.permision;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Forwards the screen on / off and user present (unlocked) broadcasts to a listener.
 */
public class ScreenListener {
    private final Context context;

    public ScreenListener(Context context) {
        this.context = context;
    }

    public void begin(final ScreenStateListener listener) {
        // One filter holds all three actions, so a single receiver gets them all and onReceive
        // sorts them by action string.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Actions are compared with constant.equals(action), so an intent with a null
                // action matches no branch and is ignored.
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    // The listener gets the context that onReceive is handed, not the one stored
                    // in this object.
                    listener.onScreenOn(context);
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    listener.onScreenOff(context);
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    listener.onUserPresent(context);
                }
            }
        }, filter);
    }

    /**
     * When registerReceiver gets no handler, these callbacks run on the main thread.
     */
    public interface ScreenStateListener {
        void onScreenOn(Context context);

        void onScreenOff(Context context);

        void onUserPresent(Context context);
    }
}
