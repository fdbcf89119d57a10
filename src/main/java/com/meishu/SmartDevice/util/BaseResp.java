package com.meishu.SmartDevice.util;

/**
 * The app-support server's reply: the payload sits under "data".
 */
public class BaseResp<T> {
    private T data;

    public T getData() {
        return data;
    }
}
