/*
 * Collects the string keys and values used to build login-and-binding QR codes and device-relation
 * QR codes, and to read their scan results. It also holds the request codes for the scan and the
 * permission requests.
 */
package com.tencent.display.login.qrcode;

public class DDQRConstant {
    public static final String QRTYPE_BINDING = "binding";
    public static final String QRTYPE_DEV_RELATIONSHIP = "dev_relationship";
    /**
     * Integer forms of the two QR types above: 1 is login-and-binding and 2 is device relation.
     */
    public static final int QRTYPE_LOGINANDBINDING = 1;
    public static final int QRTYPE_DEVRELATION = 2;

    //二维码扫码页面的Intent-key
    public static final String INTENT_EXTRA_KEY_QR_SCAN = "qr_scan_result";

    /**
     * The three request codes are distinct, so results from the scan, the camera permission and
     * the storage permission can be told apart.
     */
    public static final int REQ_QR_CODE = 11002;
    public static final int REQ_PERM_CAMERA = 11003;
    public static final int REQ_PERM_EXTERNAL_STORAGE = 11004;

    // 登录二维码Url参数：pp
    public static final String DDQRLOGIN_PP_ATTR = "pp";
    public static final String DDQRLOGIN_PP_VALUE = "com.tencent.ai.dobby";
    // 登录二维码Url参数：pid
    public static final String DDQRLOGIN_PID_ATTR = "productID";
    // 登录二维码Url参数：dsn
    public static final String DDQRLOGIN_DSN_ATTR = "dsn";
    // 登录二维码Url参数：version code
    public static final String DDQRLOGIN_VERSIONCODE_ATTR = "versioncode";

    /**
     * Login QR base addresses, one for the test environment and one for the formal one; the
     * relation QR pair below uses the same split.
     */
    public static final String DDQRLOGIN_TESTENV_URL = "https://qr-test.example/qrcode/loginQR";
    public static final String DDQRLOGIN_FORMALENV_URL = "https://qr.example/qrcode/loginQR";

    // 设备音箱关系二维码url参数：
    // 使用deviceInfo参数
    public static final String DEVRELATION_QR_DEVICEINFO_ATTR = "deviceInfo";

    // account platform type
    public static final String DEVRELATION_QR_ADMINACCTTYPE_WX = "WechatOpenId";
    /**
     * RelationsManager compares the admin type only with the WX constant, so this value, like any
     * other, maps to QQOpen.
     */
    public static final String DEVRELATION_QR_ADMINACCTTYPE_QQOPEN = "QQOpenId";

    public static final String DEVRELATIONQR_TESTENV_URL = "https://qr-test.example/qrcode/friendQR";
    public static final String DEVRELATIONQR_FORMALENV_URL = "https://qr.example/qrcode/friendQR";

    //设备-音箱关系二维码，扫码返回的info参数（扫码后返回页面的Intent-key）
    public static final String INTENT_KEY_BUNDLE = "bundle";
    /**
     * Intent keys under which the scan result returns the product ID, dsn and version code.
     */
    public static final String INTENT_KEY_PID = "pid";
    public static final String INTENT_KEY_DSN  = "dsn";
    public static final String INTENT_KEY_VERSIONCODE ="versionCode";

    //设备-音箱关系二维码，扫码返回的info参数（账号相关）
    // 账号信息，members关系链对象
    public static final String DEVRELATION_QR_MEMBERACCTAPPID_ATTR = "acctAppId";
    /**
     * Keys for the member account's app ID, ID and type in the scan result.
     */
    public static final String DEVRELATION_QR_MEMBERACCTID_ATTR = "acctId";
    public static final String DEVRELATION_QR_MEMBERACCTTYPE_ATTR = "acctType";

    // 设备-音箱关系二维码，扫码返回的info参数（设备相关）
    public static final String DEVRELATION_QR_ADMINACCTAPPID_ATTR = "adminAcctAppId";
    /**
     * Keys for the admin account's app ID, ID and type in the scan result.
     */
    public static final String DEVRELATION_QR_ADMINACCTID_ATTR = "adminAcctId";
    public static final String DEVRELATION_QR_ADMINACCTTYPE_ATTR = "adminAcctType";

}
