package com.meishu.bnn_smart;

import com.alibaba.fastjson.JSON;
import com.meishu.BnnApplication;
import com.meishu.display.TvsManager;
import com.tencent.ai.tvs.env.QrPageServer;
import com.tencent.ai.tvs.env.SigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;
import login.TvsRun;
import login.qrcode.BusinessType;
import login.qrcode.QrHttpClient;

/**
 * Starts bnn_smart under Robolectric (BnnApplication, then MainActivity, which configures its Flutter engine)
 * and plays the Dart side from a calls file (-Dcalls=..., lines "channel method {json args}", # comments):
 * each call goes through the engine's messenger to the plugin on that channel; every reply and every call the
 * plugin makes back to Dart (onListener) is printed; a reply that comes later (after HTTP or delayed work) is
 * waited for up to 2 s while main-looper time runs at 10x. The TVS QR page host and sig server are local stand-ins
 * (app key and secret -Dtvs.appKey / -Dtvs.appSecret). Lines "device PRODUCTID DSN admin OPENID" (the device already
 * has that admin) and "device PRODUCTID DSN confirms BIND|JOIN_RELATIONSHIP" (it confirms its QR code once scanned)
 * play the device's part. README "Starting the apps" gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BnnApplication.class)
public class BnnRunner {

    /** Devices that confirm their QR code once the phone has scanned it: {productId, dsn, business}. */
    private final List<String[]> confirming = new ArrayList<>();

    @Test
    public void run() throws Exception {
        QrHttpClient.serverUrl = new QrPageServer().url();
        SigServer sig = new SigServer(System.getProperty("tvs.appKey", "bnn-app-key"), System.getProperty("tvs.appSecret", "bnn-app-secret"));
        TvsManager.getInstance().setSigUrl(sig.url());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
        Set<String> listened = new HashSet<>();
        UiSteps ui = new UiSteps();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "examples/bnn_smart.calls")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("device ")) {
                device(line.split("\\s+"));
                continue;
            }
            String[] part = line.split("\\s+", 3);
            if (part[0].equals("ui")) {
                ui.step(part);
                continue;
            }
            if (listened.add(part[0])) {
                dart.setDartHandler(part[0], (call, result) -> System.out.println("  <- " + call.method + " " + call.arguments));
            }
            System.out.println("> " + part[1] + (part.length > 2 ? " " + part[2] : ""));
            boolean[] answered = {false};
            dart.dartCall(part[0], part[1], part.length > 2 ? JSON.parse(part[2]) : null, new MethodChannel.Result() {
                @Override
                public void success(Object result) {
                    answered[0] = true;
                    System.out.println("  success: " + (result instanceof byte[] ? "byte[" + ((byte[]) result).length + "]" : result));
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    answered[0] = true;
                    System.out.println("  error: " + errorCode + " " + errorMessage);
                }

                @Override
                public void notImplemented() {
                    answered[0] = true;
                    System.out.println("  notImplemented");
                }
            });
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < 200 && !answered[0]; i++) {
                passTime();
            }
            if (!answered[0]) {
                System.out.println("  (no reply)");
            }
        }
    }

    private void device(String[] part) {
        System.out.println("> " + String.join(" ", part));
        if (part[3].equals("admin")) {
            TvsRun.adminOf(part[1], part[2], part[4]);
            ShadowLooper.idleMainLooper();
            System.out.println("  " + TvsRun.seen.remove(0));
        } else {
            confirming.add(new String[]{part[1], part[2], part[4]});
        }
    }

    /** Lets 100 ms pass on the main looper (10 ms for other threads); a scanned device confirms its QR code. */
    private void passTime() throws InterruptedException {
        confirming.removeIf(d -> {
            boolean confirmed = TvsRun.confirmIfScanned(d[0], d[1], BusinessType.valueOf(d[2]));
            if (confirmed) {
                System.out.println("  (device " + d[0] + " " + d[1] + " confirms its QR code)");
            }
            return confirmed;
        });
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(10);
    }
}
