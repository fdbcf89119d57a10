// Stand-in for the wristband SDK's packet kinds of received data (com.calrovia.ble.bean.constant.PacketProfile).
package com.calrovia.ble.bean.constant;

public enum PacketProfile {
    PEDOMETER_DATA
}
