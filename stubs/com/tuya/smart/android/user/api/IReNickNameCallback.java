// Stand-in for the Tuya home SDK: nickname callback.
package com.tuya.smart.android.user.api;

public interface IReNickNameCallback {
    void onSuccess();

    void onError(String errorCode, String error);
}
