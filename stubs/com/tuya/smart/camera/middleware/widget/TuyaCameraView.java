// Stand-in for the Tuya IPC camera SDK: camera video view (a plain View).
package com.tuya.smart.camera.middleware.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TuyaCameraView extends View {
    private AbsVideoViewCallback callback;

    public TuyaCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewCallback(AbsVideoViewCallback callback) {
        this.callback = callback;
    }

    /** The view itself is the render target handed to the callback. */
    public void createVideoView(int p2pType) {
        if (callback != null) {
            callback.onCreated(this);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
