// Stand-in for the TVS SDK's TVSDevice: the facts of one device, as public fields.
package com.tencent.ai.tvs.core.common;

public class TVSDevice {
    public String productID;
    public String dsn;
    public String guid;
    public TVSDeviceBindType bindType;
    public String pushID;
    public String pushIDExtra;
    public String qua;
    public String imei;
    public String lc;
    public String mac;
    public String qimei;
    public long enrollTime;
    public long bindTime;
    public String deviceName;
    public String deviceOEMURL;
    public String deviceOEM;
    public String deviceType;
    public String deviceSerial;
    public String deviceID;
    public String deviceRemark;
    public String deviceOEMToken;
    public String extra;
    public String businessExtra;
    public String deviceConfig;
}
