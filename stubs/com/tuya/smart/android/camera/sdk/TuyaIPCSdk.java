// Stand-in for the Tuya IPC camera SDK: camera SDK entry (low-power query).
package com.tuya.smart.android.camera.sdk;

public class TuyaIPCSdk {
    public static CameraInstance getCameraInstance() {
        return new CameraInstance();
    }

    public static class CameraInstance {
        /** No paired camera here sleeps on battery. */
        public boolean isLowPowerDevice(String devId) {
            return false;
        }
    }
}
