// Stand-in for the Tuya IPC camera SDK: camera device control. wirelessWake wakes a low-power camera of the
// in-memory cloud when the local key is the camera's own; P2P sessions connect to a low-power camera only once woken.
package com.tuyasmart.camera.devicecontrol;

import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashSet;
import java.util.Set;

public class TuyaCameraDeviceControlSDK {
    private static final Set<String> awake = new HashSet<>();

    public static DeviceControl getCameraDeviceInstance(String devId) {
        return new DeviceControl();
    }

    public static boolean isAwake(String devId) {
        return awake.contains(devId);
    }

    public static class DeviceControl {
        public void wirelessWake(String localKey, String devId) {
            DeviceBean device = TuyaIPCSdk.device(devId);
            if (device != null && device.getLocalKey().equals(localKey)) {
                awake.add(devId);
            }
        }
    }
}
