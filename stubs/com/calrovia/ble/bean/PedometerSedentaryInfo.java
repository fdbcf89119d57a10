// Stand-in for the wristband SDK's sedentary reminder setting (com.calrovia.ble.bean.PedometerSedentaryInfo), filled by Gson.
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.WeekDay;

import java.util.List;

public class PedometerSedentaryInfo {
    private String startTime;
    private String endTime;
    private int reminderInterval;
    private List<WeekDay> repeatDay;

    public List<WeekDay> getRepeatDay() {
        return repeatDay;
    }

    public void setRepeatDay(List<WeekDay> repeatDay) {
        this.repeatDay = repeatDay;
    }
}
