// Stand-in for the Tuya IPC camera SDK: camera SDK entry. Cameras are the devices of the signed-in user's homes in
// the in-memory Tuya cloud (TuyaHomeSdk); one is low-power when its device record says so.
package com.tuya.smart.android.camera.sdk;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class TuyaIPCSdk {
    public static CameraInstance getCameraInstance() {
        return new CameraInstance();
    }

    /** The device with this id in the signed-in user's homes, or null. */
    public static DeviceBean device(String devId) {
        DeviceBean[] found = {null};
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                for (HomeBean home : homeBeans) {
                    for (DeviceBean device : home.getDeviceList()) {
                        if (device.getDevId().equals(devId)) {
                            found[0] = device;
                        }
                    }
                }
            }

            @Override
            public void onError(String errorCode, String error) {
            }
        });
        return found[0];
    }

    public static class CameraInstance {
        public boolean isLowPowerDevice(String devId) {
            DeviceBean device = device(devId);
            return device != null && device.isLowPower();
        }
    }
}
