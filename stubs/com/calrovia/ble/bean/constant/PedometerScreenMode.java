// Stand-in for the wristband SDK's screen orientations (com.calrovia.ble.bean.constant.PedometerScreenMode).
package com.calrovia.ble.bean.constant;

public enum PedometerScreenMode {
    HORIZONTAL, VERTICAL
}
