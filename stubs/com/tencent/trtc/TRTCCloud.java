// Stand-in for the TRTC SDK's TRTCCloud: a local room with no media. enterRoom reports onEnterRoom on the
// main thread; a run plays the remote side with remoteUserEnter / remoteUserExit.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

public class TRTCCloud {
    private static final String TAG = "TRTCCloud";
    private static TRTCCloud instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams params;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public static String getSDKVersion() {
        return "stand-in";
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
    }

    public void stopBGM() {
    }

    public void setAudioRoute(int route) {
    }

    public void setPriorRemoteVideoStreamType(int streamType) {
    }

    public void startLocalAudio() {
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        this.params = params;
        long start = SystemClock.elapsedRealtime();
        Log.i(TAG, "enterRoom " + params.roomId + " as " + params.userId);
        main.post(() -> {
            if (listener != null && this.params == params) {
                listener.onEnterRoom(SystemClock.elapsedRealtime() - start);
            }
        });
    }

    public void exitRoom() {
        if (params != null) {
            Log.i(TAG, "exitRoom " + params.roomId);
        }
        params = null;
        remoteViews.clear();
    }

    public void setRemoteViewFillMode(String userId, int mode) {
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        remoteViews.put(userId, view);
    }

    /** The room this client is in, or -1 outside a room. */
    public int getRoomId() {
        return params == null ? -1 : params.roomId;
    }

    public TXCloudVideoView getRemoteView(String userId) {
        return remoteViews.get(userId);
    }

    /** The remote side joins the room (on the main thread), with or without audio. */
    public void remoteUserEnter(String userId, boolean audio) {
        if (params == null || listener == null) {
            return;
        }
        listener.onUserEnter(userId);
        if (audio) {
            listener.onUserAudioAvailable(userId, true);
        }
    }

    /** The remote side leaves the room (on the main thread). */
    public void remoteUserExit(String userId, int reason) {
        if (params == null || listener == null) {
            return;
        }
        remoteViews.remove(userId);
        listener.onUserExit(userId, reason);
    }
}
