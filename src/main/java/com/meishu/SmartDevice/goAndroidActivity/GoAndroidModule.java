/*
 * Lets React Native JS open a native Android activity by class name, passing one string argument
 * along.
 */
package com.meishu.SmartDevice.goAndroidActivity;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class GoAndroidModule extends ReactContextBaseJavaModule {

    public GoAndroidModule(ReactApplicationContext reactContext){
        super(reactContext);
    }

    @Override
    public String getName() {
        // JS looks the module up by this string, not by the class name.
        return "IntentMoudle" ;
    }


    /**
     * 启动指定的Activity
     *
     * @param packageName  需要打开的界面的完整类名
     */
    @ReactMethod
    public void startActivityFromJS(String packageName,String params) {
        try {
            Activity currentActivity = super.getCurrentActivity();
            // With no foreground activity the call does nothing and JS is not told.
            if (null != currentActivity) {
                // A name that does not resolve makes forName throw, and the catch rethrows it to
                // JS as JSApplicationIllegalArgumentException.
                Class toActivity = Class.forName(packageName);
                Intent intent = new Intent(currentActivity, toActivity);
                // The target activity reads this string from the "params" extra.
                intent.putExtra("params",params);
                currentActivity.startActivity(intent);
            }
        } catch (Exception e) {
            throw new JSApplicationIllegalArgumentException(
                    "不能打开Activity : " + e.getMessage());
        }
    }


}
