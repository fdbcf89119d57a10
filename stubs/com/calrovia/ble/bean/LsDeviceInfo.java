// Stand-in for the wristband SDK's device record (com.calrovia.ble.bean.LsDeviceInfo): MAC, kind, serial and pair status.
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.DeviceType;

public class LsDeviceInfo {
    private String macAddress;
    private String deviceSn;
    private DeviceType deviceType;
    private int pairStatus;

    /** pairStatus 0: paired with this phone; anything else: not paired yet. */
    public LsDeviceInfo(String macAddress, DeviceType deviceType, int pairStatus) {
        this.macAddress = macAddress;
        this.deviceSn = macAddress.replace(":", "");
        this.deviceType = deviceType;
        this.pairStatus = pairStatus;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public int getPairStatus() {
        return pairStatus;
    }

    public void setPairStatus(int pairStatus) {
        this.pairStatus = pairStatus;
    }
}
