/*
 * Drives the app under Robolectric as one test. run() builds the application and main activity and
 * registers the line handlers in commands; Intercom adds its own handlers and the values it puts
 * in vars. run() then reads the calls file line by line: each line has its ${name} placeholders
 * replaced, then goes either to a registered handler or to call(), which reflects onto a
 * @ReactMethod of the named native module, with tokens() splitting and convert() typing the
 * arguments. After setup and after every line, host() drains the main looper, creates and starts
 * the recorded services, reports changes in overlay windows and started activities, and finally
 * hands over to Intercom.host().
 */
package com.meishu.SmartDevice;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.DeviceType;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.hiflying.smartlink.v3.SnifferSmartLinker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts SmartDevice under Robolectric (MainApplication, then MainActivity) and plays the JS side from a calls file
 * (-Dcalls=..., default examples/smartdevice.calls). Robolectric records started services and activities; this host
 * creates and starts each service and prints each activity. Lines:
 *   Module.method arg...   call a @ReactMethod (args: "quoted" or bare strings, numbers, true/false, null; a Promise
 *                          parameter is supplied and its resolve / reject printed)
 *   other kinds            the first word names an entry of {@link #commands}; ${name} is replaced from {@link #vars}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class SmartDeviceMain {
    /**
     * Group 1 captures a double-quoted token without its quotes, whose inside may hold backslash
     * escapes; group 2 captures any other run of non-space characters. For the text "two words" 7,
     * the first match fills group 1 with two words and the second fills group 2 with 7.
     */
    private static final Pattern TOKEN = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"|(\\S+)");

    /** Line kinds besides module calls: first word -> handler of the rest of the line. */
    final Map<String, Consumer<String>> commands = new LinkedHashMap<>();
    /** Values put into the lines for ${name} (e.g. addresses of local stand-in servers). */
    final Map<String, String> vars = new HashMap<>();

    static {
        // Sends Android log output made under Robolectric to standard output, so app logging
        // interleaves with the printed trace; it is set once, when the class loads.
        ShadowLog.stream = System.out;
    }

    /**
     * Set at the start of run(); Intercom's constructor and host() both read it, so both must come
     * after that assignment.
     */
    Application app;
    MainActivity activity;
    ReactContext reactContext;
    /**
     * Source of the startId passed to each service's startCommand; it is pre-incremented, so ids
     * run 1, 2, 3 across the whole run.
     */
    private int startId;
    /**
     * Number of application-overlay windows counted by the previous host() call; a line is printed
     * only when the new count differs.
     */
    private int overlayViews;
    /**
     * Created in run() before the first host() call, which dereferences it.
     */
    private Intercom intercom;

    @Test
    public void run() throws Exception {
        // Gives every media source a 1000 ms duration and no preparation delay, so MediaPlayer use
        // in the app can prepare and play under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        app = RuntimeEnvironment.getApplication();
        commands.put("broadcast", action -> app.sendBroadcast(new Intent(action)));
        // Prints one key of the meishu preferences, or null when the key is absent.
        commands.put("pref", key -> System.out.println("  meishu/" + key + " = "
                + app.getSharedPreferences("meishu", Context.MODE_MULTI_PROCESS).getAll().get(key)));
        commands.put("sleep", millis -> sleep(Long.parseLong(millis)));
        // Intercom registers its own line kinds and fills vars here; a later put under the same
        // word would replace that handler.
        intercom = new Intercom(this);
        // Unlike sleep, this only moves the main looper's clock forward and runs what becomes due,
        // with no real-time wait.
        commands.put("advance", millis -> ShadowLooper.idleMainLooper(Long.parseLong(millis), TimeUnit.MILLISECONDS));
        commands.put("grant", permission -> shadowOf(app).grantPermissions(permission));
        commands.put("band", rest -> {
            List<String> band = tokens(rest);
            // The second token must parse as an int; otherwise the line only prints an error and
            // the run goes on.
            LsBleManager.nearbyDevices().add(new LsDeviceInfo(band.get(0), DeviceType.PEDOMETER, Integer.parseInt(band.get(1))));
        });
        // tokens(rest) is parsed twice, once per argument; both calls yield the same list.
        commands.put("walk", rest -> LsBleManager.walk(tokens(rest).get(0), Integer.parseInt(tokens(rest).get(1))));
        commands.put("scale", rest -> {
            List<String> scale = tokens(rest);
            SnifferSmartLinker.putScale(scale.get(0), scale.get(1), scale.get(2));
        });

        // Collects the simple class names of the React packages the host reports, before any
        // activity exists.
        List<String> names = new ArrayList<>();
        for (ReactPackage reactPackage : ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getPackages()) {
            names.add(reactPackage.getClass().getSimpleName());
        }
        System.out.println("packages (" + names.size() + "): " + names);
        // The next line reads the React context right away, so it must exist once setup() has
        // taken the activity through create, start and resume.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        reactContext = activity.getReactInstanceManager().getCurrentReactContext();
        // Prints each call the native side sends to JS, with its module, method and arguments,
        // under the line that caused it.
        reactContext.setJSCallListener((module, method, args) ->
                System.out.println("  event " + module + "." + method + " " + java.util.Arrays.toString(args)));
        names.clear();
        for (NativeModule module : reactContext.getNativeModules()) {
            names.add(module.getName());
        }
        System.out.println("modules: " + names);
        // Handles whatever setup left queued (services, activities, toasts, notifications) before
        // the first line is read.
        host();

        String file = System.getProperty("calls", "examples/smartdevice.calls");
        for (String line : Files.readAllLines(Paths.get(file))) {
            line = line.trim();
            // Blank lines and # comments are skipped without a host() call.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // Replacement is plain text. A ${name} with no entry in vars stays in the line as
            // written, and because vars is a HashMap the order of replacements is unspecified.
            for (Map.Entry<String, String> var : vars.entrySet()) {
                line = line.replace("${" + var.getKey() + "}", var.getValue());
            }
            System.out.println("> " + line);
            // The first word picks the handler, and the remainder is passed on, or an empty string
            // for a one-word line. For example, push getui {...} gives parts[0] = push and rest =
            // getui {...}.
            String[] parts = line.split("\\s+", 2);
            String rest = parts.length > 1 ? parts[1] : "";
            try {
                // A registered word takes precedence over a module call, so a handler named like
                // Module.method would hide that method.
                if (commands.containsKey(parts[0])) {
                    commands.get(parts[0]).accept(rest);
                } else {
                    call(parts[0], tokens(rest));
                }
            } catch (InvocationTargetException e) {
                System.out.println("  error " + e.getCause());
            } catch (Exception e) {
                System.out.println("  error " + e);
            }
            // Runs after failed lines too, so the side effects of a line that ran partly are still
            // reported.
            host();
        }
    }

    /** Calls Module.method with the given arguments, as the JS bridge would. */
    void call(String target, List<String> args) throws Exception {
        // The target is split at the first dot: for a.b.c the module is a and the method is b.c.
        int dot = target.indexOf('.');
        if (dot < 0) {
            throw new IllegalArgumentException("no such line kind: " + target);
        }
        String moduleName = target.substring(0, dot);
        String methodName = target.substring(dot + 1);
        // Only the first module with a matching name is searched; if it lacks a fitting method,
        // the call fails without looking at other modules of that name.
        for (NativeModule module : reactContext.getNativeModules()) {
            if (!module.getName().equals(moduleName)) {
                continue;
            }
            for (Method method : module.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                // A trailing Promise parameter is filled in below rather than taken from the line,
                // so it does not count toward the number of arguments.
                boolean promised = types.length > 0 && types[types.length - 1] == Promise.class;
                // Methods are matched only by name, the @ReactMethod annotation and the number of
                // line arguments. The first match in getMethods() order wins, and that order is
                // not defined.
                if (!method.getName().equals(methodName) || !method.isAnnotationPresent(ReactMethod.class)
                        || types.length - (promised ? 1 : 0) != args.size()) {
                    continue;
                }
                Object[] values = new Object[types.length];
                for (int i = 0; i < args.size(); i++) {
                    // Only the first args.size() slots are converted; with a Promise, the last
                    // slot is left for it.
                    values[i] = convert(args.get(i), types[i]);
                }
                if (promised) {
                    // The supplied Promise prints whatever the method resolves or rejects with, so
                    // results that arrive later still show in the trace.
                    values[types.length - 1] = new Promise() {
                        @Override
                        public void resolve(Object value) {
                            System.out.println("  resolve " + value);
                        }

                        @Override
                        public void reject(String code, String message) {
                            System.out.println("  reject " + code + " " + message);
                        }
                    };
                }
                // Exceptions thrown by the method arrive as InvocationTargetException, which run()
                // unwraps.
                method.invoke(module, values);
                return;
            }
            throw new IllegalArgumentException("no @ReactMethod " + methodName + " with " + args.size() + " arguments");
        }
        throw new IllegalArgumentException("no module " + moduleName);
    }

    /**
     * Splits text into arguments. A quoted token keeps its spaces and has each backslash-quote
     * turned into a quote (other escapes stay as written), and a bare null becomes a Java null
     * while a quoted "null" stays a string. For example, x "c d" null gives [x, c d, null].
     */
    static List<String> tokens(String text) {
        List<String> out = new ArrayList<>();
        Matcher m = TOKEN.matcher(text);
        while (m.find()) {
            out.add(m.group(1) != null ? m.group(1).replace("\\\"", "\"") : m.group(2).equals("null") ? null : m.group(2));
        }
        return out;
    }

    /**
     * Null and String arguments pass unchanged, and a null for a primitive parameter then fails at
     * invoke. Booleans use parseBoolean, so any text other than true (in any case) gives false.
     * int and double parse and throw NumberFormatException on bad text, and every other parameter
     * type is refused.
     */
    static Object convert(String arg, Class<?> type) {
        if (arg == null || type == String.class) {
            return arg;
        }
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean(arg);
        }
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt(arg);
        }
        if (type == double.class || type == Double.class) {
            return Double.parseDouble(arg);
        }
        throw new IllegalArgumentException("cannot pass " + arg + " as " + type.getSimpleName());
    }

    /** Lets time pass for work on other threads and on delayed handler messages. */
    void sleep(long millis) {
        // Runs in real time: roughly every 50 ms of wall clock the shadow clock moves 50 ms and
        // due main-looper work runs, so background threads and delayed messages move forward
        // together. A sleep of 1000 gives at most about 20 rounds.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early without rethrowing.
                return;
            }
        }
    }

    /** The host's part: runs queued main-thread work, starts each started service, prints each started activity. */
    void host() throws Exception {
        // Runs queued main-thread work first, so the services and activities it starts are
        // recorded before the queues are drained.
        ShadowLooper.idleMainLooper();
        Intent intent;
        // Each recorded start is consumed once; a service started while another is being created
        // is picked up by the same loop.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            // Implicit intents are resolved through the package manager; when no service is
            // declared, the start is only reported and skipped.
            if (component == null) {
                ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
                if (info == null) {
                    System.out.println("service for " + intent.getAction() + ": none declared");
                    continue;
                }
                component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            }
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(component.getClassName());
            // Calls create() and then onStartCommand with flags 0 and a new startId; the service
            // is not stopped or destroyed here.
            Service service = Robolectric.buildService(type, intent).create().startCommand(0, ++startId).get();
            // Shows the title of the notification the service passed to startForeground, if it did
            // so.
            Notification notification = shadowOf(service).getLastForegroundNotification();
            System.out.println("service started: " + type.getSimpleName() + (notification == null ? ""
                    : " (foreground: " + notification.extras.getString(Notification.EXTRA_TITLE) + ")"));
            // Lets main-thread work posted by this service run before the next recorded start is
            // taken.
            ShadowLooper.idleMainLooper();
        }
        // Counts only views added as application overlays. For example, counts of 0 and then 1
        // print "overlay windows: 1" once.
        int views = 0;
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                views++;
            }
        }
        if (views != overlayViews) {
            System.out.println("overlay windows: " + views);
            overlayViews = views;
        }
        // Started activities are only printed here; Intercom builds and sets up the call screens
        // among them.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            Bundle extras = intent.getExtras();
            System.out.println("activity started: " + (intent.getComponent() != null ? intent.getComponent().getClassName()
                    : intent.getAction() + " " + intent.getData()) + (extras == null ? "" : " " + extras));
            intercom.started(intent);
        }
        // Comes last, so Intercom sees the toasts, notifications and server requests produced by
        // the services and activities above.
        intercom.host();
    }
}
