/*
 * Reports success data or an error for a QR request, tagged with its request code.
 */
package com.tencent.display.login.qrcode;

public interface QRHttpListener {
    /**
     * 请求成功回调
     */
    void onSuccess(int requestCode, Object dataObj);

    /**
     * 请求失败回调
     */
    void onError(int requestCode, Object errMsg);
}
