// Stand-in for the HiFlying smartlink sniffer linker (com.hiflying.smartlink.v3.SnifferSmartLinker): a device stand-in.
// A run puts scales waiting for set-up on a network (putScale); start links the one waiting on that SSID with that
// password (onLinked, then onCompleted), else reports onTimeOut after the timeout period, on the main looper.
package com.hiflying.smartlink.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;

import java.util.ArrayList;
import java.util.List;

public class SnifferSmartLinker implements ISmartLinker {
    private static SnifferSmartLinker instance;
    private static final List<String[]> waiting = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnSmartLinkListener listener;
    private int timeoutPeriod;

    public static synchronized SnifferSmartLinker getInstance() {
        if (instance == null) {
            instance = new SnifferSmartLinker();
        }
        return instance;
    }

    /** A scale with this MAC waits for set-up within reach of the network ssid, whose password is password. */
    public static void putScale(String ssid, String password, String mac) {
        waiting.add(new String[]{ssid, password, mac});
    }

    @Override
    public void setOnSmartLinkListener(OnSmartLinkListener listener) {
        this.listener = listener;
    }

    @Override
    public void setTimeoutPeriod(int millis) {
        timeoutPeriod = millis;
    }

    @Override
    public void start(Context context, String password, String ssid) {
        stop();
        OnSmartLinkListener target = listener;
        for (String[] scale : waiting) {
            if (scale[0].equals(ssid) && scale[1].equals(password)) {
                waiting.remove(scale);
                SmartLinkedModule module = new SmartLinkedModule(scale[2], ssid);
                handler.post(() -> {
                    target.onLinked(module);
                    target.onCompleted();
                });
                return;
            }
        }
        handler.postDelayed(target::onTimeOut, timeoutPeriod);
    }

    @Override
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
