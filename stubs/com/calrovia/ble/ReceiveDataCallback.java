// Stand-in for the wristband SDK's measured data callback (com.calrovia.ble.ReceiveDataCallback); subclasses override.
package com.calrovia.ble;

import com.calrovia.ble.bean.constant.PacketProfile;

public class ReceiveDataCallback {
    public void onReceivePedometerMeasureData(Object object, PacketProfile customProfile, String sourceData) {
    }
}
