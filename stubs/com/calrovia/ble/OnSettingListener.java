// Stand-in for the wristband SDK's setting result listener (com.calrovia.ble.OnSettingListener); subclasses override.
package com.calrovia.ble;

public class OnSettingListener {
    public void onSuccess(String code) {
    }

    public void onFailure(int code) {
    }
}
