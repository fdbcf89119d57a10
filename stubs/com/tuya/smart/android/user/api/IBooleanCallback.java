// Stand-in for the Tuya home SDK: boolean callback.
package com.tuya.smart.android.user.api;

public interface IBooleanCallback {
    void onSuccess();

    void onError(String errorCode, String error);
}
