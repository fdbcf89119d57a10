// Stand-in for the wristband SDK's message reminder kinds (com.calrovia.ble.bean.constant.MessageType).
package com.calrovia.ble.bean.constant;

public enum MessageType {
    SMS, INCOMING_CALL, WECHAT
}
