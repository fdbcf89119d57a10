/*
 * Exercises the Flutter side of the app: MainActivity's engine and the plugin channel named by
 * TUYA, with its home, room, device, member, message, push, user and weather calls. Each call is
 * checked by its JSON or plain reply. start builds the activity and registers a Dart-side handler
 * on TUYA, so calls the native side sends toward Dart land in listened; stop destroys the
 * activity. call sends one method through dartCall, idles the main looper and returns the first
 * reply, and ok, fails, login and home build on it. users is static and only grows, so each login
 * in a test uses a fresh uid and users - 1 names the previous one.
 */
package com.meishu.bnn_smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.meishu.BnnApplication;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

/** The Dart side's calls through MainActivity's engine to the plugins' channels. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BnnApplication.class)
public class BnnSmartTest {
    /**
     * The channel the plugin answers on; appStartRegistersBothPlugins also sends to the same name
     * with a trailing s to show that a near-miss name is not handled.
     */
    static final String TUYA = "com.tuya.native.receive/plugin";
    static int users;
    ActivityController<MainActivity> controller;
    DartExecutor dart;
    final List<String> listened = new ArrayList<>();

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        dart = controller.get().getFlutterEngine().getDartExecutor();
        // Calls arriving from the native side on TUYA are logged as method and arguments joined by
        // a space, for example "onListener {...}".
        dart.setDartHandler(TUYA, (call, result) -> listened.add(call.method + " " + call.arguments));
    }

    @After
    public void stop() {
        controller.destroy();
    }

    /** Sends a call on a channel and gives its one reply: the value, "error ..." or "notImplemented". */
    Object call(String channel, String method, Object args) {
        // Collects every reply but returns only the first; null means no reply came during the
        // idle.
        List<Object> replies = new ArrayList<>();
        dart.dartCall(channel, method, args, new MethodChannel.Result() {
            public void success(Object result) {
                replies.add(result);
            }

            public void error(String code, String message, Object details) {
                // Only the error code is kept, as "error <code>".
                replies.add("error " + code);
            }

            public void notImplemented() {
                replies.add("notImplemented");
            }
        });
        ShadowLooper.idleMainLooper();
        return replies.isEmpty() ? null : replies.get(0);
    }

    Object tuya(String method, Object args) {
        return call(TUYA, method, args);
    }

    JSONObject ok(String method, Object args) {
        // These methods reply with a JSON string holding a success flag; ok asserts it is true and
        // returns the parsed object, with the method and reply as the failure message.
        JSONObject reply = JSON.parseObject((String) tuya(method, args));
        assertTrue(method + " " + reply, reply.getBooleanValue("success"));
        return reply;
    }

    boolean fails(String method, Object args) {
        // True when success is false or absent; a reply that is not a String throws
        // ClassCastException instead.
        return !JSON.parseObject((String) tuya(method, args)).getBooleanValue("success");
    }

    /** Logs a new user in; gives the id of the home login made. */
    long login() {
        // initSdk must reply true before login; the login reply's data.extras.homeId is the home
        // id the login made.
        assertEquals(true, tuya("initSdk", null));
        // Pre-increment, so the first login gives uid u1 and the next u2.
        return ok("login", Map.of("uid", "u" + (++users), "pwd", "pw")).getJSONObject("data").getJSONObject("extras").getLongValue("homeId");
    }

    long home(String name) {
        // homeId 0 asks for a new home and the reply's data.homeId is the created id; every home
        // made here starts with the single room Hall.
        return ok("createOrUpdateHome", Map.of("homeId", 0, "name", name, "lon", 2.0, "lat", 50.0, "geoName", "G",
                "rooms", List.of("Hall"))).getJSONObject("data").getLongValue("homeId");
    }

    @Test
    public void appStartRegistersBothPlugins() {
        // Push set-up at app start must use this package as the resource package and hold a
        // registration id.
        assertEquals("com.meishu.bnn_smart", PushAgent.getInstance(RuntimeEnvironment.getApplication()).getResourcePackageName());
        assertNotNull(PushAgent.getInstance(RuntimeEnvironment.getApplication()).getRegistrationId());
        // A channel name with an extra s and an unknown method both reply notImplemented;
        // queryHomeDetail before any initSdk or login replies with the error code "error".
        assertEquals("notImplemented", call("com.tuya.native.receive/plugins", "queryHomeList", null));
        assertEquals("notImplemented", call("com.display.native.receive/plugin", "noSuchCall", null));
        assertEquals("notImplemented", tuya("noSuchCall", null));
        assertEquals("error error", tuya("queryHomeDetail", Map.of("homeId", "1")));
    }

    @Test
    public void initAndLoginCarryHomeId() {
        long homeId = login();
        assertTrue(homeId > 0);
        // users still holds the last uid, so this retries that same user with a wrong password.
        assertEquals("error USER_PASSWD_WRONG", tuya("login", Map.of("uid", "u" + users, "pwd", "other")));
    }

    @Test
    public void homeIdZeroCreatesElseUpdates() {
        login();
        long id = home("Flat");
        // A non-zero homeId updates that home in place: name, coordinates, geoName and rooms.
        ok("createOrUpdateHome", Map.of("homeId", id, "name", "Flat 2", "lon", 2.0, "lat", 50.5, "geoName", "Paris",
                "rooms", List.of("Hall", "Den")));
        JSONObject detail = ok("queryHomeDetail", Map.of("homeId", id)).getJSONObject("data");
        assertEquals("Flat 2", detail.getString("name"));
        assertEquals("Paris", detail.getString("geoName"));
        assertEquals(50.5, detail.getDoubleValue("lat"), 0);
        // Rooms come back in the order given, so index 1 is Den.
        assertEquals("Den", detail.getJSONArray("rooms").getJSONObject(1).getString("name"));
        // Two homes: the one the login made and Flat.
        assertEquals(2, ok("queryHomeList", null).getJSONArray("data").size());
        assertTrue(fails("queryHomeDetail", Map.of("homeId", 9999)));
        assertTrue(fails("createOrUpdateHome", Map.of("homeId", 9999, "name", "X", "lon", 0.0, "lat", 0.0, "geoName", "", "rooms", List.of())));
        // dismissHome takes the id as a string and replies a plain boolean: true the first time,
        // false once the home is gone.
        assertEquals(true, tuya("dismissHome", Map.of("homeId", "" + id)));
        assertEquals(false, tuya("dismissHome", Map.of("homeId", "" + id)));
        assertEquals(1, ok("queryHomeList", null).getJSONArray("data").size());
    }

    @Test
    public void rooms() {
        login();
        long id = home("R");
        // addRoom takes homeId as a string, while updateRoom and the list calls take ints; the
        // reply gives data.roomId.
        long room = ok("addRoom", Map.of("homeId", "" + id, "name", "Kitchen")).getJSONObject("data").getLongValue("roomId");
        ok("updateRoom", Map.of("roomId", (int) room, "name", "Cook"));
        assertTrue(fails("updateRoom", Map.of("roomId", 99999, "name", "Cook")));
        JSONArray rooms = ok("getHomeRoomList", Map.of("homeId", (int) id)).getJSONArray("data");
        // Index 0 is Hall from home creation, so the added room sits at 1.
        assertEquals("Cook", rooms.getJSONObject(1).getString("name"));
        assertEquals(0, ok("getRoomDeviceList", Map.of("roomId", (int) room)).getJSONArray("data").size());
        assertEquals(true, tuya("removeRoom", Map.of("homeId", "" + id, "roomId", (int) room)));
        assertEquals(false, tuya("removeRoom", Map.of("homeId", "" + id, "roomId", (int) room)));
        List<Object> replies = new ArrayList<>();
        // Calls the manager directly rather than over the channel; the reply is read with no idle,
        // and only Hall remains after the removal.
        com.meishu.tuya_plugin.TuyaManager.getInstance().queryRoomList(id, new MethodChannel.Result() {
            public void success(Object result) {
                replies.add(result);
            }

            public void error(String code, String message, Object details) {
            }

            public void notImplemented() {
            }
        });
        assertEquals(1, JSON.parseObject((String) replies.get(0)).getJSONArray("data").size());
    }

    @Test
    public void cameraQrThenDeviceInRoom() throws Exception {
        login();
        long id = home("Cam");
        int hall = (int) ok("getHomeRoomList", Map.of("homeId", (int) id)).getJSONArray("data").getJSONObject(0).getLongValue("roomId");
        // createQRCode replies with raw PNG bytes; decoding them through ZXing gives a URL
        // expected to hold the SSID as s, the password as p, and a t parameter.
        byte[] png = (byte[]) tuya("createQRCode", Map.of("homeId", (int) id, "roomId", hall, "ssid", "wifi", "pwd", "secret"));
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertTrue(url, url.contains("s=wifi") && url.contains("p=secret") && url.contains("t="));
        // Creating the code is expected to put one device into the chosen room, Hall; the same
        // devId heads the home's device list.
        JSONArray devices = ok("getRoomDeviceList", Map.of("roomId", hall)).getJSONArray("data");
        String devId = devices.getJSONObject(0).getString("devId");
        assertEquals(devId, ok("getHomeDeviceList", Map.of("homeId", (int) id)).getJSONArray("data").getJSONObject(0).getString("devId"));
        long den = ok("addRoom", Map.of("homeId", "" + id, "name", "Den")).getJSONObject("data").getLongValue("roomId");
        // Moving the device to Den works, room 99999 fails, and a second removeDevice on the same
        // id fails.
        ok("addDevice", Map.of("roomId", (int) den, "devId", devId));
        assertTrue(fails("addDevice", Map.of("roomId", 99999, "devId", devId)));
        assertEquals(1, ok("getRoomDeviceList", Map.of("roomId", (int) den)).getJSONArray("data").size());
        ok("removeDevice", Map.of("devId", devId));
        assertTrue(fails("removeDevice", Map.of("devId", devId)));
        assertEquals(0, ok("getHomeDeviceList", Map.of("homeId", (int) id)).getJSONArray("data").size());
        // An unknown home gives HOME_NOT_EXIST and an empty SSID gives TOKEN_INVALID.
        assertEquals("error HOME_NOT_EXIST", tuya("createQRCode", Map.of("homeId", 99999, "roomId", 0, "ssid", "w", "pwd", "p")));
        assertEquals("error TOKEN_INVALID", tuya("createQRCode", Map.of("homeId", (int) id, "roomId", 0, "ssid", "", "pwd", "p")));
    }

    @Test
    public void membersAndInvitations() {
        login();
        long id = home("Shared");
        // The owner's invite code is read first; the second login then switches to a new user, who
        // looks the code up and joins with it.
        String code = ok("queryHomeDetail", Map.of("homeId", (int) id)).getJSONObject("data").getString("inviteCode");
        login();
        JSONObject info = ok("getInvitationFamilyInfo", Map.of("inviteCode", code)).getJSONObject("data");
        assertEquals("Shared", info.getString("homeName"));
        assertTrue(fails("getInvitationFamilyInfo", Map.of("inviteCode", "nope")));
        ok("joinHomeByInviteCode", Map.of("code", code));
        assertEquals("Shared", JSON.parseObject((String) tuya("getInvitationMessage", Map.of("homeId", (int) id))).getString("homeName"));
        // processInvitation replies true once and false on repeat, after which the invitation
        // message no longer exists.
        assertEquals(true, tuya("processInvitation", Map.of("homeId", (int) id, "action", true)));
        assertEquals(false, tuya("processInvitation", Map.of("homeId", (int) id, "action", true)));
        assertEquals("error INVITATION_NOT_EXIST", tuya("getInvitationMessage", Map.of("homeId", (int) id)));
        assertEquals("error HOME_NOT_EXIST", tuya("queryMemberList", Map.of("homeId", 99999)));
        JSONArray members = JSON.parseArray((String) tuya("queryMemberList", Map.of("homeId", (int) id)));
        assertEquals(2, members.size());
        // Two members, owner and joiner; removing member 1 works once and fails the second time.
        ok("removeMember", Map.of("memberId", members.getJSONObject(1).getIntValue("memberId")));
        assertTrue(fails("removeMember", Map.of("memberId", members.getJSONObject(1).getIntValue("memberId"))));
        // Logs back in as the owner (users - 1) to cancel the invitation; a second cancel gives
        // false, and the code then lets no one join.
        tuya("login", Map.of("uid", "u" + (users - 1), "pwd", "pw"));
        assertEquals(true, tuya("cancelMemberInvitationCode", Map.of("invitationId", info.getIntValue("invitationId"))));
        assertEquals(false, tuya("cancelMemberInvitationCode", Map.of("invitationId", info.getIntValue("invitationId"))));
        assertTrue(fails("joinHomeByInviteCode", Map.of("code", code)));
    }

    JSONArray messages(int msgType) {
        // First page of up to 10 messages of the given type, read from data.datas.
        return ok("getMessageListByMsgType", Map.of("offset", 0, "limit", 10, "msgType", msgType)).getJSONObject("data").getJSONArray("datas");
    }

    @Test
    public void messagesByType() {
        login();
        ok("setPushStatus", Map.of("open", true));
        // After a login with push on, types 2 and 3 each hold a message and types 1 and 7 hold
        // none.
        assertEquals(2, messages(2).getJSONObject(0).getIntValue("msgType"));
        assertEquals(3, messages(3).getJSONObject(0).getIntValue("msgType"));
        assertEquals(0, messages(1).size());
        assertEquals(0, messages(7).size());
        // deleteMessages takes message ids; deleteMessageWithType is given no ids and deletes by
        // msgSrcId.
        ok("deleteMessages", Map.of("ids", List.of(messages(3).getJSONObject(0).getString("id"))));
        assertEquals(0, messages(3).size());
        assertTrue(fails("deleteMessages", Map.of("ids", List.of("nope"))));
        ok("deleteMessageWithType", Map.of("msgType", 2, "ids", List.of(), "srcIds", List.of(messages(2).getJSONObject(0).getString("msgSrcId"))));
        assertEquals(0, messages(2).size());
    }

    boolean push(int type) {
        return ok("getPushStatusByType", Map.of("pushType", type)).getBooleanValue("data");
    }

    @Test
    public void pushSwitchesByTypeAndAlias() {
        login();
        // Setting pushType 3 off makes type 0 read false while types 1, 2 and 4 stay true.
        ok("setPushStatusByType", Map.of("pushType", 3, "open", false));
        assertFalse(push(0));
        assertTrue(push(1) && push(2) && push(4));
        ok("setPushStatusByType", Map.of("pushType", 4, "open", false));
        assertFalse(push(4));
        ok("setPushStatus", Map.of("open", false));
        assertFalse(ok("getPushStatus", null).getJSONObject("data").getBooleanValue("open"));
        // Registering an alias and then deleting it works once; a second delete fails.
        ok("registerDevice", Map.of("aliasId", "a" + users, "pushProvider", "umeng"));
        ok("deleteAlias", Map.of("aliasId", "a" + users));
        assertTrue(fails("deleteAlias", Map.of("aliasId", "a" + users)));
    }

    @Test
    public void userUpdates() throws Exception {
        login();
        ok("reRickName", Map.of("nickName", "Ann"));
        ok("updateTimeZone", Map.of("timeZoneId", "Europe/Paris"));
        // An unknown time-zone id is refused.
        assertTrue(fails("updateTimeZone", Map.of("timeZoneId", "Mars/Base")));
        // "F" stores Fahrenheit, while lowercase "f" gives Celsius.
        ok("setTempUnit", Map.of("unit", "F"));
        JSONObject user = ok("updateUserInfo", null).getJSONObject("data");
        assertEquals("Fahrenheit", user.getString("tempUnit"));
        assertEquals("Ann", user.getString("nickName"));
        assertEquals("Europe/Paris", user.getString("timezoneId"));
        ok("setTempUnit", Map.of("unit", "f"));
        assertEquals("Celsius", ok("updateUserInfo", null).getJSONObject("data").getString("tempUnit"));
        // An existing temp file uploads; a missing path fails.
        ok("uploadUserAvatar", Map.of("filePath", java.io.File.createTempFile("avatar", ".png").getPath()));
        assertTrue(fails("uploadUserAvatar", Map.of("filePath", "/no/such.png")));
    }

    @Test
    public void weather() {
        int id = (int) login();
        // At lat 60, lon 10 the sketch temperature reads "-6C"; the detail with limit 1 and
        // tempUnit 2 holds one entry valued "86", and an unknown home fails.
        JSONObject sketch = ok("getHomeWeatherSketch", Map.of("homeId", id, "lat", 60.0, "lon", 10.0)).getJSONObject("data");
        assertEquals("-6C", sketch.getString("temp"));
        JSONArray detail = ok("getHomeWeatherDetail", Map.of("homeId", id, "limit", 1, "tempUnit", 2)).getJSONArray("data");
        assertEquals(1, detail.size());
        assertEquals("86", detail.getJSONObject(0).getString("value"));
        assertTrue(fails("getHomeWeatherDetail", Map.of("homeId", 99999, "limit", 1, "tempUnit", 1)));
    }

    @Test
    public void homeEventsReachDartUntilDetach() {
        login();
        long id = home("Events");
        // Creating a home sends onListener to Dart with type onHomeAdded and the id as params;
        // dismissing sends onHomeRemoved.
        assertTrue(listened.contains("onListener {\"type\":\"onHomeAdded\",\"params\":\"" + id + "\"}"));
        tuya("dismissHome", Map.of("homeId", "" + id));
        assertTrue(listened.contains("onListener {\"type\":\"onHomeRemoved\",\"params\":\"" + id + "\"}"));
        // After destroy, start() builds a new activity and handler on the same listened list;
        // exactly one new entry shows that the detached listener adds nothing. @After then
        // destroys the new controller.
        controller.destroy();
        int heard = listened.size();
        start();
        home("Again");
        assertEquals(heard + 1, listened.size());
    }
}
