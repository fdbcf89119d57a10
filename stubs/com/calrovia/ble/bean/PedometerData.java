// Stand-in for the wristband SDK's pedometer record (com.calrovia.ble.bean.PedometerData): steps of one band at a time.
package com.calrovia.ble.bean;

import java.util.Date;

public class PedometerData {
    private String macAddress;
    private int walkSteps;
    private Date measureTime;

    public PedometerData(String macAddress, int walkSteps, Date measureTime) {
        this.macAddress = macAddress;
        this.walkSteps = walkSteps;
        this.measureTime = measureTime;
    }
}
