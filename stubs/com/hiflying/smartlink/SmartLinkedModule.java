// Stand-in for the HiFlying smartlink result (com.hiflying.smartlink.SmartLinkedModule): the device that joined a network.
package com.hiflying.smartlink;

public class SmartLinkedModule {
    private String mac;
    private String ssid;

    public SmartLinkedModule(String mac, String ssid) {
        this.mac = mac;
        this.ssid = ssid;
    }

    public String getMac() {
        return mac;
    }
}
