/*
 * Tests that drive the Tuya method channel through the Dart executor of a set-up MainActivity to
 * pair a camera, open CameraPanelActivity and check its playback, layout, mute, talk, pause and
 * back handling. They also check the connect-failure toast, the unsupported-type toast and the
 * low-power wake path, plus the back button of DevicesActivity. Every channel call shares the one
 * `result` object, whose success writes `reply`, so each helper reads the reply of the call it
 * just made. pairCamera must come before panel, because panel needs a real device id and local
 * key.
 */
package com.meishu.bnn_smart.tuya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSON;
import com.meishu.BnnApplication;
import com.meishu.bnn_smart.MainActivity;
import com.meishu.bnn_smart.R;
import com.meishu.bnn_smart.tuya.activity.CameraPanelActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

/** The camera panel that startCameraPanel opens, and DevicesActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BnnApplication.class)
public class CameraPanelTest {
    static final String TUYA = "com.tuya.native.receive/plugin";
    /**
     * JUnit makes a new test instance per test method, so each test builds and sets up its own
     * MainActivity and Flutter engine here.
     */
    DartExecutor dart = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine().getDartExecutor();
    /**
     * Only success() writes this, so after an error or notImplemented reply it still holds the
     * value from the earlier call.
     */
    Object reply;
    final MethodChannel.Result result = new MethodChannel.Result() {
        public void success(Object result) {
            reply = result;
        }

        public void error(String code, String message, Object details) {
        }

        public void notImplemented() {
        }
    };

    /** A new user with a paired camera in the home login made; gives the camera. */
    DeviceBean pairCamera() {
        dart.dartCall(TUYA, "initSdk", null, result);
        // The nanoTime suffix gives each call a uid that has not logged in before, so the home
        // read below belongs to a fresh user.
        dart.dartCall(TUYA, "login", Map.of("uid", "cam-user" + System.nanoTime(), "pwd", "pw"), result);
        // The login reply is a JSON string, and the home id sits at data.extras.homeId.
        long homeId = JSON.parseObject((String) reply).getJSONObject("data").getJSONObject("extras").getLongValue("homeId");
        // The home id is narrowed to int for the channel arguments; roomId 0 and the Wi-Fi
        // credentials are the values the QR pairing call takes.
        dart.dartCall(TUYA, "createQRCode", Map.of("homeId", (int) homeId, "roomId", 0, "ssid", "wifi", "pwd", "secret"), result);
        // Pairing finishes on the main looper, so it is idled before the device list is read;
        // get(0) takes the first device of that home.
        ShadowLooper.idleMainLooper();
        return TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId).get(0);
    }

    /** Opens the panel the channel call starts. */
    ActivityController<CameraPanelActivity> panel(String devId, String localKey, int p2pType) {
        // The call replies true once it has started the activity; the intent is then taken from
        // the application shadow and the activity is built and set up from it.
        dart.dartCall(TUYA, "startCameraPanel", Map.of("devId", devId, "localKey", localKey, "p2pType", p2pType), result);
        assertEquals(true, reply);
        return Robolectric.buildActivity(CameraPanelActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    @Test
    public void cameraPanel() {
        DeviceBean camera = pairCamera();
        ActivityController<CameraPanelActivity> controller = panel(camera.getDevId(), camera.getLocalKey(), 4);
        CameraPanelActivity panel = controller.get();
        ShadowLooper.idleMainLooper();
        assertTrue(panel.isPlay());
        // The video area is sized to three quarters of the window width: a 1080-pixel-wide decor
        // view gives a height of 810.
        assertEquals(panel.getWindow().getDecorView().getWidth() * 3 / 4, panel.findViewById(R.id.camera_video_view_Rl).getHeight());
        panel.findViewById(R.id.camera_mute).performClick();
        ShadowLooper.idleMainLooper();
        // One click on mute leaves the button unselected.
        assertFalse(panel.findViewById(R.id.camera_mute).isSelected());
        panel.findViewById(R.id.speak_Txt).performClick();
        ShadowLooper.idleMainLooper();
        // Two clicks on the talk button toggle talk on and then off; each change is reported by a
        // toast ("start talking", then "talk has ended").
        assertEquals("开始对讲吧", ShadowToast.getTextOfLatestToast());
        panel.findViewById(R.id.speak_Txt).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("对讲结束了", ShadowToast.getTextOfLatestToast());
        // Pausing the activity stops playback.
        controller.pause();
        assertFalse(panel.isPlay());
        panel.findViewById(R.id.btn_back).performClick();
        assertTrue(panel.isFinishing());

        // An unknown device id makes the connection fail; the toast only shows once the main
        // looper has run.
        panel("cam-unknown", "k", 4);
        ShadowLooper.idleMainLooper();
        assertEquals("connect fail", ShadowToast.getTextOfLatestToast());
        // p2pType 9 is refused at once: the toast shows without idling, and the talk button never
        // gets a click listener.
        CameraPanelActivity unsupported = panel(camera.getDevId(), camera.getLocalKey(), 9).get();
        assertEquals("device is not support!", ShadowToast.getTextOfLatestToast());
        assertFalse(unsupported.findViewById(R.id.speak_Txt).hasOnClickListeners());

        // A sleeping low-power camera is woken with its own local key only.
        camera.setLowPower(true);
        // With the low-power flag set, a wrong local key fails to connect, while the right key
        // wakes the camera and starts playback.
        panel(camera.getDevId(), "wrong key", 4);
        ShadowLooper.idleMainLooper();
        assertEquals("connect fail", ShadowToast.getTextOfLatestToast());
        CameraPanelActivity woken = panel(camera.getDevId(), camera.getLocalKey(), 4).get();
        ShadowLooper.idleMainLooper();
        assertTrue(woken.isPlay());
    }

    @Test
    public void devicesActivityBackFinishes() {
        DevicesActivity devices = Robolectric.buildActivity(DevicesActivity.class).setup().get();
        // The test button does not close the screen; only back finishes it.
        devices.findViewById(R.id.test).performClick();
        assertFalse(devices.isFinishing());
        devices.findViewById(R.id.back).performClick();
        assertTrue(devices.isFinishing());
    }
}
