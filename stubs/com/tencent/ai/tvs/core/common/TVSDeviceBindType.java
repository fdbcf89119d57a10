// Stand-in for the TVS SDK's TVSDeviceBindType: how a device is bound to an account.
package com.tencent.ai.tvs.core.common;

public enum TVSDeviceBindType {
    TVS_SPEAKER
}
