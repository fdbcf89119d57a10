// Stand-in for React Native's ReactContext: the application context seen by native modules, with the activity in
// front and the JavaScript modules. Calls on a JavaScript module (such as RCTDeviceEventEmitter.emit) go to the
// listener the host set, since no JavaScript engine runs here.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ReactContext extends ContextWrapper {

    /** Receives every call made on a JavaScript module: module interface name, method name, arguments. */
    public interface JSCallListener {
        void onJSCall(String module, String method, Object[] args);
    }

    private final List<NativeModule> nativeModules = new ArrayList<>();
    private Activity currentActivity;
    private JSCallListener jsCallListener;

    public ReactContext(Context base) {
        super(base);
    }

    public void initializeWithModules(Collection<NativeModule> modules) {
        nativeModules.addAll(modules);
    }

    public Collection<NativeModule> getNativeModules() {
        return Collections.unmodifiableList(nativeModules);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    public void onHostPause() {
    }

    public void onHostDestroy() {
        currentActivity = null;
    }

    public void setJSCallListener(JSCallListener listener) {
        jsCallListener = listener;
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> moduleInterface) {
        Object proxy = Proxy.newProxyInstance(moduleInterface.getClassLoader(), new Class<?>[]{moduleInterface},
                (self, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    if (jsCallListener != null) {
                        jsCallListener.onJSCall(moduleInterface.getSimpleName(), method.getName(), args);
                    }
                    return null;
                });
        return moduleInterface.cast(proxy);
    }
}
