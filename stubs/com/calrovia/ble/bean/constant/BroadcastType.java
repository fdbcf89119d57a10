// Stand-in for the wristband SDK's broadcast filter of a search (com.calrovia.ble.bean.constant.BroadcastType).
package com.calrovia.ble.bean.constant;

public enum BroadcastType {
    ALL
}
