// Stand-in for the Tuya home SDK: invitation message bean.
package com.tuya.sdk.home.bean;

public class InviteMessageBean {
    private long homeId;
    private String homeName;
    private String uid;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
