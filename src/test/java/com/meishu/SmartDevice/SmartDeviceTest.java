/*
 * Checks app start-up wiring on a fully set-up MainActivity: the registered native modules, the
 * daemon services, the screen-lock flag, and the door, permission, activity-launch and push
 * modules, plus what a boot broadcast starts. The file also holds two helpers that the other test
 * classes use: Answer, a Promise that records its outcome, and module, which finds a native module
 * by its JS name. Most checks read state back through Robolectric shadows, such as started
 * services and activities and system services. Others read the "meishu" shared preferences that
 * the modules write.
 */
package com.meishu.SmartDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.PowerManager;
import android.view.WindowManager;

import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.meishu.SmartDevice.deamon.AudioDeamonService;
import com.meishu.SmartDevice.deamon.OneDeamonService;
import com.meishu.SmartDevice.door.DoorModule;
import com.meishu.SmartDevice.getui.GetuiModule;
import com.meishu.SmartDevice.goAndroidActivity.GoAndroidModule;
import com.meishu.SmartDevice.jiguang.JiguangModule;
import com.meishu.SmartDevice.permision.PermissionModule;
import com.meishu.SmartDevice.umeng.UPushModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class SmartDeviceTest {
    private Application app;
    private MainActivity activity;
    private ReactContext reactContext;

    /** Records what a module answers, as JS would receive it. */
    static class Answer implements Promise {
        /**
         * Holds only the latest outcome: a later resolve or reject overwrites it, and it stays
         * null until one arrives, which the tests read as not settled.
         */
        Object value;

        @Override
        public void resolve(Object value) {
            this.value = value;
        }

        @Override
        public void reject(String code, String message) {
            // Only the code is kept, as "reject <code>", so tests compare against strings such as
            // "reject 503"; the message is dropped.
            value = "reject " + code;
        }

        /**
         * For modules that resolve a map with a "result" key; it throws ClassCastException if the
         * value is not a WritableMap, for example a rejection string.
         */
        Object result() {
            return ((WritableMap) value).toHashMap().get("result");
        }
    }

    @Before
    public void start() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        reactContext = activity.getReactInstanceManager().getCurrentReactContext();
    }

    /** The native module the app registered under that JS name. */
    @SuppressWarnings("unchecked")
    public static <T> T module(ReactContext reactContext, String name) {
        for (NativeModule module : reactContext.getNativeModules()) {
            if (module.getName().equals(name)) {
                // Unchecked cast: the caller's target type decides T, so a mismatch surfaces as
                // ClassCastException at the caller's assignment, not here.
                return (T) module;
            }
        }
        // Fails the test when no module has that name; if names repeat, the first one in
        // getNativeModules order wins.
        throw new AssertionError("no module " + name);
    }

    /**
     * Drains Robolectric's queue of started services, so a second call sees only services started
     * since the first. Each entry is the component class name, or the intent action when the
     * intent has no component.
     */
    private List<String> startedServices() {
        List<String> started = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            started.add(intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction());
        }
        return started;
    }

    private SharedPreferences prefs() {
        // Every stored value in these tests is read from this one file name.
        return app.getSharedPreferences("meishu", Context.MODE_MULTI_PROCESS);
    }

    @Test
    public void appStartRegistersModulesStartsDaemonsAndTracksScreenLock() {
        // module throws when a name is absent, so this loop asserts that all eight modules are
        // registered.
        for (String name : new String[]{"Door", "Permission", "IntentMoudle", "Jiguang", "Getui", "UPush", "Lexin", "FatScale"}) {
            module(reactContext, name);
        }
        List<String> started = startedServices();
        assertTrue(started.contains(AudioDeamonService.class.getName()));
        assertTrue(started.contains(OneDeamonService.class.getName()));

        // The screen-off broadcast should set isScreenLock to true and the user-present broadcast
        // should set it to false. The opposite default in each getBoolean makes a missing key fail
        // the check.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertTrue(prefs().getBoolean("isScreenLock", false));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        ShadowLooper.idleMainLooper();
        assertFalse(prefs().getBoolean("isScreenLock", true));
    }

    @Test
    public void doorStoresUserAndCommandUrls() {
        DoorModule door = module(reactContext, "Door");
        // The test reads the values straight back with no looper idle, so the module must have
        // written them before returning.
        door.initUserInfo("u1", "tok");
        door.setCmdUrl("openDoorUrl", "http://127.0.0.1:1/open");
        assertEquals("u1", prefs().getString("userId", null));
        assertEquals("tok", prefs().getString("token", null));
        assertEquals("http://127.0.0.1:1/open", prefs().getString("openDoorUrl", null));
    }

    @Test
    public void permissionCheckWindowDoneRequestPhoneTypeAndNotifications() {
        PermissionModule permission = module(reactContext, "Permission");
        Answer answer = new Answer();
        permission.permissionCheck(answer);
        // With no request recorded yet, the check resolves with result false.
        assertEquals(false, answer.result());

        // waitRequest is expected to record a request time that makes the check true. Backdating
        // lastRequstPermissionTime by 11 minutes (660 000 ms) makes it false again, so the window
        // is shorter than that.
        permission.waitRequest();
        permission.permissionCheck(answer);
        assertEquals(true, answer.result());
        prefs().edit().putLong("lastRequstPermissionTime", System.currentTimeMillis() - 11 * 60 * 1000).commit();
        permission.permissionCheck(answer);
        assertEquals(false, answer.result());

        // doneRequest marks the app-known permissions; running in the background is the platform's answer.
        permission.doneRequest();
        permission.permissionCheck(answer);
        assertEquals(false, answer.result());
        // Exempting the package from battery optimisation is the remaining condition; once it
        // holds, the check resolves true.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        permission.permissionCheck(answer);
        assertEquals(true, answer.result());

        permission.getPhoneType(answer);
        // The phone type is Build.MANUFACTURER unchanged.
        assertEquals(Build.MANUFACTURER, answer.result());
        // With notifications disabled in the shadow NotificationManager, the check resolves with
        // result false.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        permission.checkNotificationPermission(answer);
        assertEquals(false, answer.result());
    }

    @Test
    public void startActivityFromJsPassesParamsOrRaises() {
        GoAndroidModule intents = module(reactContext, "IntentMoudle");
        // The class name is resolved to an activity and the JSON string is passed unchanged as the
        // params extra.
        intents.startActivityFromJS(MainActivity.class.getName(), "{\"a\":1}");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("{\"a\":1}", started.getStringExtra("params"));
        try {
            // An unknown class name must raise JSApplicationIllegalArgumentException with a
            // message naming the class; fail() catches a silent return.
            intents.startActivityFromJS("com.meishu.NoSuchActivity", "{}");
            fail();
        } catch (JSApplicationIllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("NoSuchActivity"));
        }
    }

    @Test
    public void pushModulesGiveTokensAndBindAccounts() {
        JiguangModule jiguang = module(reactContext, "Jiguang");
        // init runs first, then the token is expected as a non-empty string.
        jiguang.init();
        Answer answer = new Answer();
        jiguang.getJPushToken(answer);
        assertFalse(((String) answer.value).isEmpty());
        // The bind and delete calls on both push modules only need to return without throwing;
        // nothing else is asserted about them.
        jiguang.bindAccount("u1");
        jiguang.delAccount("u1");

        GetuiModule getui = module(reactContext, "Getui");
        getui.bindAccount("u1");
        getui.delAccount("u1");

        ((UPushModule) module(reactContext, "UPush")).getUPushToken(answer);
        assertNotNull(answer.value);
    }

    @Test
    public void bootStartsDaemonsWhichRunInForegroundAndOverlay() {
        // Drains the services started during setup, so the next list holds only what the boot
        // broadcast starts.
        startedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        List<String> started = startedServices();
        // The order is asserted too: OneDeamonService first, then the JPush PushService entry,
        // then AudioDeamonService.
        assertEquals(List.of(OneDeamonService.class.getName(), "cn.jpush.android.intent.PushService",
                AudioDeamonService.class.getName()), started);

        // create() then startCommand(0, 1) runs onCreate and onStartCommand with flags 0 and start
        // id 1; afterwards both daemons must be in the foreground under notification id 6537.
        AudioDeamonService audio = Robolectric.buildService(AudioDeamonService.class).create().startCommand(0, 1).get();
        assertEquals(6537, shadowOf(audio).getLastForegroundNotificationId());
        // Reads the private mediaPlayer field by reflection to check that audio is playing;
        // renaming that field breaks this line.
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(audio, "mediaPlayer")).isPlaying());
        OneDeamonService one = Robolectric.buildService(OneDeamonService.class).create().startCommand(0, 1).get();
        assertEquals(6537, shadowOf(one).getLastForegroundNotificationId());
        NotificationManager notices = app.getSystemService(NotificationManager.class);
        // The channel id of each daemon's foreground notification must be registered with
        // NotificationManager.
        assertNotNull(notices.getNotificationChannel(shadowOf(audio).getLastForegroundNotification().getChannelId()));
        assertNotNull(notices.getNotificationChannel(shadowOf(one).getLastForegroundNotification().getChannelId()));
        // Passes if any view added to the WindowManager has type TYPE_APPLICATION_OVERLAY.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        assertTrue(windows.getViews().stream().anyMatch(v ->
                ((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY));
    }
}
