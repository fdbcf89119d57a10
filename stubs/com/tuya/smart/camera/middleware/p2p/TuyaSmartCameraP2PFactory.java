// Stand-in for the Tuya IPC camera SDK: P2P session factory.
package com.tuya.smart.camera.middleware.p2p;

public class TuyaSmartCameraP2PFactory {
    /** No P2P session is made here yet (the camera panel's own issue gives one). */
    public static ITuyaSmartCameraP2P<?> createCameraP2P(int p2pType, String devId) {
        return null;
    }
}
