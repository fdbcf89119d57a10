// Stand-in for the Tuya home SDK: home change listener.
package com.tuya.smart.home.sdk.api;

import java.util.List;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public interface ITuyaHomeChangeListener {
    void onHomeInfoChanged(long homeId);

    void onHomeAdded(long homeId);

    void onHomeInvite(long homeId, String homeName);

    void onHomeRemoved(long homeId);

    void onSharedDeviceList(List<DeviceBean> sharedDeviceList);

    void onServerConnectSuccess();

    void onSharedGroupList(List<GroupBean> sharedGroupList);
}
