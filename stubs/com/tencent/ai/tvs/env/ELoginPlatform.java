// Stand-in for the TVS SDK's ELoginPlatform: the account platforms a user signs in with.
package com.tencent.ai.tvs.env;

public enum ELoginPlatform {
    WX,
    QQOpen,
    Vendor
}
