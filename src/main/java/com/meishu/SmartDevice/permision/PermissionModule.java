/*
 * Exposes permission checks and settings shortcuts to React Native JavaScript under the name
 * "Permission". permissionCheck runs three PermissionUtil checks and then a first-run flag, and
 * resolves false at the first unmet condition, but only when the request time stored by
 * waitRequest is more than ten minutes old. Inside that window an unmet condition is skipped, so
 * the result is true. doneRequest sets the first-run flag. All state lives in one shared
 * preferences file.
 */
package com.meishu.SmartDevice.permision;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.meishu.SmartDevice.util.NotificationUtil;
import com.meishu.SmartDevice.util.PermissionUtil;

public class PermissionModule  extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME="Permission";
    private static final String TAG="PermissionModule";
    private ReactApplicationContext reactContext;

    public PermissionModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext=reactContext;
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod
    public void permissionCheck(Promise promis){

        //后台显示
        boolean hasPermissionShow=PermissionUtil.getBackOpenPermision(reactContext);

        Log.e(TAG, "后台显示权限检查结果为"+hasPermissionShow);
        // Each unmet condition is guarded by canRequestPermission, so within ten minutes of
        // waitRequest every check falls through and the method resolves true.
        if (!hasPermissionShow&&canRequestPermission()){
            returnPromis(promis,false);
            return;
        }

        //锁屏显示
        boolean lockShowPermision = PermissionUtil.getLockShowPermision(reactContext);

        Log.e(TAG, "锁屏显示权限检查结果为"+lockShowPermision);
        if (!lockShowPermision&&canRequestPermission()){
            returnPromis(promis,false);
            return;
        }

        //后台运行
        boolean appBackRun = PermissionUtil.getAppBackRun(reactContext);
        Log.e(TAG, "后台运行权限检查结果为"+appBackRun);

        if(!appBackRun&&canRequestPermission()){
            returnPromis(promis,false);
            return;
        }

        //初次检查
        SharedPreferences sharedPreferences = reactContext.getSharedPreferences("meishu", Context.MODE_MULTI_PROCESS);
        // The flag defaults to false until doneRequest writes true, so after a fresh install this
        // check reports false whenever the throttle allows it.
        boolean hasInitRequest=sharedPreferences.getBoolean("initRequest",false);
        Log.e(TAG, "已经进行过初次检查"+hasInitRequest);

        if(!hasInitRequest&&canRequestPermission()){
            returnPromis(promis,false);
            return;
        }

        returnPromis(promis,true);

    }
    /**
     * Resolves the promise with a map of the form {result: value}; checks use the boolean form and
     * getPhoneType uses the string overload below.
     */
    private void returnPromis(Promise promise,boolean result){
        WritableMap map= Arguments.createMap();
        map.putBoolean("result",result);

        promise.resolve(map);
    }
    private void returnPromis(Promise promise,String result){
        WritableMap map= Arguments.createMap();
        map.putString("result",result);

        promise.resolve(map);
    }

    /**
     * 每10分钟检查一次权限，避免反复请求
     */
    private boolean canRequestPermission() {
        SharedPreferences sharedPreferences = reactContext.getSharedPreferences("meishu", Context.MODE_MULTI_PROCESS);
        // A missing key reads as 0, so before any waitRequest the difference is huge and requests
        // are allowed.
        long requestTime = sharedPreferences.getLong("lastRequstPermissionTime",0);

        long currentTime=System.currentTimeMillis();
        // Example: if waitRequest stored t, then a call at t+5 min gives 300000 ms, which is not
        // above 600000, so it returns false; at t+11 min it returns true.
        if(currentTime-requestTime>10*60*1000){
            return true;
        }else{
            return false;
        }

    }

    /**
     * 请求权限
     */
    @ReactMethod
    public void requsetPermission(){
        // The activity in the foreground at call time is passed to PermissionUtil.GoToSetting.
        Activity currentActivity= reactContext.getCurrentActivity();

        PermissionUtil.GoToSetting(currentActivity);
    }

    /**
     * 设置等待请求权限的标志位
     */
    @ReactMethod
    public void waitRequest(){
        SharedPreferences sharedPreferences = reactContext.getSharedPreferences("meishu", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong("lastRequstPermissionTime",System.currentTimeMillis());
        // commit writes synchronously, so a permissionCheck made right after sees the new
        // timestamp.
        edit.commit();
    }

    @ReactMethod
    public void doneRequest(){
        Log.e(TAG, "权限设置完成" );
        SharedPreferences sharedPreferences = reactContext.getSharedPreferences("meishu", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        //强制设置为true
        edit.putBoolean("lockShowPermision",true);
        edit.putBoolean("backOpenPermision",true);

        // Once this is true, the first-run check in permissionCheck passes from then on.
        edit.putBoolean("initRequest",true);
        edit.commit();
    }

    @ReactMethod
    public void checkNotificationPermission(Promise promise){

        boolean isEnabled = NotificationUtil.isNotificationEnabled(reactContext);
        Log.e(TAG, "通知权限是否开启:" +isEnabled);
        returnPromis(promise,isEnabled);
    }

    @ReactMethod
    public void requestNotificationPermission(){
        Activity currentActivity= reactContext.getCurrentActivity();
        NotificationUtil.gotoNotificationSetting(currentActivity);
    }

    @ReactMethod
    public void getPhoneType(Promise promise){
        String phoneType=Build.MANUFACTURER;
        // The result is the device manufacturer string from Build, wrapped as {result:
        // manufacturer}.
        returnPromis(promise,phoneType);
    }
}
