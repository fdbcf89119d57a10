package com.tencent.display;

import static login.TvsRun.account;
import static login.TvsRun.cb;
import static login.TvsRun.cb1;
import static login.TvsRun.device;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import SmartService.KeyValue;

import com.alibaba.fastjson.JSON;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.env.QrPageServer;
import com.tencent.ai.tvs.web.audio.AudioRecordManager;
import com.tencent.display.login.api.RelationsManager;
import com.tencent.display.login.relation.RelationId;
import com.tencent.display.login.relation.TVSAddType;
import com.tencent.display.login.relation.TVSDeleteType;
import com.tencent.display.login.relation.TVSRelation;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.time.Duration;
import java.util.ArrayList;

import login.TvsRun;
import login.bind.DeviceBindAuth;
import login.qrcode.BusinessType;
import login.qrcode.QRState;
import login.qrcode.QrCodeSession;
import login.qrcode.QrHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The SDK code's example (README "Starting the apps", `mvn -q test -Dtest=SdkExample`): under Robolectric it plays
 * the caller's part, and the device's where a flow needs it, for relations, the QR session,
 * AudioRecordManager and SimUtils, and prints each call with the result that came back (objects as JSON,
 * callback errors as their code), with one harmless mistake per part. The QR page host is the local stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    /**
     * Strings and numbers print as they are; anything else, including null, booleans and lists,
     * goes through JSON, so null prints as null and true as true.
     */
    private static void print(String call, Object result) {
        System.out.println(call + " -> " + (result instanceof String || result instanceof Number ? result : JSON.toJSONString(result)));
    }

    /** Runs a call that answers through TvsRun's callbacks and prints the answer once it came back. */
    private static void call(String call, Runnable run) throws InterruptedException {
        // call() does not wait by itself; it relies on TvsRun.next(), which may throw
        // InterruptedException, to hand over the answer after run() returns.
        run.run();
        print(call, TvsRun.next());
    }

    @Test
    public void run() throws Exception {
        System.out.println("# relations");
        // The first account logs in and becomes the device's admin; the second login below makes
        // the following calls act for the other account.
        TvsRun.login("alice");
        call("TVSRelation.addRelation ADMIN p/d1 alice", () -> TVSRelation.addRelation(TVSAddType.ADMIN, device("d1"), account("alice"), 3, cb()));
        TvsRun.login("bob");
        call("TVSRelation.preAddRelation USER p/d1 bob", () -> TVSRelation.preAddRelation(TVSAddType.USER, device("d1"), account("bob"), false, 3, cb()));
        // Plays the device confirming the join QR code, so the queries below run after the device
        // has answered the pending join.
        call("(device) setQrCodeState JOIN_RELATIONSHIP SCANNED_AND_CONFIRMED",
                () -> new QrCodeSession("p", "d1", BusinessType.JOIN_RELATIONSHIP).setQrCodeState(QRState.SCANNED_AND_CONFIRMED, cb()));
        call("TVSRelation.queryRelationByDevice p d1", () -> TVSRelation.queryRelationByDevice("p", "d1", cb1()));
        call("TVSRelation.queryRelationByLoggedInAccount (bob)", () -> TVSRelation.queryRelationByLoggedInAccount(cb1()));
        RelationsManager manager = RelationsManager.getInstance();
        call("RelationsManager.reloadMyRelations", () -> manager.reloadMyRelations(cb1()));
        manager.selectCurrentRelation(new RelationId("p", "d1"));
        // Runs main-looper work left by selectCurrentRelation before the getters read the
        // manager's state.
        idleMainLooper();
        print("RelationsManager.selectCurrentRelation p/d1; getCurrentDeviceName", manager.getCurrentDeviceName());
        print("RelationsManager.isAdministrator", manager.isAdministrator());
        print("RelationsManager.hasHomeMonitorPermission", manager.hasHomeMonitorPermission());
        ArrayList<KeyValue> business = new ArrayList<>();
        business.add(new KeyValue(RelationsManager.PERMISSION_HOME_MONITOR, "1"));
        // updateRelation both returns a value, printed here, and answers through the callback,
        // printed on the next line.
        print("RelationsManager.updateRelation bob home monitor 1", manager.updateRelation("bob", business, 0, cb()));
        print("  callback", TvsRun.next());
        // Reloads with no callback, then idles the looper so the home-monitor check reflects the
        // update just made.
        manager.reloadCurrentRelation(null);
        idleMainLooper();
        print("RelationsManager.reloadCurrentRelation; hasHomeMonitorPermission", manager.hasHomeMonitorPermission());
        // The deliberate mistake of this part: the admin account quitting as a user; the printed
        // result shows how the SDK answers it.
        call("TVSRelation.deleteRelation USER_QUIT alice (the admin: a mistake)",
                () -> TVSRelation.deleteRelation(TVSDeleteType.USER_QUIT, device("d1"), account("alice"), cb()));
        call("TVSRelation.deleteRelation USER_QUIT bob", () -> TVSRelation.deleteRelation(TVSDeleteType.USER_QUIT, device("d1"), account("bob"), cb()));

        System.out.println("# QR session");
        QrPageServer pages = new QrPageServer();
        QrHttpClient.serverUrl = pages.url();
        String link = "https://aiwx.html5.qq.com/qrcode/loginQR?productID=p&dsn=d2";
        call("QrCodeSession.handleScanResult " + link, () -> QrCodeSession.handleScanResult(link, cb1()));
        String other = "https://qr.example.org/qrcode/loginQR?productID=p";
        call("QrCodeSession.handleScanResult " + other + " (not TVS: a mistake)", () -> QrCodeSession.handleScanResult(other, cb1()));
        pages.stop();
        QrCodeSession session = new QrCodeSession("p", "d2", BusinessType.BIND);
        call("QrCodeSession.setQrCodeState BIND SCANNED", () -> session.setQrCodeState(QRState.SCANNED, cb()));
        call("QrCodeSession.queryQrCodeInfo BIND", () -> session.queryQrCodeInfo(cb1()));
        TVSDevice screen = new TVSDevice();
        screen.productID = "p";
        screen.dsn = "d2";
        call("DeviceBindAuth.preBindScreenDevice p/d2 bind", () -> new DeviceBindAuth().preBindScreenDevice(screen, false, cb()));
        // The same device, with the unbind flag set.
        call("DeviceBindAuth.preBindScreenDevice p/d2 unbind", () -> new DeviceBindAuth().preBindScreenDevice(screen, true, cb()));

        System.out.println("# AudioRecordManager");
        AudioRecordManager recorder = AudioRecordManager.getInstance();
        // Stopping before any start is the deliberate mistake of this part.
        print("stopRecord (before start: a mistake)", recorder.stopRecord());
        print("startRecord", recorder.startRecord());
        byte[] wav = null;
        // At most 200 rounds, each of 10 ms real time with the shadow clock moving 50 ms. From
        // round 50 on, stopRecord is tried each round until it returns data, so recording spans
        // about 2.5 s of shadow time at least. wav stays null if nothing comes back by round 200.
        for (int i = 0; i < 200 && (wav == null || i < 50); i++) {
            Thread.sleep(10);
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            if (i >= 50) {
                wav = recorder.stopRecord();
            }
        }
        // Prints the length and the two four-byte fields at offsets 0 and 8 of the returned data,
        // which assumes at least 12 bytes.
        print("stopRecord", wav == null ? null : wav.length + " bytes, " + new String(wav, 0, 4) + "/" + new String(wav, 8, 4));
        recorder.releaseRecord();
        print("releaseRecord", "done");

        System.out.println("# SimUtils");
        print("getManufacturer / getModel", SimUtils.getManufacturer() + " / " + SimUtils.getModel());
        print("sendTextMessage 10086 hi", SimUtils.sendTextMessage("10086", null, "hi", null, null));
        print("directCall 10086", SimUtils.directCall(RuntimeEnvironment.getApplication(), "10086"));
        print("isValidImsi 460001234567890", SimUtils.isValidImsi("460001234567890"));
        // The deliberate mistake of this part: an IMSI one digit shorter than the one above.
        print("isValidImsi 46000123456789 (14 digits: a mistake)", SimUtils.isValidImsi("46000123456789"));
    }
}
