// Stand-in for the wristband SDK's night mode setting (com.calrovia.ble.bean.PedometerNightMode), filled by Gson.
package com.calrovia.ble.bean;

public class PedometerNightMode {
    private String startTime;
    private String endTime;
}
