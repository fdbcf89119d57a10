// Stand-in for the Tuya home SDK: room list callback.
package com.tuya.smart.home.sdk.callback;

import java.util.List;

import com.tuya.smart.home.sdk.bean.RoomBean;

public interface ITuyaGetRoomListCallback {
    void onSuccess(List<RoomBean> roomBeans);

    void onError(String errorCode, String error);
}
