/*
 * Tests of the QRCodeHelper singleton scanning bind (loginQR) and friend (friendQR) codes against
 * a local QR page server. scan wraps the TvsRun callback so that the helper is destroyed after
 * either outcome, and the simulated device then confirms or ignores the scan. Idling the main
 * looper runs the helper's delayed polling and timeout. A bind finishes once, or times out and
 * leaves the code canceled with no bound account. A friend scan joins once and then fails with a
 * specific error for a repeat member, the admin and an unknown host.
 */
package com.tencent.display.login.api;

import static login.TvsRun.cb;
import static login.TvsRun.cb1;
import static login.TvsRun.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.ai.tvs.base.wup.DobbyAcctMap;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.env.QrPageServer;
import com.tencent.display.login.relation.TVSRelation;
import com.tencent.display.login.relation.TVSRelationDetail;

import java.time.Duration;
import java.util.List;

import login.TvsRun;
import login.qrcode.BusinessType;
import login.qrcode.QRState;
import login.qrcode.QrHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QRCodeHelperTest {
    private QrPageServer server;

    @Before
    public void startPages() throws Exception {
        server = new QrPageServer();
        // QrHttpClient.serverUrl is static, so each test points it at its own server.
        QrHttpClient.serverUrl = server.url();
    }

    @After
    public void stopPages() {
        server.stop();
    }

    /** Scans as TvsManager.handleScanResult does: the helper is destroyed after either outcome. */
    private static void scan(String url) {
        // cb() sends the outcome to TvsRun.seen; destroying the singleton afterwards leaves the
        // next scan with a fresh helper.
        TVSCallback report = cb();
        QRCodeHelper.getInstance().handleScanResult(url, new TVSCallback() {
            public void onSuccess() {
                report.onSuccess();
                QRCodeHelper.getInstance().onDestroy();
            }

            public void onError(int errCode) {
                report.onError(errCode);
                QRCodeHelper.getInstance().onDestroy();
            }
        });
    }

    private static void idleFor(int seconds) {
        // Moves the paused main looper forward, running any polling or timeout tasks due within
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void bindQrEndsWhenDeviceConfirmsOrTimesOut() throws Exception {
        TvsRun.login("A");
        scan("https://aiwx.html5.qq.com/qrcode/loginQR?productID=p&dsn=bind-dsn&codeChallenge=c&sessionId=s");
        TvsRun.deviceConfirms("p", "bind-dsn", BusinessType.BIND);
        // Two seconds are enough for the helper to poll and see the confirmation.
        idleFor(2);
        assertEquals("ok", next());
        TVSRelation.queryRelationByDevice("p", "bind-dsn", cb1());
        assertEquals("A", ((List<TVSRelationDetail>) next()).get(0).admin.openID);
        // Since the helper was destroyed on success, 80 more seconds bring no late timeout
        // callback.
        idleFor(80);
        assertTrue(TvsRun.seen.isEmpty());

        scan("https://aiwx.sparta.html5.qq.com/qrcode/loginQR?productID=p&dsn=f15b&codeChallenge=c&sessionId=s");
        // awaitScanned returns once the server has recorded the scan, so the timeout is counted
        // from a scanned code that nobody confirms.
        TvsRun.awaitScanned("p", "f15b", BusinessType.BIND);
        // After 76 seconds without confirmation the helper reports CONFIRM_TIMEOUT, binds no
        // account and marks the code scanned-and-canceled for the device.
        idleFor(76);
        assertEquals(ErrorCode.CONFIRM_TIMEOUT, next());
        assertNull(DobbyAcctMap.boundAccount("p", "f15b"));
        assertEquals(QRState.SCANNED_AND_CANCELED, TvsRun.deviceReads("p", "f15b", BusinessType.BIND));
    }

    @Test
    public void friendQrJoinsAfterConfirmation() throws Exception {
        TvsRun.login("A");
        TvsRun.adminOf("p", "friend-dsn", "A");
        assertEquals("ok", next());

        String friendQr = "https://aiwx.html5.qq.com/qrcode/friendQR?productID=p&dsn=friend-dsn";
        TvsRun.login("B");
        scan(friendQr);
        TvsRun.deviceConfirms("p", "friend-dsn", BusinessType.JOIN_RELATIONSHIP);
        idleFor(2);
        assertEquals("ok", next());
        TVSRelation.queryRelationByDevice("p", "friend-dsn", cb1());
        assertEquals("B", ((List<TVSRelationDetail>) next()).get(0).members.get(1).openID);

        // B is already in the relation, so a second scan fails with ALREADY_MEMBER.
        scan(friendQr);
        assertEquals(ErrorCode.ALREADY_MEMBER, next());
        TvsRun.login("A");
        scan(friendQr);
        assertEquals(ErrorCode.NO_ADMIN, next()); // 1207: the admin joins as member, and no account is bound
        // The right path on an unknown host fails with UNKNOWN_QRCODE before any server request.
        scan("https://example.org/qrcode/friendQR?productID=p&dsn=friend-dsn");
        assertEquals(ErrorCode.UNKNOWN_QRCODE, next());
        // Two idle seconds produce no further callback from any of the finished scans.
        idleFor(2);
        assertTrue(TvsRun.seen.isEmpty());
    }
}
