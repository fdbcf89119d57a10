// Stand-in for the TVS SDK's TVSUserInfo: a user's nickname and avatar.
package com.tencent.ai.tvs.core.account;

public class TVSUserInfo {
    private String nickName;
    private String headImgUrl;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }
}
