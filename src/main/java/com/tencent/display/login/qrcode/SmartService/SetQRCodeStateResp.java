/*
 * Carries the outcome of setting a QR code's state: a return code at JCE tag 0 and an error
 * message at tag 1. retCode is always written, and errMsg only when it is non-null.
 */
package com.tencent.display.login.qrcode.SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SetQRCodeStateResp extends JceStruct {

    public int retCode = 0; //返回码

    public String errMsg = ""; //错误信息

    public SetQRCodeStateResp() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Passing retCode as the fallback keeps its prior value when tag 0 is missing.
        this.retCode = jceInputStream.read(this.retCode, 0, false);
        this.errMsg = jceInputStream.readString(1, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.retCode, 0);
        if (this.errMsg != null) {
            jceOutputStream.write(this.errMsg, 1);
        }
    }

    public SetQRCodeStateResp(int retCode, String errMsg) {
        this.retCode = retCode;
        this.errMsg = errMsg;
    }
}
