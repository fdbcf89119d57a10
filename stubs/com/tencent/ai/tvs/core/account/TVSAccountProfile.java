// Stand-in for the TVS SDK's TVSAccountProfile: the profile an app sets for its signed-in account.
package com.tencent.ai.tvs.core.account;

public class TVSAccountProfile {
    public String nickname;
    public String avatarUrl;
    public String extra;
}
