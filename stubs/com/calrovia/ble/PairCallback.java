// Stand-in for the wristband SDK's pairing callback (com.calrovia.ble.PairCallback); subclasses override.
package com.calrovia.ble;

import com.calrovia.ble.bean.LsDeviceInfo;

public class PairCallback {
    public void onPairResults(LsDeviceInfo deviceInfo, int status) {
    }

    public void onUnbindResults(LsDeviceInfo lsDeviceInfo, int i) {
    }
}
