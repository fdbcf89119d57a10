// Stand-in for the Tuya IPC camera SDK: video view callback base.
package com.tuya.smart.camera.middleware.widget;

public abstract class AbsVideoViewCallback {
    public void onCreated(Object view) {
    }
}
