/*
 * Custom permission names for the push integrations, kept as string constants so code can refer to
 * them by name.
 */
package com.meishu.SmartDevice;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.meishu.SmartDevice.permission.JPUSH_MESSAGE";
        /**
         * Named SmartDevice but holds the Getui service permission.
         */
        public static final String SmartDevice = "getui.permission.GetuiService.com.meishu.SmartDevice";
        public static final String C2D_MESSAGE = "com.meishu.SmartDevice.permission.C2D_MESSAGE";
        //小米推送
        public static final String MIPUSH_RECEIVE = "com.meishu.SmartDevice.permission.MIPUSH_RECEIVE";
        public static final String MESSAGE = "com.meishu.SmartDevice.push.permission.MESSAGE";
    }
}
