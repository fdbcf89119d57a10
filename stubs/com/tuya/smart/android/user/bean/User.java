// Stand-in for the Tuya home SDK: user bean.
package com.tuya.smart.android.user.bean;

import java.util.HashMap;
import java.util.Map;

import com.tuya.smart.sdk.enums.TempUnitEnum;

/**
 * Holds a handful of the SDK's user fields; the SDK's User also carries others, such as email and
 * mobile.
 */
public class User {
    private String uid;
    private String nickName;
    private String timezoneId;
    private TempUnitEnum tempUnit = TempUnitEnum.Celsius;
    private String headPic;
    private Map<String, Object> extras = new HashMap<>();

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public TempUnitEnum getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(TempUnitEnum tempUnit) {
        this.tempUnit = tempUnit;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }
}
