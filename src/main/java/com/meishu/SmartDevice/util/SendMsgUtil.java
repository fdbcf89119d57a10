package com.meishu.SmartDevice.util;

import com.facebook.react.bridge.ReactContext;

/**
 * Holds the React context given at start (it may still be null then).
 */
public class SendMsgUtil {
    private static SendMsgUtil instance;
    private ReactContext reactContext;

    public static synchronized SendMsgUtil getInstance() {
        if (instance == null) {
            instance = new SendMsgUtil();
        }
        return instance;
    }

    public void init(ReactContext reactContext) {
        this.reactContext = reactContext;
    }
}
