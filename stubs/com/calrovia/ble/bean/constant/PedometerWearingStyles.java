// Stand-in for the wristband SDK's wearing hands (com.calrovia.ble.bean.constant.PedometerWearingStyles).
package com.calrovia.ble.bean.constant;

public enum PedometerWearingStyles {
    LEFT, RIGHT
}
