/*
 * A React Native module named "FatScale" that sends Wi-Fi credentials to a device through
 * SnifferSmartLinker and reports the result to JavaScript through a promise. setWifi gets the
 * linker, registers a new listener that holds the caller's promise, sets the timeout and starts
 * linking. stopSetWifi gets the linker again and stops it.
 */
package com.meishu.SmartDevice.fatScale;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;
import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v3.SnifferSmartLinker;

public class FatScaleModule extends ReactContextBaseJavaModule {

    public static final String MODULE_NAME = "FatScale";
    private static final String TAG = "MEISHU:FatScaleModule";
    private ReactApplicationContext reactContext;

    /**
     * Set again from SnifferSmartLinker.getInstance on every call of setWifi and stopSetWifi.
     */
    protected ISmartLinker mSmartLinker;

    public FatScaleModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }


    /**
     * Resolves the promise with true when a device links and false on timeout. An exception while
     * starting rejects it with code 500.
     */
    @ReactMethod
    public void setWifi(String ssid, String password,Promise promise) {
        try {
            mSmartLinker = SnifferSmartLinker.getInstance();
            mSmartLinker.setOnSmartLinkListener(new MyOnSmartLinkListener().setPromise(promise));
            // 20000 ms means onTimeOut fires after 20 seconds without a link.
            mSmartLinker.setTimeoutPeriod(20000);
            // The library takes the password before the ssid, the reverse of this method's
            // parameters.
            mSmartLinker.start(reactContext, password, ssid);
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            promise.reject("500", e.getMessage());
        }
    }

    @ReactMethod
    public void stopSetWifi() {
        mSmartLinker = SnifferSmartLinker.getInstance();
        mSmartLinker.stop();
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    class MyOnSmartLinkListener implements OnSmartLinkListener {
        /**
         * Settled by onLinked or onTimeOut; onCompleted only logs and leaves it untouched.
         */
        private Promise promise;

        @Override
        public void onLinked(SmartLinkedModule module) {
            Log.e(TAG,"onLinked:"+new Gson().toJson(module));
            promise.resolve(true);
        }

        @Override
        public void onCompleted() {
            Log.e(TAG,"onCompleted:");
        }

        @Override
        public void onTimeOut() {
            Log.e(TAG,"onTimeOut:");
            promise.resolve(false);
        }

        /**
         * Returns this, so the listener can be created and given its promise in one expression.
         */
        public MyOnSmartLinkListener setPromise(Promise promise) {
            this.promise = promise;
            return this;
        }
    }
}
