/*
 * Gives React Native one UPushModule, built on the application context it passes in, as this
 * package's only native module, and no view managers.
 */
package com.meishu.SmartDevice.umeng;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers UPushModule with React Native.
 */
public class UPushPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        // The <NativeModule> type argument makes the fixed-size list match the interface's return
        // type.
        return Arrays.<NativeModule>asList(new UPushModule(reactApplicationContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        // An empty list, because this package has no native views.
        return Collections.emptyList();
    }

}
