/*
 * Shared constants for account binding: numeric platform ids, the JSON keys used to build a
 * device's extra info, the push id extra marker, and one mutable static flag that any code may
 * change at run time.
 */
package com.tencent.display.login.api;

/**
 * 账号配置类
 */
public class Constant {
    /**
     * 账号绑定支持的平台
     * =========
     * 微信
     */
    public static final int PLATFORM_WX = 0;
    /**
     * QQ开放平台
     */
    public static final int PLATFORM_QQOPEN = 1;
    /**
     * 主体平台
     */
    public static final int PLATFORM_VENDOR = 2;

    /**
     * 设备的额外信息Key
     */
    public static final String DEVICE_EXTRA_UID_KEY = "strUniqueId";
    public static final String DEVICE_EXTRA_APPKEY_KEY = "strAppKey";
    public static final String DEVICE_EXTRA_NICKNAME_KEY = "strNickname";
    public static final String DEVICE_EXTRA_PROFILE_URL_KEY = "strProfilePicUrl";

    /**
     * 用于TVS同时支持有屏设备和AI音箱的区分参数
     */
    public static final String PUSHMGR_IDEXTRA = "TVSSpeaker";

    /**
     *是否是开放平台音箱sdk
     */
    public static boolean sOpInSpeaker = true;
}
