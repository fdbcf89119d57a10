/*
 * Runs the door intercom end to end against a local AppSupportServer. Call messages arrive over
 * the jiguang, getui and umeng push paths and open WaitActivity. Answering leads on to
 * RoomActivity and the TRTCCloud room. start builds MainActivity, registers user u1 on the server
 * and through DoorModule, and points every command URL at the server. It then drains started
 * activities, so each test sees only the launches its own steps cause. Server requests are read
 * back with take(path, timeoutMillis), which the tests treat as the request body, or null when
 * nothing comes in time.
 */
package com.meishu.SmartDevice.videoV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.meishu.SmartDevice.MainActivity;
import com.meishu.SmartDevice.MainApplication;
import com.meishu.SmartDevice.R;
import com.meishu.SmartDevice.SmartDeviceTest;
import com.meishu.SmartDevice.door.DoorModule;
import com.meishu.SmartDevice.getui.GetuiIntentService;
import com.meishu.SmartDevice.umeng.UPushService;
import com.igexin.sdk.GTIntentService;
import com.tencent.trtc.TRTCCloud;
import com.umeng.message.UmengMessageIntentReceiverService;

import appsupport.AppSupportServer;
import cn.jpush.android.service.JPushMessageReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The door intercom, driven as the push channels and the user drive it. Room ids differ per test: the app keeps them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class IntercomTest {
    private Application app;
    private AppSupportServer server;
    private DoorModule door;

    @Before
    public void start() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        door = SmartDeviceTest.module(main.getReactInstanceManager().getCurrentReactContext(), "Door");
        // A fresh server per test; stop() in @After shuts it down.
        server = AppSupportServer.start();
        server.addUser("u1", "tok");
        door.initUserInfo("u1", "tok");
        // The push and room flows are expected to post to these URLs, so they are all set before
        // any message is pushed.
        door.setCmdUrl("supportBaseUrl", server.getBaseUrl());
        door.setCmdUrl("openDoorUrl", server.getBaseUrl() + AppSupportServer.OPEN_DOOR);
        door.setCmdUrl("noticeJoinVedioCall", server.getBaseUrl() + AppSupportServer.JOIN_CALL);
        door.setCmdUrl("closeVedioCall", server.getBaseUrl() + AppSupportServer.CLOSE_CALL);
        // Empties the started-activity queue left by MainActivity start-up, so next() returns only
        // activities that the test's own steps launch.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Builds a call message whose messageId is the room id with a 0 appended, so room 101 gives
     * 1010. noticeTime lies ageMillis in the past, formatted yyyyMMdd HH:mm:ss; tests pass 0 for a
     * fresh call and 120000 for one two minutes old.
     */
    private static String call(int roomId, long ageMillis) {
        String time = new SimpleDateFormat("yyyyMMdd HH:mm:ss").format(new Date(System.currentTimeMillis() - ageMillis));
        return "{\"type\":\"call\",\"messageId\":" + roomId + "0,\"roomId\":" + roomId + ",\"noticeTime\":\"" + time
                + "\",\"sdkAppId\":1400,\"userId\":\"u1\",\"userSig\":\"sig\",\"doorId\":\"d7\",\"houseId\":\"h9\"}";
    }

    /** Hands a message to the app as the channel's SDK does, then lets the app run. */
    private void push(String channel, String json) {
        // Each channel is reached through its own entry point: a broadcast to
        // JPushMessageReceiver, a started GetuiIntentService with the JSON bytes as payload, or a
        // started UPushService with the JSON quoted inside a custom-display body.
        if (channel.equals("jiguang")) {
            app.sendBroadcast(new Intent(JPushMessageReceiver.ACTION_RECEIVE).setPackage(app.getPackageName())
                    .putExtra(JPushMessageReceiver.EXTRA_MESSAGE, json));
        } else if (channel.equals("getui")) {
            Robolectric.buildService(GetuiIntentService.class, new Intent()
                    .putExtra(GTIntentService.EXTRA_PAYLOAD, json.getBytes())).create().startCommand(0, 1);
        } else {
            Robolectric.buildService(UPushService.class, new Intent().putExtra(UmengMessageIntentReceiverService.EXTRA_BODY,
                    "{\"display_type\":\"custom\",\"custom\":" + org.json.JSONObject.quote(json) + "}")).create().startCommand(0, 1);
        }
        // Idling lets work the handlers posted, such as starting WaitActivity, run before the
        // caller checks.
        ShadowLooper.idleMainLooper();
    }

    /** Creates the activity the app started last (null if none). */
    private <T extends Activity> T next(Class<T> type) {
        // Pops one intent per call. A launch of a different class fails the assert rather than
        // being skipped.
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the started intent gives the activity the extras the app put in, such as
        // params.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Dispatches a down and then an up at (1,1) with the same timestamps, for views that act on
     * touch events; the idle runs whatever the tap posts.
     */
    private static void touch(Activity activity, int id) {
        long now = SystemClock.uptimeMillis();
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Polls up to 250 times at 20 ms, about 5 s of wall time, idling each round so toasts posted
     * from background work get shown; then asserts the toast appeared.
     */
    private static void waitFor(String toast) throws InterruptedException {
        for (int i = 0; i < 250 && !ShadowToast.showedToast(toast); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(toast, ShadowToast.showedToast(toast));
    }

    @Test
    public void callThroughEachChannelOpensTheWaitScreenOnceAndIsRecorded() throws Exception {
        String[] channels = {"jiguang", "getui", "umeng"};
        // Rooms 101, 102 and 103 go through jiguang, getui and umeng in turn. Each must open
        // WaitActivity with its roomId and post a receive record naming its channel and msgId, for
        // example 1010 for room 101.
        for (int i = 0; i < 3; i++) {
            push(channels[i], call(101 + i, 0));
            WaitActivity wait = next(WaitActivity.class);
            assertTrue(wait.getIntent().getStringExtra("params").contains("\"roomId\":" + (101 + i)));
            String receipt = server.take("/appsupport/push/recordVideoMessageReceiveInfo", 5000);
            assertTrue(receipt, receipt.contains("\"channel\":\"" + channels[i] + "\"") && receipt.contains("\"msgId\":" + (101 + i) + "0"));
        }
        // A zero wait checks that no extra receive record is queued after the three.
        assertTrue(server.take("/appsupport/push/recordVideoMessageReceiveInfo", 0) == null);
        // Re-sending room 101 opens no second wait screen, yet a receipt is still recorded.
        push("jiguang", call(101, 0));
        assertNull(next(WaitActivity.class));
        assertNotNull(server.take("/appsupport/push/recordVideoMessageReceiveInfo", 5000));
    }

    @Test
    public void expiredCallPostsTimeoutAndNotificationTapFetchesTheCall() throws Exception {
        // A call 120000 ms old opens no wait screen; instead a notification with id 201, the room
        // id, carries the expected timeout title.
        push("getui", call(201, 120000));
        assertNull(next(WaitActivity.class));
        Notification timeout = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(201);
        assertEquals("门禁呼叫已超时", timeout.extras.getString(Notification.EXTRA_TITLE));

        // Stores call 202 under message id 2020. The opened-notification extras carry only that
        // msgId, so the app must fetch the call via getVideoCallMessage before the wait screen can
        // open.
        server.putCall("2020", call(202, 0));
        app.sendBroadcast(new Intent(JPushMessageReceiver.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_OPENED_EXTRAS, "{\"type\":\"call\",\"msgId\":\"2020\"}"));
        ShadowLooper.idleMainLooper();
        assertEquals("msgId=2020", server.take("/appsupport/push/getVideoCallMessage", 0));
        assertTrue(next(WaitActivity.class).getIntent().getStringExtra("params").contains("\"roomId\":202"));
    }

    @Test
    public void heartIsRecordedAndCallStopClosesItsCallScreen() throws Exception {
        // A heart message is only recorded, with its messageId as msgId and its channel.
        push("umeng", "{\"type\":\"heart\",\"messageId\":77}");
        String heart = server.take("/appsupport/push/recordVideoHeart", 5000);
        assertTrue(heart, heart.contains("\"msgId\":77") && heart.contains("\"channel\":\"umeng\""));

        push("jiguang", call(301, 0));
        WaitActivity wait = next(WaitActivity.class);
        // callStop carries roomId as a string; a stop for room 399 leaves the wait screen of room
        // 301 open, and only a stop for 301 finishes it.
        push("getui", "{\"type\":\"callStop\",\"roomId\":\"399\"}");
        assertFalse(wait.isFinishing());
        push("getui", "{\"type\":\"callStop\",\"roomId\":\"301\"}");
        assertTrue(wait.isFinishing());
    }

    @Test
    public void answerEntersTheRoomRemoteAudioKeepsItOpenAndHangUpReportsCallOut() throws Exception {
        push("jiguang", call(401, 0));
        // Answering posts roomId, with the door id as sid, to the join-call URL, and RoomActivity
        // should be started after that.
        next(WaitActivity.class).findViewById(R.id.wait_answer).performClick();
        assertEquals("{\"roomId\":401,\"sid\":\"d7\"}", server.take(AppSupportServer.JOIN_CALL, 5000));
        RoomActivity room = next(RoomActivity.class);
        // The extra idle lets the room entry that RoomActivity posts run before the room id is
        // read.
        ShadowLooper.idleMainLooper();
        TRTCCloud cloud = TRTCCloud.sharedInstance(app);
        assertEquals(401, cloud.getRoomId());

        // Remote user d7 enters with audio (second argument true) and gets a remote view.
        cloud.remoteUserEnter("d7", true);
        assertNotNull(cloud.getRemoteView("d7"));
        // After 5.5 s of wall time the room is still open; the watchdog test shows a room without
        // remote audio closed by 7.3 s.
        Thread.sleep(5500);
        ShadowLooper.idleMainLooper();
        assertFalse(room.isFinishing());

        // Hanging up leaves the room (getRoomId gives -1), records one callOut option and starts
        // MainActivity.
        touch(room, R.id.video_hangup_call);
        assertTrue(room.isFinishing());
        assertEquals(-1, cloud.getRoomId());
        assertTrue(server.take("/appsupport/push/recordVideoOptionInfo", 5000).contains("\"optionType\":\"callOut\""));
        // A 500 ms wait for a second record checks that the hang-up is reported only once.
        assertNull(server.take("/appsupport/push/recordVideoOptionInfo", 500));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void roomWithoutRemoteAudioClosesAfterTheWatchdog() throws Exception {
        // Room 502 is opened and hung up first, and its MainActivity launch popped, so the checks
        // after room 501 closes see only that room's launches.
        RoomActivity hungUp = Robolectric.buildActivity(RoomActivity.class, new Intent().putExtra("roomId", 502)).setup().get();
        ShadowLooper.idleMainLooper();
        touch(hungUp, R.id.video_hangup_call);
        shadowOf(app).getNextStartedActivity();
        RoomActivity room = Robolectric.buildActivity(RoomActivity.class, new Intent().putExtra("roomId", 501)).setup().get();
        ShadowLooper.idleMainLooper();
        // d7 enters without audio; after 7.3 s the room must finish on its own with the expected
        // toast and one MainActivity launch, and the final null rules out a second launch.
        TRTCCloud.sharedInstance(app).remoteUserEnter("d7", false);
        Thread.sleep(7300);
        ShadowLooper.idleMainLooper();
        assertTrue(room.isFinishing());
        assertTrue(ShadowToast.showedToast("门禁呼叫已结束或已挂断"));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void doorOpensWithTheUsersTokenAndHangUpNoticesTheDoor() throws Exception {
        // Built directly with doorId and houseId extras, which the open-door request carries as
        // sid and houseId along with the stored userId and openType V.
        RoomActivity room = Robolectric.buildActivity(RoomActivity.class, new Intent()
                .putExtra("roomId", 601).putExtra("doorId", "d7").putExtra("houseId", "h9")).setup().get();
        touch(room, R.id.open_btn);
        assertEquals("{\"userId\":\"u1\",\"sid\":\"d7\",\"houseId\":\"h9\",\"openType\":\"V\"}",
                server.take(AppSupportServer.OPEN_DOOR, 5000));
        // The door reply arrives off the main looper's immediate run, so waitFor polls for the
        // success toast; exactly one openDoor option record follows.
        waitFor("开门成功");
        assertTrue(server.take("/appsupport/push/recordVideoOptionInfo", 5000).contains("\"optionType\":\"openDoor\""));
        assertNull(server.take("/appsupport/push/recordVideoOptionInfo", 500));

        // Replacing the stored token with one the server never registered makes the next open end
        // with the failure toast.
        door.initUserInfo("u1", "stolen");
        touch(room, R.id.open_btn);
        waitFor("开门失败");

        push("jiguang", call(602, 0));
        WaitActivity wait = next(WaitActivity.class);
        // Hanging up on the wait screen finishes it and posts callRoomId and sid to the close-call
        // URL.
        wait.findViewById(R.id.wait_hangup).performClick();
        assertTrue(wait.isFinishing());
        assertEquals("{\"callRoomId\":602,\"sid\":\"d7\"}", server.take(AppSupportServer.CLOSE_CALL, 5000));
    }

    @Test
    public void umengBuilderOneGetsTheCustomNotificationLayout() {
        // A notification-type umeng body with builder_id 1 is shown under id "m1".hashCode(), with
        // R.layout.notification_view as its content view.
        Robolectric.buildService(UPushService.class, new Intent().putExtra(UmengMessageIntentReceiverService.EXTRA_BODY,
                "{\"msg_id\":\"m1\",\"display_type\":\"notification\",\"builder_id\":1,\"title\":\"门禁\",\"text\":\"访客\"}"))
                .create().startCommand(0, 1);
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification("m1".hashCode());
        assertEquals(R.layout.notification_view, shown.contentView.getLayoutId());
    }
}
