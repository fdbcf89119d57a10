// Stand-in for the Tuya home SDK: device group bean.
package com.tuya.smart.sdk.bean;

public class GroupBean {
    private long groupId;
    private String name;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
