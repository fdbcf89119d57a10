// Stand-in for the Tuya IPC camera SDK: camera device control (wake).
package com.tuyasmart.camera.devicecontrol;

public class TuyaCameraDeviceControlSDK {
    public static DeviceControl getCameraDeviceInstance(String devId) {
        return new DeviceControl();
    }

    public static class DeviceControl {
        public void wirelessWake(String localKey, String devId) {
        }
    }
}
