/*
 * Registers GoAndroidModule with React Native; it supplies native modules only and no views.
 */
package com.meishu.SmartDevice.goAndroidActivity;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GoAndroidPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        // One module per React context, built with that context.
        return Arrays.<NativeModule>asList(new GoAndroidModule(reactApplicationContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        // No custom view managers are provided.
        return Collections.emptyList();
    }

}
