// Stand-in for the HiFlying smartlink API (com.hiflying.smartlink.ISmartLinker): sends Wi-Fi credentials to a device.
package com.hiflying.smartlink;

import android.content.Context;

public interface ISmartLinker {
    void setOnSmartLinkListener(OnSmartLinkListener listener);

    void setTimeoutPeriod(int millis);

    void start(Context context, String password, String ssid) throws Exception;

    void stop();
}
