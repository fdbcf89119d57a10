// Stand-in for the Tuya IPC camera SDK: P2P session factory and a plain camera session. A session connects to a
// camera of the in-memory cloud (a low-power one only once woken), then previews into the view it was given, sets
// mute (answering the new state in data) and starts / stops talk. Each step is logged under the tag "TuyaCameraP2P".
package com.tuya.smart.camera.middleware.p2p;

import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.camera.devicecontrol.TuyaCameraDeviceControlSDK;

public class TuyaSmartCameraP2PFactory {
    /** P2P protocol versions this stand-in speaks. */
    private static final int[] P2P_TYPES = {1, 2, 4};
    private static int sessions, requests;

    /** A session for a P2P type it speaks, else null. */
    public static ITuyaSmartCameraP2P<?> createCameraP2P(int p2pType, String devId) {
        for (int type : P2P_TYPES) {
            if (type == p2pType) {
                return new Session();
            }
        }
        return null;
    }

    static class Session implements ITuyaSmartCameraP2P<Object> {
        /** Error codes: no such camera, camera asleep, step not possible in this state. */
        static final int NO_DEVICE = -3, ASLEEP = -2, BAD_STATE = -1;
        private String devId;
        private int sessionId = -1, mute = 1;
        private boolean connected, previewing, talking;
        private Object view;
        private AbsP2pCameraListener listener;

        private void answer(String step, boolean ok, int errCode, String data, OperationDelegateCallBack cb) {
            L.d("TuyaCameraP2P", devId + " " + step + (ok ? " ok" + (data == null ? "" : " " + data) : " failed " + errCode));
            if (ok) {
                cb.onSuccess(sessionId, ++requests, data);
            } else {
                cb.onFailure(sessionId, ++requests, errCode);
            }
        }

        @Override
        public void connect(String devId, OperationDelegateCallBack callBack) {
            this.devId = devId;
            DeviceBean device = TuyaIPCSdk.device(devId);
            boolean asleep = device != null && device.isLowPower() && !TuyaCameraDeviceControlSDK.isAwake(devId);
            connected = device != null && !asleep;
            sessionId = connected ? ++sessions : -1;
            answer("connect", connected, device == null ? NO_DEVICE : ASLEEP, null, callBack);
        }

        @Override
        public void disconnect(OperationDelegateCallBack callBack) {
            boolean was = connected;
            connected = previewing = talking = false;
            answer("disconnect", was, BAD_STATE, null, callBack);
        }

        @Override
        public boolean isConnecting() {
            return connected;
        }

        @Override
        public void startPreview(OperationDelegateCallBack callBack) {
            previewing = connected && view != null;
            answer("startPreview", previewing, BAD_STATE, null, callBack);
        }

        @Override
        public void stopPreview(OperationDelegateCallBack callBack) {
            boolean was = previewing;
            previewing = false;
            answer("stopPreview", was, BAD_STATE, null, callBack);
        }

        @Override
        public void setMute(int mute, OperationDelegateCallBack callBack) {
            boolean ok = connected && (mute == 0 || mute == 1);
            if (ok) {
                this.mute = mute;
            }
            answer("setMute", ok, BAD_STATE, String.valueOf(this.mute), callBack);
        }

        @Override
        public void startAudioTalk(OperationDelegateCallBack callBack) {
            boolean ok = connected && !talking;
            talking = talking || ok;
            answer("startAudioTalk", ok, BAD_STATE, null, callBack);
        }

        @Override
        public void stopAudioTalk(OperationDelegateCallBack callBack) {
            boolean was = talking;
            talking = false;
            answer("stopAudioTalk", was, BAD_STATE, null, callBack);
        }

        /** Talk audio goes to the camera only while talking. */
        @Override
        public void sendAudioTalkData(byte[] data, int length) {
            if (talking) {
                L.d("TuyaCameraP2P", devId + " talk data " + length + " bytes");
            }
        }

        @Override
        public void generateCameraView(Object view) {
            this.view = view;
        }

        @Override
        public void registerP2PCameraListener(AbsP2pCameraListener listener) {
            this.listener = listener;
        }

        @Override
        public void removeOnP2PCameraListener() {
            listener = null;
        }

        @Override
        public void destroyP2P() {
            connected = previewing = talking = false;
            view = null;
        }
    }
}
