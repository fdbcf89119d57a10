// Stand-in for the TVS SDK's WupManager: sends one WUP request to a TVS servant and reads its reply. The request
// struct is written with the JCE codec and handed to the in-process DobbyAcctMap servant stand-in; the reply bytes
// are read into the response prototype, and the callback runs on the main looper.
package com.tencent.ai.tvs.base.wup;

import android.os.Handler;
import android.os.Looper;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class WupManager {
    public interface WupOneOneCallback {
        void onSuccess(Object rsp);

        void onError(int errCode, String errMsg);
    }

    public void sendOneOneRequest(String servant, String func, String reqKey, JceStruct req,
                                  String rspKey, JceStruct rspPrototype, WupOneOneCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        JceOutputStream out = new JceOutputStream();
        req.writeTo(out);
        byte[] reply;
        try {
            if (!DobbyAcctMap.SERVANT.equals(servant)) {
                throw new IllegalArgumentException("no servant " + servant);
            }
            reply = DobbyAcctMap.handle(func, out.toByteArray());
        } catch (RuntimeException e) {
            main.post(() -> callback.onError(-1, e.getMessage()));
            return;
        }
        main.post(() -> {
            rspPrototype.readFrom(new JceInputStream(reply));
            callback.onSuccess(rspPrototype);
        });
    }
}
