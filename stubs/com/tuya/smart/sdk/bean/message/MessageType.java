// Stand-in for the Tuya home SDK: message types (report 1, family 2, notify 3).
package com.tuya.smart.sdk.bean.message;

public enum MessageType {
    MSG_REPORT(1), MSG_FAMILY(2), MSG_NOTIFY(3);

    public final int type;

    MessageType(int type) {
        this.type = type;
    }
}
