// Stand-in for the Tuya home SDK: data callback (Java, as its Kotlin overrides differ in nullability).
package com.tuya.smart.sdk.api;

public interface ITuyaDataCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String error);
}
