// Stand-in for the TVS back end's JCE struct SmartService.AIDeviceInfo: the facts of one device.
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AIDeviceInfo extends JceStruct {
    public String strQua = "";
    public String strIMEI = "";
    public String strLC = "";
    public String strMAC = "";
    public String strQIMEI = "";
    public long enrollTime = 0L;
    public long bindTime = 0L;
    public String strGuid = "";
    public String strDeviceName = "";
    public String strDeviceOEMUrl = "";
    public String strDeviceOEM = "";
    public String strDeviceType = "";
    public String strDeviceSerial = "";
    public String strDeviceId = "";
    public String strDeviceMark = "";
    public String strProductID = "";
    public String strDSN = "";
    public String strDeviceOEMToken = "";
    public String strDeviceExtra = "";
    public String strDeviceBusinessExtra = "";
    public String strDeviceConfigInfo = "";

    @Override
    public void writeTo(JceOutputStream out) {
        if (strQua != null) {
            out.write(strQua, 0);
        }
        if (strIMEI != null) {
            out.write(strIMEI, 1);
        }
        if (strLC != null) {
            out.write(strLC, 2);
        }
        if (strMAC != null) {
            out.write(strMAC, 3);
        }
        if (strQIMEI != null) {
            out.write(strQIMEI, 4);
        }
        out.write(enrollTime, 5);
        out.write(bindTime, 6);
        if (strGuid != null) {
            out.write(strGuid, 7);
        }
        if (strDeviceName != null) {
            out.write(strDeviceName, 8);
        }
        if (strDeviceOEMUrl != null) {
            out.write(strDeviceOEMUrl, 9);
        }
        if (strDeviceOEM != null) {
            out.write(strDeviceOEM, 10);
        }
        if (strDeviceType != null) {
            out.write(strDeviceType, 11);
        }
        if (strDeviceSerial != null) {
            out.write(strDeviceSerial, 12);
        }
        if (strDeviceId != null) {
            out.write(strDeviceId, 13);
        }
        if (strDeviceMark != null) {
            out.write(strDeviceMark, 14);
        }
        if (strProductID != null) {
            out.write(strProductID, 15);
        }
        if (strDSN != null) {
            out.write(strDSN, 16);
        }
        if (strDeviceOEMToken != null) {
            out.write(strDeviceOEMToken, 17);
        }
        if (strDeviceExtra != null) {
            out.write(strDeviceExtra, 18);
        }
        if (strDeviceBusinessExtra != null) {
            out.write(strDeviceBusinessExtra, 19);
        }
        if (strDeviceConfigInfo != null) {
            out.write(strDeviceConfigInfo, 20);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        strQua = in.readString(0, false);
        strIMEI = in.readString(1, false);
        strLC = in.readString(2, false);
        strMAC = in.readString(3, false);
        strQIMEI = in.readString(4, false);
        enrollTime = in.read(enrollTime, 5, false);
        bindTime = in.read(bindTime, 6, false);
        strGuid = in.readString(7, false);
        strDeviceName = in.readString(8, false);
        strDeviceOEMUrl = in.readString(9, false);
        strDeviceOEM = in.readString(10, false);
        strDeviceType = in.readString(11, false);
        strDeviceSerial = in.readString(12, false);
        strDeviceId = in.readString(13, false);
        strDeviceMark = in.readString(14, false);
        strProductID = in.readString(15, false);
        strDSN = in.readString(16, false);
        strDeviceOEMToken = in.readString(17, false);
        strDeviceExtra = in.readString(18, false);
        strDeviceBusinessExtra = in.readString(19, false);
        strDeviceConfigInfo = in.readString(20, false);
    }
}
