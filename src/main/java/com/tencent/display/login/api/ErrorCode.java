/*
 * Integer error codes 1000 to 1008 given to TVSCallback.onError; QRCodeHelper reports
 * UNKNOWN_QRCODE for unrecognised QR types and RESULT_CANCELED when a cancel matches neither flow.
 */
package com.tencent.display.login.api;

/**
 * 错误码
 */
public class ErrorCode {
    public static final int UNKNOWN_QRCODE = 1000;
    public static final int QUERY_SCAN_QR_RESULT = 1001;
    public static final int CONFIRM_TIMEOUT = 1002;
    public static final int TOKEN_VERIFY_ERROR = 1003;
    public static final int ADMIN_JOIN_AS_MEMBER = 1004;
    public static final int NO_ADMIN = 1005;
    public static final int ALREADY_MEMBER = 1006;
    public static final int SPEAKER_NOT_CONFIRMED = 1007;
    public static final int RESULT_CANCELED = 1008;
}
