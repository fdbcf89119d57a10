/*
 * Tests that send Dart-side calls on the TVS plugin channel through MainActivity's engine. Each
 * reply (success value, "error <code>" or "notImplemented") goes into the shared TvsRun.seen
 * queue, and next() takes the replies in order. Before each test the activity is set up, a local
 * QR page server is started and pointed to, and any login is cleared. After each test both the
 * activity and the server are torn down. The tests cover init and signature login, token checks,
 * QR kind detection, unbinding, an unknown method, a login-QR bind and a friend-QR join.
 */
package com.meishu.display;

import static login.TvsRun.cb1;
import static login.TvsRun.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meishu.BnnApplication;
import com.meishu.bnn_smart.MainActivity;
import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.core.account.UserInfoManager;
import com.tencent.ai.tvs.env.QrPageServer;
import com.tencent.ai.tvs.env.SigServer;
import com.tencent.display.login.relation.TVSRelation;
import com.tencent.display.login.relation.TVSRelationDetail;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;
import login.TvsRun;
import login.qrcode.BusinessType;
import login.qrcode.QrHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The Dart side's calls through MainActivity's engine to the TVS plugin's channel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BnnApplication.class)
public class TvsPluginTest {
    ActivityController<MainActivity> controller;
    DartExecutor dart;
    QrPageServer pages;

    @Before
    public void start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        dart = controller.get().getFlutterEngine().getDartExecutor();
        pages = new QrPageServer();
        // QrHttpClient.serverUrl is static, so it is set before every test to send QR page
        // requests to this test's server.
        QrHttpClient.serverUrl = pages.url();
        // LoginProxy is a singleton, so logging out here keeps a login from an earlier test from
        // leaking into this one.
        LoginProxy.getInstance().logout();
    }

    @After
    public void stop() {
        controller.destroy();
        pages.stop();
    }

    /** Sends a call on the TVS channel; its reply lands in TvsRun.seen. */
    void send(String method, Object args) {
        // All three outcomes go into the same queue as different values, so a test can tell
        // success, error and notImplemented apart with one equality check.
        dart.dartCall("com.display.native.receive/plugin", method, args, new MethodChannel.Result() {
            public void success(Object result) {
                TvsRun.seen.add(result);
            }

            public void error(String code, String message, Object details) {
                TvsRun.seen.add("error " + code);
            }

            public void notImplemented() {
                TvsRun.seen.add("notImplemented");
            }
        });
    }

    /**
     * Suits calls that reply right away; calls whose reply waits on a device use send and read
     * next() later.
     */
    Object call(String method, Object args) throws InterruptedException {
        send(method, args);
        return next();
    }

    @Test
    public void loginTokenDevicesUnbind() throws Exception {
        // The local signature server only accepts key14 with secret14, and the manager is pointed
        // at it before init.
        SigServer sig = new SigServer("key14", "secret14");
        TvsManager.getInstance().setSigUrl(sig.url());
        assertEquals(true, call("TvsInit", Map.of("appKey", "key14")));
        // A wrong secret fails and leaves no token, so verifyToken answers false until a good
        // login.
        assertEquals(false, call("TvsLogin", Map.of("userName", "u14", "appSecret", "wrong")));
        assertEquals(false, call("verifyToken", null));
        assertEquals(true, call("TvsLogin", Map.of("userName", "u14", "appSecret", "secret14")));
        // Logging in again with the same account still answers true.
        assertEquals(true, call("TvsLogin", Map.of("userName", "u14", "appSecret", "secret14")));
        assertEquals(true, call("verifyToken", null));
        assertEquals("u14", UserInfoManager.getInstance().getUserInfo().getNickName());
        // The friendQR page on the sparta host counts as a device-relation QR, while a loginQR
        // page does not.
        assertEquals(true, call("isDevRelationQR", Map.of("qrText", "https://aiwx.sparta.html5.qq.com/qrcode/friendQR?dsn=d")));
        assertEquals(false, call("isDevRelationQR", Map.of("qrText", "https://aiwx.html5.qq.com/qrcode/loginQR?dsn=d")));
        // Unbinding a dsn that was never bound answers with a JSON error body and errorCode
        // -233006 rather than a channel error.
        assertEquals("{\"errorCode\":\"-233006\",\"success\":false}", call("unbindTvs", Map.of("productId", "p", "dsn", "none")));
        // With the signature server stopped and the session cleared, the same good credentials can
        // no longer log in.
        sig.stop();
        LoginProxy.getInstance().logout();
        assertEquals(false, call("TvsLogin", Map.of("userName", "u14", "appSecret", "secret14")));
        assertEquals("notImplemented", call("noSuchCall", null));
    }

    @Test
    public void loginQrBindsAndUnbinds() throws Exception {
        TvsRun.login("u15");
        // The scan is sent without waiting because its reply only comes after the device confirms;
        // two idle seconds let the status polling see the confirmation.
        send("handleScanResult", Map.of("scanResult", "https://aiwx.html5.qq.com/qrcode/loginQR?productID=p&dsn=c15&codeChallenge=c&sessionId=s"));
        TvsRun.deviceConfirms("p", "c15", BusinessType.BIND);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(true, next());
        // The bound device shows in the authorized list until it is unbound, after which the list
        // is empty.
        assertEquals("{\"data\":[{\"dsn\":\"c15\",\"productId\":\"p\"}],\"success\":true}", call("getAuthorizedDevices", null));
        assertEquals("{\"success\":true}", call("unbindTvs", Map.of("productId", "p", "dsn", "c15")));
        assertEquals("{\"data\":[],\"success\":true}", call("getAuthorizedDevices", null));
    }

    @Test
    public void friendQrJoinsTheRelation() throws Exception {
        // adminOf makes A the admin of the device, and its callback reports "ok".
        TvsRun.adminOf("p", "c16", "A");
        assertEquals("ok", next());
        TvsRun.login("B");
        send("handleScanResult", Map.of("scanResult", "https://aiwx.html5.qq.com/qrcode/friendQR?productID=p&dsn=c16"));
        TvsRun.deviceConfirms("p", "c16", BusinessType.JOIN_RELATIONSHIP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(true, next());
        TVSRelation.queryRelationByDevice("p", "c16", cb1());
        // The admin counts as the first member, so the account that joined is at index 1.
        assertEquals("B", ((List<TVSRelationDetail>) next()).get(0).members.get(1).openID);
        // A friendQR path on a host other than the known ones is refused with false.
        assertEquals(false, call("handleScanResult", Map.of("scanResult", "https://example.org/qrcode/friendQR")));
    }
}
