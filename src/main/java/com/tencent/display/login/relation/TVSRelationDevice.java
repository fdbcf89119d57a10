/*
 * Describes a device by product ID, DSN and nickname.
 */
package com.tencent.display.login.relation;

public class TVSRelationDevice {
    /**
     * 连接器的产品 ID。
     */
    public String productID;

    /**
     * 设备序列号。
     */
    public String dsn;

    public String nickname;
}
