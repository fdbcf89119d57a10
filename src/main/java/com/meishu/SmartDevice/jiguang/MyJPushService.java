/*
 * Empty JCommonService subclass; GetuiPushService starts it by class.
 */
package com.meishu.SmartDevice.jiguang;

import cn.jpush.android.service.JCommonService;

public class MyJPushService extends JCommonService {
    private static final String TAG = "MyJPushService";
}
