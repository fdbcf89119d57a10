// Stand-in for the HiFlying smartlink listener (com.hiflying.smartlink.OnSmartLinkListener).
package com.hiflying.smartlink;

public interface OnSmartLinkListener {
    void onLinked(SmartLinkedModule module);

    void onCompleted();

    void onTimeOut();
}
