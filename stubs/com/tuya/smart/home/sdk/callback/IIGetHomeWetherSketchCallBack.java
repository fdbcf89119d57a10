// Stand-in for the Tuya home SDK: weather sketch callback.
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.WeatherBean;

public interface IIGetHomeWetherSketchCallBack {
    void onSuccess(WeatherBean weatherBean);

    void onFailure(String errorCode, String errorMsg);
}
