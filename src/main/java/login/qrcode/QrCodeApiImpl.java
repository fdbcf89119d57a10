/*
 * Implements QR query and update as WUP one-one requests to getQRCodeStateAndAcctInfo and
 * setQRCodeState. Each request is filled from the product id, DSN and business type, with null or
 * UNKNOWN type sent as an empty name. The decoded reply goes to QrCodeStateCallback or
 * QrCodeSetCallback, which report to the caller. Both methods return before the reply arrives.
 */
package login.qrcode;

import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.display.login.qrcode.QrCodeApi;
import com.tencent.display.login.qrcode.SmartService.GetQRCodeStateAndAcctInfoReq;
import com.tencent.display.login.qrcode.SmartService.GetQRCodeStateAndAcctInfoResp;
import com.tencent.display.login.qrcode.SmartService.SetQRCodeStateReq;
import com.tencent.display.login.qrcode.SmartService.SetQRCodeStateResp;

/**
 * 通过DobbyAcctMap的wup接口查询和设置扫码状态
 */
public class QrCodeApiImpl implements QrCodeApi {
    /**
     * Both request kinds share this manager. QrCodeSession keeps a single static instance of this
     * class, so all sessions use it.
     */
    public final WupManager wupManager = new WupManager();

    @Override
    public void getQrCodeInfo(String strProductID, String strDSN, BusinessType busType, TVSCallback1<QrLoginInfo> callback) {
        GetQRCodeStateAndAcctInfoReq req = new GetQRCodeStateAndAcctInfoReq();
        req.strProductID = strProductID;
        req.strDSN = strDSN;
        req.strBusName = BusinessType.toBusName(busType);
        // The query always sends bind state 1, whatever the business type.
        req.eBindState = 1;
        wupManager.sendOneOneRequest("DobbyAcctMap", "getQRCodeStateAndAcctInfo", "request", req, "response", new GetQRCodeStateAndAcctInfoResp(), new QrCodeStateCallback(this, callback));
    }

    @Override
    public void setQrCodeState(String strProductID, String strDSN, BusinessType busType, QRState state, TVSCallback callback) {
        SetQRCodeStateReq req = new SetQRCodeStateReq();
        req.strProductID = strProductID;
        req.strDSN = strDSN;
        req.strBusName = BusinessType.toBusName(busType);
        req.eQRCodeState = QRState.toCode(state);
        // Transport errors and a nonzero retCode both reach the caller through QrCodeSetCallback
        // as an error code.
        wupManager.sendOneOneRequest("DobbyAcctMap", "setQRCodeState", "request", req, "response", new SetQRCodeStateResp(), new QrCodeSetCallback(this, callback));
    }
}
