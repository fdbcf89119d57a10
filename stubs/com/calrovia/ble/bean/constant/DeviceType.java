// Stand-in for the wristband SDK's device kinds (com.calrovia.ble.bean.constant.DeviceType).
package com.calrovia.ble.bean.constant;

public enum DeviceType {
    PEDOMETER, SPHYGMOMANOMETER, FAT_SCALE, KITCHEN_SCALE, WEIGHT_SCALE, BLOOD_GLUCOSE_METER, HEIGHT_RULER, UNKNOWN
}
