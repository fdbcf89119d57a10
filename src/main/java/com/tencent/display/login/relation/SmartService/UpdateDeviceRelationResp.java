/*
 * Holds the reply to a device relation update as a JCE struct, with the result code on tag 0 and
 * the error message on tag 1, both optional when read.
 */
package com.tencent.display.login.relation.SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UpdateDeviceRelationResp extends JceStruct {

    public UpdateDeviceRelationResp() {

    }

    public UpdateDeviceRelationResp(int retCode, String errMsg ) {
        this.retCode = retCode;
        this.errMsg = errMsg;
    }

    /*
     * 结果码
     */
    public int retCode = 0;


    /*
     * 结果错误信息
     */
    public String errMsg = "";

    @Override
    public void readFrom(JceInputStream _is) {
        retCode = _is.read(retCode, 0, false);
        errMsg = _is.readString(1, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(retCode, 0);
        // A null errMsg is left out, so the reader finds no tag 1.
        if (null != errMsg) {
            _os.write(errMsg, 1);
        }
    }


}
