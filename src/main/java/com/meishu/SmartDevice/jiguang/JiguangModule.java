/*
 * Exposes JPush to React Native JS under the name "Jiguang": init starts the SDK, and the other
 * methods read the registration ID and set or delete the alias. Call init first so the SDK is set
 * up before the alias or token methods are used.
 */
package com.meishu.SmartDevice.jiguang;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class JiguangModule extends ReactContextBaseJavaModule {

  public static final String MODULE_NAME = "Jiguang";
  private static final String TAG = "MEISHU:JiguangModule";

  private static boolean isUnregister;
  private Context reactContext; // 这个是接收RN端传过来的context

  public JiguangModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
  }

  @ReactMethod
  public void init() {
    Log.e(TAG, "init");
    // Turns on SDK debug logging for every build that calls init.
    JPushInterface.setDebugMode(true);
    // Asks for permissions before init registers the device.
    JPushInterface.requestPermission(reactContext);
    JPushInterface.init(reactContext);
  }

  @ReactMethod
  public void getJPushToken(Promise promise) {
    // Resolves with whatever the SDK returns at the moment; the promise is never rejected.
    promise.resolve(JPushInterface.getRegistrationID(getReactApplicationContext().getApplicationContext()));
  }

  @ReactMethod
  public void bindAccount(String account) {
    Log.e(TAG, "bindAccount" + account);
    // Sequence number is fixed at 0, so callbacks from repeated alias calls share one sequence.
    JPushInterface.setAlias(reactContext, 0, account);
  }

  @ReactMethod
  public void delAccount(String account) {
    Log.e(TAG, "delAccount" + account);
    try {
      // Deletes whatever alias is set; the account argument is only logged.
      JPushInterface.deleteAlias(reactContext, 0);
    } catch (Exception e) {
      Log.e(TAG, e.getMessage());
    }
  }

  @Override
  public String getName() {
    return MODULE_NAME;
  }

}
