/*
 * Gives callers one entry point for QR flows. Instances carry a product id, DSN and business type
 * and forward queries and state changes to the shared QrCodeApiImpl. The static handleScanResult
 * sorts a scanned link into login or friend kind, appends parameters and sends it through the
 * QrHttpClient singleton. The static initializer points that client's listener at a
 * QrCodeHttpListener, so replies come back through the single static scanCallback, and only the
 * latest accepted scan's callback is held.
 */
package login.qrcode;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.core.account.AccountInfoManager;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.display.login.qrcode.DDQRConstant;
import com.tencent.display.login.qrcode.QrCodeApi;

/**
 * 扫码登录相关操作
 * QrCodeSession对外接口，QrCodeHttpListener处理HTTP请求得到的信息
 */
public final class QrCodeSession {
    public static final QrCodeApi api = new QrCodeApiImpl();
    /**
     * Assigned once in the static initializer below and shared by all sessions.
     */
    public static QrHttpClient qrSession;
    /**
     * 产品id
     */
    public final String productID;
    /**
     * dsn
     */
    public final String dsn;
    /**
     * 业务类型
     */
    public final BusinessType busType;
    /**
     * Overwritten on each accepted scan and left unchanged when a link is rejected.
     */
    public static TVSCallback1<String> scanCallback;

    static {
        qrSession = QrHttpClient.getInstance();
        // Any listener already set on the singleton is replaced when this class is loaded.
        qrSession.listener = new QrCodeHttpListener();
    }

    public QrCodeSession(String productID, String dsn, BusinessType busType) {
        this.productID = productID;
        this.dsn = dsn;
        this.busType = busType;
    }

    /**
     * 查询扫码信息
     */
    public void queryQrCodeInfo(TVSCallback1<QrLoginInfo> callback) {
        api.getQrCodeInfo(this.productID, dsn, busType, callback);
    }

    /**
     * 设置扫码状态
     */
    public void setQrCodeState(QRState state, TVSCallback callback) {
        api.setQrCodeState(this.productID, dsn, busType, state, callback);
    }

    /**
     * 处理扫码结果，合法的二维码链接追加参数后发起HTTP请求
     */
    public static void handleScanResult(String scanResult, TVSCallback1<String> callback) {
        DMLog.i("TVSQRCode", "DDQRScanEntryActivity ScanResult = " + scanResult);
        // Only login and friend QR links on the two hosts QRCodeHelper.getQRType knows are accepted.
        // Any other link fails at once and no request is sent. scanResult must not be null.
        if (scanResult.startsWith("https://aiwx.sparta.html5.qq.com/qrcode/loginQR") || scanResult.startsWith("https://aiwx.html5.qq.com/qrcode/loginQR")) {
            // Login links get only the fixed pp parameter, joined with "&" as an extra query
            // parameter.
            scanResult = scanResult + "&pp=com.tencent.ai.dobby";
            // The callback is stored before the request is sent, so the listener can find it when
            // the reply is posted back.
            scanCallback = callback;
            qrSession.sendRequest(scanResult);
        } else if(scanResult.startsWith("https://aiwx.sparta.html5.qq.com/qrcode/friendQR") || scanResult.startsWith("https://aiwx.html5.qq.com/qrcode/friendQR"))  {
            // Friend links also carry the current account's type, app id and open id. The type
            // constant is the WX one when the platform is WX and the QQ open one for any other
            // platform.
            scanResult = scanResult + "&" + DDQRConstant.DDQRLOGIN_PP_ATTR + "=" + DDQRConstant.DDQRLOGIN_PP_VALUE
                    + "&" + DDQRConstant.DEVRELATION_QR_MEMBERACCTTYPE_ATTR + "=" + (AccountInfoManager.getInstance().getPlatformType() == ELoginPlatform.WX ? DDQRConstant.DEVRELATION_QR_ADMINACCTTYPE_WX : DDQRConstant.DEVRELATION_QR_ADMINACCTTYPE_QQOPEN)
                    + "&" + DDQRConstant.DEVRELATION_QR_MEMBERACCTAPPID_ATTR + "=" + AccountInfoManager.getInstance().getAppID()
                    + "&" + DDQRConstant.DEVRELATION_QR_MEMBERACCTID_ATTR + "=" + AccountInfoManager.getInstance().getOpenID();
            scanCallback = callback;
            qrSession.sendRequest(scanResult);
        } else {
            DMLog.i("TVSQRCode", "errorUrl = " + scanResult);
            // scanCallback keeps its previous value; only this call's callback hears about the
            // rejection.
            callback.onError(-233007);
        }
    }
}
