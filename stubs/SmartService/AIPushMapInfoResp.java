// Stand-in for the TVS back end's JCE struct SmartService.AIPushMapInfoResp: the reply to setPushMapInfoEx.
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AIPushMapInfoResp extends JceStruct {
    public int retCode = 0;
    public String errMsg = "";

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(retCode, 0);
        if (errMsg != null) {
            out.write(errMsg, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        retCode = in.read(retCode, 0, true);
        errMsg = in.readString(1, false);
    }
}
