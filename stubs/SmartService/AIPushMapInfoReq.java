// Stand-in for the TVS back end's JCE struct SmartService.AIPushMapInfoReq: binds (1) or unbinds (2) an account's
// push mapping to a device.
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AIPushMapInfoReq extends JceStruct {
    private static final AIDeviceInfo cache_devInfo = new AIDeviceInfo();

    public int eAcctType = 0;
    public String strAcctId = "";
    public String strAcctAppId = "";
    public int ePlatformType = 0;
    public String strGuid = "";
    public int eBindState = 0;
    public int eIdType = 0;
    public String strId = "";
    public String strIdExtra = "";
    public AIDeviceInfo devInfo = null;

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(eAcctType, 0);
        if (strAcctId != null) {
            out.write(strAcctId, 1);
        }
        if (strAcctAppId != null) {
            out.write(strAcctAppId, 2);
        }
        out.write(ePlatformType, 3);
        if (strGuid != null) {
            out.write(strGuid, 4);
        }
        out.write(eBindState, 5);
        out.write(eIdType, 6);
        if (strId != null) {
            out.write(strId, 7);
        }
        if (strIdExtra != null) {
            out.write(strIdExtra, 8);
        }
        if (devInfo != null) {
            out.write(devInfo, 9);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        eAcctType = in.read(eAcctType, 0, true);
        strAcctId = in.readString(1, false);
        strAcctAppId = in.readString(2, false);
        ePlatformType = in.read(ePlatformType, 3, false);
        strGuid = in.readString(4, false);
        eBindState = in.read(eBindState, 5, true);
        eIdType = in.read(eIdType, 6, false);
        strId = in.readString(7, false);
        strIdExtra = in.readString(8, false);
        devInfo = (AIDeviceInfo) in.read(cache_devInfo, 9, false);
    }
}
