package com.meishu.SmartDevice.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

public class DlgMgr {
    private static final String TAG = "DlgMgr";

    /**
     * Shows msg in a dialog over the given activity. Without a showing activity (null context, a
     * finishing activity or a non-activity context) the message is only logged.
     */
    public static void showMsg(Context context, String msg) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null).show();
        } else {
            Log.e(TAG, msg == null ? "null" : msg);
        }
    }
}
