package com.tencent.display.login.qrcode;

import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;

import login.qrcode.BusinessType;
import login.qrcode.QRState;
import login.qrcode.QrLoginInfo;

public interface QrCodeApi {
    /**
     * Fetches the QR code info for a device, identified by productId and dsn, for the given
     * business type.
     */
    void getQrCodeInfo(String productId, String dsn, BusinessType businessType, TVSCallback1<QrLoginInfo> callback);

    /**
     * Sets the state of the QR code identified by productId and dsn.
     */
    void setQrCodeState(String productId, String dsn, BusinessType businessType, QRState qrState, TVSCallback callback);
}
