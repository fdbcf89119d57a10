// Stand-in for the wristband SDK's manager (com.calrovia.ble.LsBleManager): a device stand-in over a list of nearby
// bands that a run fills (nearbyDevices()). Bluetooth support and state come from the platform's adapter; results
// arrive on the main looper as the SDK's callbacks do.
package com.calrovia.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerAlarmClock;
import com.calrovia.ble.bean.PedometerData;
import com.calrovia.ble.bean.PedometerNightMode;
import com.calrovia.ble.bean.PedometerSedentaryInfo;
import com.calrovia.ble.bean.constant.BroadcastType;
import com.calrovia.ble.bean.constant.DeviceType;
import com.calrovia.ble.bean.constant.MessageType;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.PedometerScreenMode;
import com.calrovia.ble.bean.constant.PedometerWearingStyles;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LsBleManager {
    /** onFailure code when the setting is for a device that was not added. */
    public static final int DEVICE_NOT_ADDED = 404;

    private static LsBleManager instance;
    private static final List<LsDeviceInfo> nearby = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, LsDeviceInfo> measureDevices = new HashMap<>();
    private final Map<String, Map<String, Object>> settings = new HashMap<>();
    private final Map<String, Integer> steps = new HashMap<>();
    private Context context;
    private SearchCallback searchCallback;
    private ReceiveDataCallback receiveCallback;
    private LsDeviceInfo pairing;

    public static synchronized LsBleManager getInstance() {
        if (instance == null) {
            instance = new LsBleManager();
        }
        return instance;
    }

    /** The bands in range: a run adds LsDeviceInfo records (pair status 0 = already paired). */
    public static List<LsDeviceInfo> nearbyDevices() {
        return nearby;
    }

    /** The band with this MAC counts these steps; an added band sends its new total while data is received. */
    public static void walk(String mac, int count) {
        getInstance().addSteps(key(mac), count);
    }

    private static String key(String mac) {
        return mac == null ? "" : mac.replace(":", "").toUpperCase();
    }

    public void initialize(Context context) {
        this.context = context;
    }

    public boolean hasInitialized() {
        return context != null;
    }

    public boolean isSupportLowEnergy() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public boolean isOpenBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void registerMessageService() {
        // Message reminders go to the bands through the update* settings; there is no service to start here.
    }

    public void registerBluetoothBroadcastReceiver(Context context) {
        this.context = context;
    }

    public void searchLsDevice(SearchCallback callback, List<DeviceType> deviceTypes, BroadcastType broadcastType) {
        searchCallback = callback;
        for (LsDeviceInfo device : new ArrayList<>(nearby)) {
            if (deviceTypes.contains(device.getDeviceType())) {
                handler.post(() -> {
                    if (searchCallback == callback) {
                        callback.onSearchResults(device);
                    }
                });
            }
        }
    }

    public void stopSearch() {
        searchCallback = null;
    }

    public boolean pairingWithDevice(LsDeviceInfo device, PairCallback callback) {
        if (device == null || !nearby.contains(device)) {
            return false;
        }
        pairing = device;
        handler.post(() -> {
            if (pairing == device) {
                pairing = null;
                device.setPairStatus(0);
                callback.onPairResults(device, 0);
            }
        });
        return true;
    }

    public void cancelDevicePairing(LsDeviceInfo device) {
        if (device != null && device == pairing) {
            pairing = null;
        }
    }

    public boolean addMeasureDevice(LsDeviceInfo device) {
        if (device == null || device.getPairStatus() != 0) {
            return false;
        }
        measureDevices.put(key(device.getMacAddress()), device);
        return true;
    }

    public void deleteMeasureDevice(String mac) {
        measureDevices.remove(key(mac));
        settings.remove(key(mac));
    }

    public boolean startDataReceiveService(ReceiveDataCallback callback) {
        if (measureDevices.isEmpty()) {
            return false;
        }
        receiveCallback = callback;
        for (String mac : measureDevices.keySet()) {
            addSteps(mac, 0);
        }
        return true;
    }

    public boolean stopDataReceiveService() {
        boolean receiving = receiveCallback != null;
        receiveCallback = null;
        return receiving;
    }

    private void addSteps(String mac, int count) {
        int total = steps.getOrDefault(mac, 0) + count;
        steps.put(mac, total);
        LsDeviceInfo device = measureDevices.get(mac);
        ReceiveDataCallback callback = receiveCallback;
        if (device != null && callback != null) {
            Date time = new Date();
            String source = String.format("%08X%08X", total, time.getTime() / 1000);
            PedometerData data = new PedometerData(device.getMacAddress(), total, time);
            handler.post(() -> callback.onReceivePedometerMeasureData(data, PacketProfile.PEDOMETER_DATA, source));
        }
    }

    /** The settings the added band with this MAC holds, by name; null when it is not added. */
    public Map<String, Object> settingsOf(String mac) {
        return settings.get(key(mac));
    }

    private void update(String mac, String name, Object value, OnSettingListener listener) {
        String device = key(mac);
        if (measureDevices.containsKey(device)) {
            settings.computeIfAbsent(device, k -> new HashMap<>()).put(name, value);
            handler.post(() -> listener.onSuccess(mac));
        } else {
            handler.post(() -> listener.onFailure(DEVICE_NOT_ADDED));
        }
    }

    public void updatePedometerAlarmClock(String mac, boolean enable, List<PedometerAlarmClock> clocks, OnSettingListener listener) {
        update(mac, "alarmClock", enable ? clocks : null, listener);
    }

    public void updatePedometerSedentary(String mac, boolean enable, List<PedometerSedentaryInfo> infos, OnSettingListener listener) {
        update(mac, "sedentary", enable ? infos : null, listener);
    }

    public void updateMessageRemind(String mac, boolean enable, MessageType type, OnSettingListener listener) {
        update(mac, type.name(), enable, listener);
    }

    public void updatePedometerNightMode(String mac, boolean enable, PedometerNightMode nightMode, OnSettingListener listener) {
        update(mac, "nightMode", enable ? nightMode : null, listener);
    }

    public void updatePedometerWearingStyles(String mac, PedometerWearingStyles styles, OnSettingListener listener) {
        update(mac, "wearingStyles", styles, listener);
    }

    public void updatePedometerScreenMode(String mac, PedometerScreenMode mode, OnSettingListener listener) {
        update(mac, "screenMode", mode, listener);
    }
}
