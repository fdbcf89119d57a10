/*
 * Exposes the Umeng push registration id to JavaScript under the module name "UPush".
 */
package com.meishu.SmartDevice.umeng;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.umeng.message.PushAgent;

public class UPushModule extends ReactContextBaseJavaModule {
    public  static  final String MODULE_NAME="UPush";

    public UPushModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void getUPushToken(Promise promise){
        // The promise resolves with the bare id string, not with the {result: ...} map that
        // PermissionModule uses.
        String token = PushAgent.getInstance(this.getReactApplicationContext().getApplicationContext()).getRegistrationId();
        promise.resolve(token);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
