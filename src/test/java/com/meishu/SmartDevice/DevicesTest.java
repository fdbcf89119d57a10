/*
 * Drives the Lexin and FatScale native modules through the React context that a fully set-up
 * MainActivity creates. Each test checks what each promise settled with and which JS events the
 * bridge emitted. start builds the activity and installs a JS-call listener that appends events to
 * the shared events list. answer runs one module call with a recording promise and idles the main
 * looper, so posted work settles before the value is read. The wristband test feeds LsBleManager's
 * nearby-device list and reads back its per-address settings. The scale test moves the main
 * looper's virtual clock to reach, or to avoid, the set-up timeout.
 */
package com.meishu.SmartDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerAlarmClock;
import com.calrovia.ble.bean.constant.DeviceType;
import com.calrovia.ble.bean.constant.PedometerWearingStyles;
import com.calrovia.ble.bean.constant.WeekDay;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.hiflying.smartlink.v3.SnifferSmartLinker;
import com.meishu.SmartDevice.fatScale.FatScaleModule;
import com.meishu.SmartDevice.lexin.LexinModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/** The Lexin wristband and the FatScale Wi-Fi set-up, through the modules the app registers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class DevicesTest {
    private ReactContext reactContext;
    private final List<String> events = new ArrayList<>();

    @Before
    public void start() {
        // Gives every media source a 1000 ms duration, so any MediaPlayer the app prepares during
        // start-up has media info to report under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // setup() runs create, start and resume; the next line relies on the current React context
        // being ready afterwards.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        reactContext = activity.getReactInstanceManager().getCurrentReactContext();
        // Each JS call is kept as its first two arguments joined by a space, so an event LexinPair
        // with payload true is stored as "LexinPair true"; later arguments are dropped.
        reactContext.setJSCallListener((module, method, args) -> events.add(args[0] + " " + args[1]));
    }

    /** Calls with a promise, lets the main looper run, and gives what the promise settled with. */
    private static Object answer(Consumer<Promise> call) {
        SmartDeviceTest.Answer answer = new SmartDeviceTest.Answer();
        call.accept(answer);
        // Idling runs only the tasks already due on the main looper; an Answer still null
        // afterwards means the promise did not settle in that pass.
        ShadowLooper.idleMainLooper();
        return answer.value;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void wristbandChecksPairsSendsStepsAndTakesSettings() {
        String band = "A4:C1:38:10:00:01";
        String paired = "A4:C1:38:10:00:02";
        // The third argument differs between the two devices: band starts with 1 and paired with
        // 0, and the test expects band's pair status to read 0 after searchDevice.
        LsDeviceInfo device = new LsDeviceInfo(band, DeviceType.PEDOMETER, 1);
        LsBleManager.nearbyDevices().add(device);
        LsBleManager.nearbyDevices().add(new LsDeviceInfo(paired, DeviceType.PEDOMETER, 0));
        LexinModule lexin = SmartDeviceTest.module(reactContext, "Lexin");

        // The order of these calls matters: initAndCheck rejects with 503 before Bluetooth is
        // opened and with 504 until fine location is granted, then resolves true.
        assertEquals("reject 503", answer(lexin::initAndCheck));
        assertEquals(true, answer(lexin::openBlueTooth));
        assertEquals("reject 504", answer(lexin::initAndCheck));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        assertEquals(true, answer(lexin::initAndCheck));

        assertEquals(true, answer(p -> lexin.searchDevice(band, p)));
        assertEquals(0, device.getPairStatus());
        // Simulates band reporting 321 steps; the resulting events are posted to the main looper,
        // hence the idle before events is read.
        LsBleManager.walk(band, 321);
        ShadowLooper.idleMainLooper();
        assertEquals("LexinPair true", events.get(0));
        String data = events.get(events.size() - 1);
        // The last event carries walkSteps and a measureTime in the yyyy-MM-dd HH:mm:ss shape.
        assertTrue(data, data.matches("LexinDataRecevie .*\"walkSteps\":321,\"measureTime\":\"\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\".*"));

        // Alarm clocks arrive as a JSON array string; the repeatDay names map onto WeekDay
        // constants in the given order.
        assertEquals(true, answer(p -> lexin.setAlarmClock(band, true, "[{\"hour\":7,\"repeatDay\":[\"MONDAY\",\"FRIDAY\"]}]", p)));
        List<PedometerAlarmClock> clocks = (List<PedometerAlarmClock>) LsBleManager.getInstance().settingsOf(band).get("alarmClock");
        assertEquals(Arrays.asList(WeekDay.MONDAY, WeekDay.FRIDAY), clocks.get(0).getRepeatDay());
        assertEquals(true, answer(p -> lexin.setWearingStyles(band, "LEFT", p)));
        assertEquals(PedometerWearingStyles.LEFT, LsBleManager.getInstance().settingsOf(band).get("wearingStyles"));
        // Lowercase "left" is not taken as LEFT: the stored style becomes RIGHT.
        assertEquals(true, answer(p -> lexin.setWearingStyles(band, "left", p)));
        assertEquals(PedometerWearingStyles.RIGHT, LsBleManager.getInstance().settingsOf(band).get("wearingStyles"));
        // An address that was never added to the nearby devices resolves false rather than
        // rejecting.
        assertEquals(false, answer(p -> lexin.setSMSNotice("00:00:00:00:00:09", true, p)));

        // Clearing makes events.get(0) the first event of the second device's search only.
        events.clear();
        assertEquals(true, answer(p -> lexin.searchDevice(paired, p)));
        assertEquals("LexinPair true", events.get(0));
        assertEquals(true, answer(p -> lexin.setScreenMode(paired, "HORIZONTAL", p)));

        // Once both devices are deleted, a setting on band resolves false and startRecevieData
        // rejects with 506.
        assertEquals(true, answer(p -> lexin.deleteDevice(band, p)));
        assertEquals(true, answer(p -> lexin.deleteDevice(paired, p)));
        assertEquals(false, answer(p -> lexin.setCallNotice(band, true, p)));
        assertEquals("reject 506", answer(lexin::startRecevieData));

        SmartDeviceTest.Answer dismissed = new SmartDeviceTest.Answer();
        lexin.requestNotificationPermission(dismissed);
        // The dialog is cancelled rather than answered, and the promise is expected to resolve
        // false once the looper runs.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(false, dismissed.value);
    }

    @Test
    public void scaleLinksOnItsNetworkTimesOutOtherwiseAndStops() {
        FatScaleModule fatScale = SmartDeviceTest.module(reactContext, "FatScale");
        SmartDeviceTest.Answer timeout = new SmartDeviceTest.Answer();
        fatScale.setWifi("home-wifi", "pass 1234", timeout);
        // The set-up waits 20 000 ms in total: at 19 900 ms nothing has settled, and 100 ms more
        // makes it resolve false.
        ShadowLooper.idleMainLooper(19_900, TimeUnit.MILLISECONDS);
        assertNull(timeout.value);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(false, timeout.value);

        // Registers a scale for exactly this SSID and password, so the next set-up finds it and
        // resolves true.
        SnifferSmartLinker.putScale("home-wifi", "pass 1234", "00:1A:2B:3C:4D:5E");
        assertEquals(true, answer(p -> fatScale.setWifi("home-wifi", "pass 1234", p)));

        // The scale has joined the network: nothing waits now, and a stopped set-up never times out.
        SmartDeviceTest.Answer stopped = new SmartDeviceTest.Answer();
        fatScale.setWifi("home-wifi", "pass 1234", stopped);
        fatScale.stopSetWifi();
        ShadowLooper.idleMainLooper(20_000, TimeUnit.MILLISECONDS);
        assertNull(stopped.value);
    }
}
