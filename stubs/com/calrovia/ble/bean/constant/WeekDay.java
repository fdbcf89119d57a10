// Stand-in for the wristband SDK's repeat days (com.calrovia.ble.bean.constant.WeekDay).
package com.calrovia.ble.bean.constant;

public enum WeekDay {
    SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY
}
