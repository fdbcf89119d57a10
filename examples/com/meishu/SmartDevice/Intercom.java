package com.meishu.SmartDevice;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import appsupport.AppSupportServer;
import cn.jpush.android.service.JPushMessageReceiver;
import com.igexin.sdk.GTIntentService;
import com.meishu.SmartDevice.getui.GetuiIntentService;
import com.meishu.SmartDevice.umeng.UPushService;
import com.tencent.trtc.TRTCCloud;
import com.umeng.message.UmengMessageIntentReceiverService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The intercom part of the SmartDevice host: the door / app-support stand-in server (its address is ${server}),
 * push delivery through each channel, the remote TRTC user, and the call screens (created when started, destroyed
 * when finished; toasts, notifications and server requests are printed). Line kinds:
 *   server-user USER TOKEN     the door server knows USER with that Authorization token
 *   push CHANNEL JSON          a push message through jiguang (custom message), getui (payload) or umeng (custom message)
 *   tap jiguang CALL_JSON      the server holds this call and the user taps the JPush notification it sent for it
 *                              (extras: type call, msgId)
 *   notify umeng JSON          a Umeng notification message (title, text, builder_id, ...) arrives
 *   remote enter|exit USER [audio]   the remote side joins (with audio) or leaves the TRTC room
 *   press VIEW_ID              touches (down, up) the view with that id on the top call screen
 * ${now} and ${expired} are notice times of now and two minutes ago.
 */
class Intercom {
    private final Application app;
    private final AppSupportServer server;
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private int toasts;
    private int notifications;

    Intercom(SmartDeviceMain main) throws Exception {
        app = main.app;
        server = AppSupportServer.start();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
        main.vars.put("server", server.getBaseUrl());
        main.vars.put("now", format.format(new Date()));
        main.vars.put("expired", format.format(new Date(System.currentTimeMillis() - 120000)));
        main.commands.put("server-user", rest -> {
            String[] words = rest.split("\\s+");
            server.addUser(words[0], words[1]);
        });
        main.commands.put("push", rest -> {
            String[] words = rest.split("\\s+", 2);
            push(app, words[0], words[1]);
        });
        main.commands.put("tap", rest -> {
            String call = rest.split("\\s+", 2)[1];
            String msgId = call.replaceAll(".*\"messageId\":\\s*\"?(\\w+).*", "$1");
            server.putCall(msgId, call);
            app.sendBroadcast(new Intent(JPushMessageReceiver.ACTION_RECEIVE).setPackage(app.getPackageName())
                    .putExtra(JPushMessageReceiver.EXTRA_OPENED_EXTRAS, "{\"type\":\"call\",\"msgId\":\"" + msgId + "\"}"));
        });
        main.commands.put("notify", rest -> app.startService(new Intent(app, UPushService.class)
                .putExtra(UmengMessageIntentReceiverService.EXTRA_BODY, rest.split("\\s+", 2)[1])));
        main.commands.put("remote", rest -> {
            String[] words = rest.split("\\s+");
            TRTCCloud cloud = TRTCCloud.sharedInstance(app);
            if (words[0].equals("enter")) {
                cloud.remoteUserEnter(words[1], words.length > 2 && words[2].equals("audio"));
            } else {
                cloud.remoteUserExit(words[1], 0);
            }
        });
        main.commands.put("press", id -> {
            Activity top = screens.get(screens.size() - 1).get();
            View view = top.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        });
    }

    /** Delivers a push message as the channel's SDK hands it to the app. */
    static void push(Context context, String channel, String json) {
        switch (channel) {
            case "jiguang":
                context.sendBroadcast(new Intent(JPushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName())
                        .putExtra(JPushMessageReceiver.EXTRA_MESSAGE, json));
                break;
            case "getui":
                context.startService(new Intent(context, GetuiIntentService.class)
                        .putExtra(GTIntentService.EXTRA_PAYLOAD, json.getBytes(StandardCharsets.UTF_8)));
                break;
            case "umeng":
                context.startService(new Intent(context, UPushService.class).putExtra(UmengMessageIntentReceiverService.EXTRA_BODY,
                        "{\"display_type\":\"custom\",\"custom\":" + JSONObject.quote(json) + "}"));
                break;
            default:
                throw new IllegalArgumentException("no push channel " + channel);
        }
    }

    /** A started activity: the call screens are created and shown. */
    void started(Intent intent) {
        if (intent.getComponent() != null && intent.getComponent().getClassName().contains(".videoV2.")) {
            try {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                screens.add(Robolectric.buildActivity(type, intent).setup());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** After each line: finished call screens are destroyed; new toasts, notifications and server requests printed. */
    void host() {
        for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
            if (screen.get().isFinishing()) {
                screen.pause().stop().destroy();
                screens.remove(screen);
                System.out.println("activity finished: " + screen.get().getClass().getName());
            }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        for (; notifications < posted.size(); notifications++) {
            Notification n = posted.get(notifications);
            System.out.println("notification: " + (n.contentView != null
                    ? "layout " + app.getResources().getResourceEntryName(n.contentView.getLayoutId())
                    : n.extras.getString(Notification.EXTRA_TITLE) + " / " + n.extras.getString(Notification.EXTRA_TEXT)));
        }
        for (String request : server.drain()) {
            System.out.println("server got " + request);
        }
    }
}
