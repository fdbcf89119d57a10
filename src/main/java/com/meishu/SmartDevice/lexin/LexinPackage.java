/*
 * Creates one LexinModule on the given application context as this package's only native module,
 * and supplies no view managers.
 */
package com.meishu.SmartDevice.lexin;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers LexinModule with React Native.
 */
public class LexinPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        // The explicit <NativeModule> makes the one-element list match the declared return type.
        return Arrays.<NativeModule>asList(new LexinModule(reactApplicationContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        // There are no native UI components, so the list is empty.
        return Collections.emptyList();
    }

}
