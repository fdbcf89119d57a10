/*
 * Exposes Getui alias binding to React Native JS under the name "Getui". JS calls bindAccount
 * after login and delAccount to remove the alias, both through the stored context.
 */
package com.meishu.SmartDevice.getui;

import android.content.Context;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.igexin.sdk.PushManager;

public class GetuiModule extends ReactContextBaseJavaModule {

  public static final String MODULE_NAME = "Getui";
  private static final String TAG = "MEISHU:Getui";

  private static boolean isUnregister;

  private Context reactContext; // 这个是接收RN端传过来的context

  public GetuiModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
  }

  @ReactMethod
  public void bindAccount(String account) {
    Log.e(TAG, "bindAccount" + account);
    // Not wrapped in try, unlike delAccount, so an SDK exception here reaches the bridge.
    PushManager.getInstance().bindAlias(reactContext, account);
  }

  @ReactMethod
  public void delAccount(String account) {
    Log.e(TAG, "delAccount" + account);
    try {
      PushManager.getInstance().unBindAlias(reactContext, account, true);
    } catch (Exception e) {
      // Unbind failures are only logged; JS gets no result or error either way.
      Log.e(TAG, e.getMessage());
    }
  }

  @Override
  public String getName() {
    return MODULE_NAME;
  }

}
