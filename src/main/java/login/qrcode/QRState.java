package login.qrcode;

/**
 * 二维码状态。Wire codes (eQRCodeState): NOT_SCANNED 0, SCANNED 1, SCANNED_AND_CONFIRMED 2,
 * SCANNED_AND_CANCELED 3.
 */
public enum QRState {
    /**
     * 未扫描
     */
    NOT_SCANNED,

    /**
     * 已扫描
     */
    SCANNED,

    /**
     * 扫描后取消
     */
    SCANNED_AND_CANCELED,

    /**
     * 扫描后确认
     */
    SCANNED_AND_CONFIRMED;

    /**
     * A null state gives the NOT_SCANNED code.
     */
    public static int toCode(QRState state) {
        if (state == null) {
            return 0;
        }
        switch (state) {
            case SCANNED:
                return 1;
            case SCANNED_AND_CONFIRMED:
                return 2;
            case SCANNED_AND_CANCELED:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * An unknown code reads as NOT_SCANNED, so polling goes on.
     */
    public static QRState fromCode(int code) {
        switch (code) {
            case 1:
                return SCANNED;
            case 2:
                return SCANNED_AND_CONFIRMED;
            case 3:
                return SCANNED_AND_CANCELED;
            default:
                return NOT_SCANNED;
        }
    }
}
