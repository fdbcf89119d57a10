// Stand-in for the TVS SDK's TVSCallback1: an asynchronous callback with one result.
package com.tencent.ai.tvs.core.common;

public interface TVSCallback1<T> {
    void onSuccess(T result);

    void onError(int errCode);
}
