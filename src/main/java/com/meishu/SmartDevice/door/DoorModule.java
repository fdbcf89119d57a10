/*
 * A React Native module registered as "Door" that stores values in the "meishu" shared
 * preferences, which Door reads when it sends requests. initUserInfo saves userId and token, and
 * setCmdUrl saves a URL under a key the caller chooses, such as openDoorUrl, closeVedioCall or
 * noticeJoinVedioCall.
 */
package com.meishu.SmartDevice.door;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * rn对接门禁模块
 */
public class DoorModule extends ReactContextBaseJavaModule {

    private Context context;

    public DoorModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript reaches this module as NativeModules.Door.
        return "Door";
    }

    /**
     * 初始化用户信息
     *
     * @param userId 用户id
     * @param token  授权令牌
     */
    @ReactMethod
    public void initUserInfo(String userId, String token) {
        // commit writes synchronously, so both values are stored before the method returns, in two
        // separate writes.
        context.getSharedPreferences("meishu", Context.MODE_MULTI_PROCESS).edit().putString("userId", userId).commit();
        context.getSharedPreferences("meishu", Context.MODE_MULTI_PROCESS).edit().putString("token", token).commit();
    }

    @ReactMethod
    public void setCmdUrl(String cmdKey,String url){
        // The caller's key is used as given; Door only reads the three keys it knows.
        context.getSharedPreferences("meishu", Context.MODE_MULTI_PROCESS).edit().putString(cmdKey,url).commit();
    }
}
