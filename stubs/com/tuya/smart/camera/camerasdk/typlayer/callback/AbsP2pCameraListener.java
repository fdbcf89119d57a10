// Stand-in for the Tuya IPC camera SDK: P2P camera listener base.
package com.tuya.smart.camera.camerasdk.typlayer.callback;

import java.nio.ByteBuffer;

public abstract class AbsP2pCameraListener {
    public void onReceiveSpeakerEchoData(ByteBuffer pcm, int sampleRate) {
    }
}
