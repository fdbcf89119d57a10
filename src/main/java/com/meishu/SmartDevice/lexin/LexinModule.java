/*
 * Exposes a Bluetooth LE SDK for health measuring devices (pedometers, scales, meters) to
 * JavaScript as a React Native module. initAndCheck gets the SDK singleton and the Bluetooth
 * adapter that the device methods depend on, so it must resolve before them. searchDevice stores a
 * target MAC in the shared deviceMac field. MySearchCallback matches scan results against that
 * MAC, pairs with or adds the device, records it in myDevice, emits "LexinPair" and starts the
 * receive service. The receive callback emits each pedometer measurement as JSON under
 * "LexinDataRecevie". The setter methods push pedometer settings by MAC and settle their promise
 * through settingListener.
 */
package com.meishu.SmartDevice.lexin;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.OnSettingListener;
import com.calrovia.ble.PairCallback;
import com.calrovia.ble.ReceiveDataCallback;
import com.calrovia.ble.SearchCallback;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerAlarmClock;
import com.calrovia.ble.bean.PedometerNightMode;
import com.calrovia.ble.bean.PedometerSedentaryInfo;
import com.calrovia.ble.bean.constant.BroadcastType;
import com.calrovia.ble.bean.constant.DeviceType;
import com.calrovia.ble.bean.constant.MessageType;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.PedometerScreenMode;
import com.calrovia.ble.bean.constant.PedometerWearingStyles;
import com.calrovia.ble.bean.constant.WeekDay;
import com.meishu.SmartDevice.util.ExceptionUtil;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class LexinModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "Lexin";
    private static final String TAG = "MEISHU:LexinModule";
    /**
     * Kept for emitting events to JS and for the SDK, receiver and settings calls that need a
     * Context.
     */
    private ReactApplicationContext reactContext;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * SDK singleton, null until initAndCheck runs; every device method dereferences it.
     */
    private LsBleManager instance;

    public LexinModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    /**
     * Checks run in order and the first failure rejects with its code: 501 SDK not initialized,
     * 502 no Bluetooth LE support, 503 Bluetooth off, 504 no fine location permission. Only when
     * all four pass is the message service registered and true resolved. Any thrown exception
     * rejects with 500.
     */
    @ReactMethod
    public void initAndCheck(Promise promise) {
        try {
            //获取对象
            instance = LsBleManager.getInstance();
            //初始化sdk
            instance.initialize(reactContext);
            // Assigned before the checks, so openBlueTooth has an adapter even when a check
            // rejects, for example with 503 when Bluetooth is off.
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();//得到蓝牙适配器
            //判断sdk是否初始化成功，如果没有初始化成功，则直接拒绝
            if (!instance.hasInitialized()) {
                Log.e(TAG, "sdk实例化失败");
                promise.reject("501", "sdk实例化失败");
            } else if (!instance.isSupportLowEnergy()) {
                Log.e(TAG, "手机不支持蓝牙4.0");
                promise.reject("502", "手机不支持蓝牙4.0");
            } else if (!instance.isOpenBluetooth()) {
                Log.e(TAG, "手机蓝牙没有打开");
                promise.reject("503", "手机蓝牙没有打开");
            } else if (!checkLocationPermission()) {
                Log.e(TAG, "缺少地理位置权限,请重试");
                promise.reject("504", "缺少地理位置权限,请重试");
            } else {
                instance.registerMessageService();// 注册消息代理服务
                promise.resolve(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, ExceptionUtil.getExceptionDetail(e));
            promise.reject("500", e.getMessage());
        }
    }

    /**
     * Resolves true unconditionally, whether or not a search was running.
     */
    @ReactMethod
    public void stopSearch(Promise promise){
        instance.stopSearch();
        promise.resolve(true);
    }

    /**
     * Resolving true only means the search started. Finding and pairing the device is reported
     * later through the "LexinPair" event. UNKNOWN is included so devices of unlisted types are
     * also reported to the callback.
     */
    @ReactMethod
    public void searchDevice(String deviceMac,Promise promise){
        try{
            instance.registerBluetoothBroadcastReceiver(reactContext);

            // Stored before searchLsDevice so the callback compares results against this MAC and
            // not a previous one.
            this.deviceMac=deviceMac;
            List<DeviceType> deviceTypeList = new ArrayList<>();
            deviceTypeList.add(DeviceType.PEDOMETER);//参数可以传多个deviceType
            deviceTypeList.add(DeviceType.SPHYGMOMANOMETER);
            deviceTypeList.add(DeviceType.FAT_SCALE);
            deviceTypeList.add(DeviceType.KITCHEN_SCALE);
            deviceTypeList.add(DeviceType.WEIGHT_SCALE);
            deviceTypeList.add(DeviceType.BLOOD_GLUCOSE_METER);
            deviceTypeList.add(DeviceType.HEIGHT_RULER);
            deviceTypeList.add(DeviceType.UNKNOWN);
            Log.e(TAG, "开始搜索设备 mac:"+deviceMac);
            instance.searchLsDevice(new MySearchCallback(), deviceTypeList, BroadcastType.ALL);
            promise.resolve(true);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, ExceptionUtil.getExceptionDetail(e));
            promise.reject("500", e.getMessage());
        }
    }
    /**
     * Shared by searchDevice, deleteDevice and MySearchCallback. Matching uses String.equals, so
     * the MAC must be exactly in the form the SDK reports, including case and colons.
     */
    private String deviceMac;
    @ReactMethod
    public void deleteDevice(String deviceMac,Promise promise){
        this.deviceMac=deviceMac;
        // myDevice is the last matching device seen in onSearchResults, which may be a different
        // device from the MAC passed here or none, so pairing is cancelled only when it is this one.
        if (myDevice != null && myDevice.getMacAddress().equals(deviceMac)) {
            instance.cancelDevicePairing(myDevice);
        }
        // The SDK is given the MAC with colons removed, e.g. "AA:BB:CC:DD:EE:FF" becomes
        // "AABBCCDDEEFF".
        instance.deleteMeasureDevice(this.deviceMac.replace(":",""));
        promise.resolve(true);
    }


    /**
     * Resolves true if the SDK reports the receive service started, otherwise rejects with 506.
     */
    @ReactMethod
    public void startRecevieData(Promise promise){
        if(instance.startDataReceiveService(new MyReceiveDataCallback())){
            promise.resolve(true);
        }else{
            promise.reject("506","启动接收数据服务失败");
        }
    }

    /**
     * Mirrors startRecevieData, rejecting with 507 when the SDK reports the service did not stop.
     */
    @ReactMethod
    public void stopRecevieData(Promise promise){
        if(instance.stopDataReceiveService()){
            promise.resolve(true);
        }else{
            promise.reject("507","关闭接收数据服务失败");
        }
    }

    /** 配对结果的回调 **/
    class MyPairCallback extends PairCallback {

        /**
         * Only status 0 is treated as success: the device is added to the measurement list and
         * data reception starts. Any other status is only logged.
         */
        @Override
        public void onPairResults(LsDeviceInfo deviceInfo, int status) {
            Log.e(TAG, "onPairResults:" + deviceInfo.getMacAddress()+" status:"+status);
            if(status==0) {
                if(!instance.addMeasureDevice(deviceInfo)){
                    Log.e(TAG, "添加设备失败");
                }
                if(!instance.startDataReceiveService(new MyReceiveDataCallback())){
                    Log.e(TAG, "启动接收数据服务失败");
                }
            }
        }

        @Override
        public void onUnbindResults(LsDeviceInfo lsDeviceInfo, int status) {
            Log.e(TAG, "onUnbindResults:" + lsDeviceInfo.getMacAddress()+" status:"+status);
        }
    }

    /**
     * Only the pedometer data callback is overridden, so this class forwards no other device
     * type's measurements to JS.
     */
    class MyReceiveDataCallback extends ReceiveDataCallback {
        /**
         * 步数计接收数据回调,把收到的数据以json形式发送给js端
         */
        @Override
        public void onReceivePedometerMeasureData(Object object, PacketProfile customProfile,String sourceData) {
            Log.e(TAG, "onReceivePedometerMeasureData:" + new Gson().toJson(object)+" type:"+customProfile.name()+" sourceData:"+sourceData);
            // A separately configured Gson formats Date fields as "yyyy-MM-dd HH:mm:ss" for JS.
            // The default Gson on the log line may render the same dates differently.
            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .create();
            // The payload is a JSON string, not a map, so JS listeners must parse it.
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("LexinDataRecevie", gson.toJson(object));
        }
    }

    class MySearchCallback extends SearchCallback {

        @Override
        public void onSearchResults(LsDeviceInfo lsDeviceInfo) {
            Log.e(TAG, "deviceMac:"+deviceMac+"onSearchResults:"+lsDeviceInfo.getDeviceSn() + ":"+new Gson().toJson(lsDeviceInfo));

            // A matching device with pair status other than 0 is not yet paired. Search stops,
            // pairing starts, and "LexinPair" carries whether pairing could be started. The
            // pairing result itself arrives later in MyPairCallback.
            if(lsDeviceInfo.getMacAddress().equals(deviceMac)&&lsDeviceInfo.getPairStatus()!=0) {
                instance.stopSearch();
                boolean bindFlag = instance.pairingWithDevice(lsDeviceInfo, new MyPairCallback());
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("LexinPair", bindFlag);
                // Recorded even when pairing could not start, so deleteDevice can still cancel it.
                myDevice=lsDeviceInfo;

                if (!bindFlag) {
                    Log.e(TAG, "配对功能不可用");
                }
            }
            // Status 0 is logged as already paired, so pairing is skipped. The device is added
            // directly and reception starts. "LexinPair" here carries whether addMeasureDevice
            // succeeded. A result's status is either 0 or not, so only one of the two branches
            // runs per result.
            if(lsDeviceInfo.getMacAddress().equals(deviceMac)&&lsDeviceInfo.getPairStatus()==0){
                Log.e(TAG, "设备已经配对成功,开始停止搜索");
                instance.stopSearch();
                Log.e(TAG, "设备已经配对成功,开始添加设备");
                boolean addMeasureDevice  = instance.addMeasureDevice(lsDeviceInfo);
                Log.e(TAG, "设备已经配对成功,开始发送事件");
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("LexinPair", addMeasureDevice);
                if(!addMeasureDevice){
                    Log.e(TAG, "添加设备失败");
                }
                myDevice=lsDeviceInfo;
                if(!instance.startDataReceiveService(new MyReceiveDataCallback())){
                    Log.e(TAG, "启动接收数据服务失败");
                }

            }
        }
        @Override
        public void onSystemConnectedDevice(String broadcastId, String macAddress) {
            Log.e(TAG, "onSystemConnectedDevice: "+ "name:"+broadcastId+" macAddress:"+macAddress);
        }
        @Override
        public void onSystemBindedDevice(BluetoothDevice bluetoothDevice) {
            Log.e(TAG, "onSystemBindedDevice: "+ ":"+new Gson().toJson(bluetoothDevice));
            try {
                if(bluetoothDevice.getAddress().equals(deviceMac)) {
                    instance.stopSearch();
                    Log.e(TAG, "设备已经配对成功,开始发送事件");
                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("LexinPair", true);
                    if(!instance.startDataReceiveService(new MyReceiveDataCallback())){
                        Log.e(TAG, "启动接收数据服务失败");
                    }
                }
            }catch(Exception e){
                Log.e(TAG, ExceptionUtil.getExceptionDetail(e));
            }
        }
    }


    /**
     * Runtime permissions exist only from API 23 (M); below that the install-time grant applies,
     * so true is returned. Only fine location is checked.
     */
    private boolean checkLocationPermission() {
        //检查是否有该权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;//6.0以下直接返回true
        }
        return this.reactContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PermissionChecker.PERMISSION_GRANTED;
    }

    @ReactMethod
    public void requestNotificationPermission(Promise promise) {
        if (notificationListenerEnable()) {
            promise.resolve(true);
        } else {
            showDialog("去开启", "请开启\"通知读取\"权限\n否则设备将无法为你提供消息提醒服务", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        reactContext.startActivity(intent);
                        promise.resolve(false);
                    } catch (ActivityNotFoundException exception) {
                        // Fallback for when no activity handles the standard action: it targets
                        // the system settings activity explicitly, and rejects with 500 if that
                        // also fails.
                        try {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationAccessSettingsActivity"));
                            intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                            reactContext.startActivity(intent);
                            promise.resolve(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                            promise.reject("500", e.getMessage());
                        }
                    }
                }
            }, dialogInterface -> promise.resolve(false));
        }
    }

    /**
     * The secure setting lists enabled listener components separated by colons. A containment
     * check on the package name finds this app's entry. A null setting means none are enabled,
     * giving false.
     */
    private boolean notificationListenerEnable() {
        String pkgName = this.reactContext.getPackageName();
        final String flat = Settings.Secure.getString(this.reactContext.getContentResolver(),
                "enabled_notification_listeners");
        if (flat != null) {
            return flat.contains(pkgName);
        }
        return false;
    }

    /**
     * Resolves true as soon as the request is issued, before the user answers. Request code 0 is
     * not handled here, so the outcome is only known by calling initAndCheck again.
     */
    @ReactMethod
    public void requestLocationPermission(Promise promise) {
        ActivityCompat.requestPermissions(this.getCurrentActivity(),
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                0);
        promise.resolve(true);
    }

    /**
     * The dialog uses the current activity as its context, so it needs an activity in the
     * foreground.
     */
    private void showDialog(String title, String msg, DialogInterface.OnClickListener listener, DialogInterface.OnCancelListener cancelListener) {
        // The Holo Light theme is applied to the current activity so the dialog has that look.
        // Dismissing it with back or an outside tap calls cancelListener.
        Context context = new ContextThemeWrapper(this.getCurrentActivity(), android.R.style.Theme_Holo_Light);
        new AlertDialog.Builder(context).setPositiveButton(title, listener).setOnCancelListener(cancelListener).setMessage(msg).create().show();
    }

    @ReactMethod
    public void sleep(int t, Promise promise) {
        try {
            Thread.sleep(t);
        } catch (Exception e) {

        }
        promise.resolve(true);
    }

    /**
     * Last target device found by MySearchCallback, or null before any match. deleteDevice reads
     * it.
     */
    private LsDeviceInfo myDevice;

    @ReactMethod
    public void openBlueTooth(Promise promise) {
        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        }
        promise.resolve(true);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    private String getMacBySn(String sn){
        return  "C0:02:F0:E9:C1:77";
    }

    @ReactMethod
    public void setAlarmClock(@Nonnull String mac, @Nonnull Boolean enable ,@Nonnull String alarmJson, Promise promise) {
        List<PedometerAlarmClock> list=new Gson().fromJson(alarmJson,new TypeToken<List<PedometerAlarmClock>>(){}.getType());
        for (PedometerAlarmClock item:list) {
            // Each repeatDay is serialized back to JSON and reparsed with an explicit
            // List<WeekDay> type, so the list passed on holds WeekDay values matched by their enum
            // names.
            item.setRepeatDay(new Gson().fromJson(new Gson().toJson(item.getRepeatDay()), new TypeToken<List<WeekDay>>(){}.getType()));
        }
        instance.updatePedometerAlarmClock(mac, enable, list, settingListener(promise));
    }

    @ReactMethod
    public void setSedentary(String mac,Boolean enable,String sedentarJson, Promise promise) {
        PedometerSedentaryInfo info = new Gson().fromJson(sedentarJson, PedometerSedentaryInfo.class);
        info.setRepeatDay( new Gson().fromJson(new Gson().toJson(info.getRepeatDay()), new TypeToken<List<WeekDay>>(){}.getType()));
        List<PedometerSedentaryInfo> sedentaryList=new ArrayList<>();
        sedentaryList.add(info);
        instance.updatePedometerSedentary(mac,enable,sedentaryList, settingListener(promise));
    }
    @ReactMethod
    public void setSMSNotice(String mac,Boolean enable, Promise promise) {
        instance.updateMessageRemind(mac, enable,MessageType.SMS, settingListener(promise));
    }
    @ReactMethod
    public void setCallNotice(String mac,Boolean enable, Promise promise) {
        instance.updateMessageRemind(mac, enable,MessageType.INCOMING_CALL, settingListener(promise));
    }
    @ReactMethod
    public void setWechatNotice(String mac,Boolean enable, Promise promise) {
        instance.updateMessageRemind(mac, enable,MessageType.WECHAT, settingListener(promise));
    }

    @ReactMethod
    public void setNightMode(String mac,Boolean enable,String nightModeJson, Promise promise) {
        PedometerNightMode nightMode = new Gson().fromJson(nightModeJson, PedometerNightMode.class);
        instance.updatePedometerNightMode(mac, enable, nightMode, settingListener(promise));
    }

    @ReactMethod
    public void setWearingStyles(String mac,String styles, Promise promise) {
        PedometerWearingStyles wearingStyles;
        if ("LEFT".equals(styles)) {
            wearingStyles = PedometerWearingStyles.LEFT;
        } else {
            wearingStyles = PedometerWearingStyles.RIGHT;
        }
        instance.updatePedometerWearingStyles(mac, wearingStyles, settingListener(promise));
    }

    @ReactMethod
    public void setScreenMode(String mac,String pedometerScreenMode, Promise promise) {
        PedometerScreenMode screenMode;
        if ("HORIZONTAL".equals(pedometerScreenMode)) {
            screenMode = PedometerScreenMode.HORIZONTAL;
        } else {
            screenMode = PedometerScreenMode.VERTICAL;
        }
        instance.updatePedometerScreenMode(mac, screenMode, settingListener(promise));
    }

    /**
     * Shared by all setters. Failure resolves false rather than rejecting, so JS must check the
     * boolean, and the SDK's failure code is not passed to JS.
     */
    private OnSettingListener settingListener(Promise promise) {
        return new  OnSettingListener() {
            @Override
            public void onSuccess(String code) {// 成功
                super.onSuccess(code);
                promise.resolve(true);
            }

            @Override
            public void onFailure(int code) {//失败
                super.onFailure(code);
                promise.resolve(false);
            }
        };
    }
}
