package com.meishu.bnn_smart;

import com.alibaba.fastjson.JSON;
import com.meishu.BnnApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

/**
 * Starts bnn_smart under Robolectric (BnnApplication, then MainActivity, which configures its Flutter engine)
 * and plays the Dart side from a calls file (-Dcalls=..., lines "channel method {json args}", # comments):
 * each call goes through the engine's messenger to the plugin on that channel; every reply and every call the
 * plugin makes back to Dart (onListener) is printed. README "Starting the apps" gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BnnApplication.class)
public class BnnRunner {

    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
        Set<String> listened = new HashSet<>();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "examples/bnn_smart.calls")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] part = line.split("\\s+", 3);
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
            if (!answered[0]) {
                System.out.println("  (no reply)");
            }
        }
    }
}
