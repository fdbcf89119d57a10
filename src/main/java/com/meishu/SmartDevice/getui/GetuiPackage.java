/*
 * Registers one GetuiModule, made from the given application context, as this package's only
 * native module, with no view managers.
 */
package com.meishu.SmartDevice.getui;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers GetuiModule with React Native.
 */
public class GetuiPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        // The type argument widens the fixed-size list to List<NativeModule> so it matches the
        // interface.
        return Arrays.<NativeModule>asList(new GetuiModule(reactApplicationContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        // An empty list, because there are no native UI components here.
        return Collections.emptyList();
    }

}
