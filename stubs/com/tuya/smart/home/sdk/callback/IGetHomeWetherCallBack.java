// Stand-in for the Tuya home SDK: weather detail callback.
package com.tuya.smart.home.sdk.callback;

import java.util.List;

import com.tuya.smart.home.sdk.bean.DashBoardBean;

public interface IGetHomeWetherCallBack {
    void onSuccess(List<DashBoardBean> list);

    void onFailure(String errorCode, String errorMsg);
}
