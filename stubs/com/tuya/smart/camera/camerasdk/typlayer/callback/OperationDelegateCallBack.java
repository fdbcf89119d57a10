// Stand-in for the Tuya IPC camera SDK: operation callback (Java, as its Kotlin overrides differ in nullability).
package com.tuya.smart.camera.camerasdk.typlayer.callback;

public interface OperationDelegateCallBack {
    void onSuccess(int sessionId, int requestId, String data);

    void onFailure(int sessionId, int requestId, int errCode);
}
