/*
 * Names the kinds of QR flows and maps each one to the business name string sent in the QR state
 * requests.
 */
package login.qrcode;

/**
 * 业务类型，表示扫码绑定设备还是加入关系
 */
public enum BusinessType {
    /**
     * 默认，未知
     */
    UNKNOWN,

    /**
     * 绑定设备
     */
    BIND,

    /**
     * 加入关系
     */
    JOIN_RELATIONSHIP;

    /**
     * Both null and UNKNOWN fall through to the empty string. The reply check in
     * QrCodeStateCallback compares against the same "binding" value returned for BIND.
     */
    public static String toBusName(BusinessType busType) {
        if (busType != null) {
            switch (busType) {
                case JOIN_RELATIONSHIP:
                    return "dev_relationship";

                case BIND:
                    return "binding";
            }
        }

        return "";
    }
}
