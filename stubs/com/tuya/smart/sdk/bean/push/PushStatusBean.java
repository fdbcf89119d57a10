// Stand-in for the Tuya home SDK: push settings bean (master switch and one switch per push type).
package com.tuya.smart.sdk.bean.push;

import java.util.LinkedHashMap;
import java.util.Map;

public class PushStatusBean {
    private boolean open = true;
    private Map<String, Boolean> types = new LinkedHashMap<>();

    public boolean getOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public Map<String, Boolean> getTypes() {
        return types;
    }

    public void setTypes(Map<String, Boolean> types) {
        this.types = types;
    }
}
