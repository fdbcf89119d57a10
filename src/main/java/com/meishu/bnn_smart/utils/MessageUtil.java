package com.meishu.bnn_smart.utils;

import android.os.Message;

/**
 * Builds handler messages: what names the operation, arg1 its outcome.
 */
public class MessageUtil {

    public static Message getMessage(int what, int arg1) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        return msg;
    }
}
