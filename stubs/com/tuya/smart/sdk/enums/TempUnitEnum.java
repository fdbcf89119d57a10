// Stand-in for the Tuya home SDK: temperature units.
package com.tuya.smart.sdk.enums;

public enum TempUnitEnum {
    Celsius, Fahrenheit
}
