// Stand-in for the Tuya home SDK: result callback (Java, as its Kotlin overrides differ in nullability).
package com.tuya.smart.sdk.api;

public interface IResultCallback {
    void onSuccess();

    void onError(String errorCode, String error);
}
