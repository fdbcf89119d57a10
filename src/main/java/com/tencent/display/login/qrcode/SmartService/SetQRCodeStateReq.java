/*
 * Asks to set the state of a QR code for a device and business module, sending product ID, DSN,
 * module name and the new state as JCE tags 0 to 3. It has the same shape as
 * GetQRCodeStateAndAcctInfoReq, except that the int at tag 3 holds a QR code state instead of a
 * bind state.
 */
package com.tencent.display.login.qrcode.SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SetQRCodeStateReq extends JceStruct {

    public static int cache_eQRCodeState;

    public String strProductID = ""; //产品ID

    public String strDSN = ""; //dsn号

    public String strBusName = ""; //当前的请求的业务模块名称

    /**
     * Defaults to 1 rather than 0, so a request built with the no-arg constructor sends state 1
     * unless it is changed.
     */
    public int eQRCodeState = 1; //二维码状态

    public SetQRCodeStateReq() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.strProductID = jceInputStream.readString(0, false);
        this.strDSN = jceInputStream.readString(1, false);
        this.strBusName = jceInputStream.readString(2, false);
        this.eQRCodeState = jceInputStream.read(this.eQRCodeState, 3, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.strProductID != null) {
            jceOutputStream.write(this.strProductID, 0);
        }
        if (this.strDSN != null) {
            jceOutputStream.write(this.strDSN, 1);
        }
        if (this.strBusName != null) {
            jceOutputStream.write(this.strBusName, 2);
        }
        jceOutputStream.write(this.eQRCodeState, 3);
    }

    public SetQRCodeStateReq(String strProductID, String strDSN, String strBusName, int eQRCodeState) {
        this.strProductID = strProductID;
        this.strDSN = strDSN;
        this.strBusName = strBusName;
        this.eQRCodeState = eQRCodeState;
    }
}
