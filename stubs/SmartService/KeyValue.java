// Stand-in for the TVS back end's JCE struct SmartService.KeyValue: one business key and its value.
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class KeyValue extends JceStruct {
    public String strKey = "";
    public String strValue = "";

    public KeyValue() {
    }

    public KeyValue(String strKey, String strValue) {
        this.strKey = strKey;
        this.strValue = strValue;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(strKey, 0);
        out.write(strValue, 1);
    }

    @Override
    public void readFrom(JceInputStream in) {
        strKey = in.readString(0, true);
        strValue = in.readString(1, false);
    }
}
