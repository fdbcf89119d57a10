// Stand-in for the wristband SDK's search callback (com.calrovia.ble.SearchCallback); subclasses override.
package com.calrovia.ble;

import android.bluetooth.BluetoothDevice;

import com.calrovia.ble.bean.LsDeviceInfo;

public class SearchCallback {
    public void onSearchResults(LsDeviceInfo lsDeviceInfo) {
    }

    public void onSystemConnectedDevice(String broadcastId, String macAddress) {
    }

    public void onSystemBindedDevice(BluetoothDevice bluetoothDevice) {
    }
}
