/*
 * Carries the device identity, business-module name and bind state for a query of a QR code's
 * state and account info, as JCE tagged fields 0 to 3. readFrom and writeTo must use the same tag
 * for each field, so a tag change has to be made in both methods and on the peer.
 */
package com.tencent.display.login.qrcode.SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetQRCodeStateAndAcctInfoReq extends JceStruct {

    public static int cache_eBindState;

    public String strProductID = ""; //产品ID

    public String strDSN = ""; //dsn号

    public String strBusName = ""; //当前的请求的业务模块名称

    public int eBindState = 0; //绑定状态

    public GetQRCodeStateAndAcctInfoReq() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.strProductID = jceInputStream.readString(0, false);
        this.strDSN = jceInputStream.readString(1, false);
        this.strBusName = jceInputStream.readString(2, false);
        // The current eBindState is passed in as the value the stream returns when tag 3 is
        // absent, so a missing tag keeps 0 or whatever was set before.
        this.eBindState = jceInputStream.read(this.eBindState, 3, false);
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
        jceOutputStream.write(this.eBindState, 3);
    }

    public GetQRCodeStateAndAcctInfoReq(String strProductID, String strDSN, String strBusName, int eBindState) {
        this.strProductID = strProductID;
        this.strDSN = strDSN;
        this.strBusName = strBusName;
        this.eBindState = eBindState;
    }
}
