package com.meishu.bnn_smart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * BnnRunner's "ui" lines, the user's part on a screen the app started: "ui open" (the activity the app last
 * started) or "ui open CLASS", "ui tap VIEW_ID", "ui pause", "ui resume". A newly opened activity covers the last
 * one (which is paused and stopped); one that finishes is paused, stopped and destroyed. After each step it prints
 * whether the activity finished, the camera P2P stand-in's steps, the new toast and a tapped view's new selected state.
 */
class UiSteps {
    private ActivityController<? extends Activity> controller;
    private int toasts, p2pLogs;

    void step(String[] part) throws Exception {
        System.out.println("> ui " + part[1] + (part.length > 2 ? " " + part[2] : ""));
        Activity activity = controller == null ? null : controller.get();
        switch (part[1]) {
            case "open":
                if (activity != null && !activity.isFinishing()) {
                    controller.pause().stop();
                }
                Intent intent = part.length > 2 ? new Intent().setClassName(RuntimeEnvironment.getApplication(), part[2])
                        : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
                activity = controller.setup().get();
                System.out.println("  opened " + activity.getLocalClassName());
                break;
            case "tap":
                View view = activity.findViewById(activity.getResources().getIdentifier(part[2], "id", activity.getPackageName()));
                boolean selected = view.isSelected();
                view.performClick();
                ShadowLooper.idleMainLooper();
                if (view.isSelected() != selected) {
                    System.out.println("  " + part[2] + " selected=" + view.isSelected());
                }
                break;
            case "pause":
                controller.pause();
                break;
            case "resume":
                controller.resume();
                break;
            default:
                System.out.println("  unknown ui step");
        }
        if (activity != null && activity.isFinishing() && !activity.isDestroyed()) {
            System.out.println("  finished");
            controller.pause().stop().destroy();
        }
        ShadowLooper.idleMainLooper();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TuyaCameraP2P");
        for (; p2pLogs < logs.size(); p2pLogs++) {
            System.out.println("  p2p: " + logs.get(p2pLogs).msg);
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
