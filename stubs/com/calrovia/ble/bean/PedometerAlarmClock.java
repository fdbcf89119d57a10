// Stand-in for the wristband SDK's alarm clock setting (com.calrovia.ble.bean.PedometerAlarmClock), filled by Gson.
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.WeekDay;

import java.util.List;

public class PedometerAlarmClock {
    private int hour;
    private int minute;
    private boolean enable;
    private List<WeekDay> repeatDay;

    public List<WeekDay> getRepeatDay() {
        return repeatDay;
    }

    public void setRepeatDay(List<WeekDay> repeatDay) {
        this.repeatDay = repeatDay;
    }
}
