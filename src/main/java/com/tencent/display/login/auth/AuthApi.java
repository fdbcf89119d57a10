package com.tencent.display.login.auth;

import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSDevice;

/**
 * Pre-binds a screen device, or undoes the pre-bind when unbind is true.
 */
public interface AuthApi {
    void preBindScreenDevice(TVSDevice device, boolean unbind, TVSCallback callback);
}
