// Stand-in for the TVS SDK's TVSCallback: a result-less asynchronous callback.
package com.tencent.ai.tvs.core.common;

public interface TVSCallback {
    void onSuccess();

    void onError(int errCode);
}
