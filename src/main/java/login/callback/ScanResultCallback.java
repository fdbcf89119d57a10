/*
 * Parses the JSON scan result into fields on the helper: product, device serial, relation id and,
 * for device-relation codes, the admin account. It then opens a QrCodeSession and marks it
 * SCANNED, and ScanConfirmedCallback continues from there. Parse or runtime failures inside the
 * try report QUERY_SCAN_QR_RESULT.
 */
package login.callback;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.display.login.api.ErrorCode;
import com.tencent.display.login.api.QRCodeHelper;
import com.tencent.display.login.qrcode.DDQRConstant;
import com.tencent.display.login.relation.RelationId;

import org.json.JSONException;
import org.json.JSONObject;

import login.qrcode.BusinessType;
import login.qrcode.QRState;
import login.qrcode.QrCodeSession;

public class ScanResultCallback implements TVSCallback1 {
    public final QRCodeHelper helper;

    public ScanResultCallback(QRCodeHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onError(int errorCode) {
        this.helper.mTVSCallback.onError(errorCode);
    }

    @Override
    public void onSuccess(Object scanResultObj) {
        // The cast is outside the try, so a non-String result throws instead of being reported.
        String scanResult = (String)scanResultObj;
        try {
            JSONObject json = new JSONObject(scanResult);
            // Admin and nickname fields are read only for QRTYPE_DEVRELATION; login-and-binding
            // and other types skip them.
            if (this.helper.mQRType != DDQRConstant.QRTYPE_LOGINANDBINDING) {
                if (this.helper.mQRType == DDQRConstant.QRTYPE_DEVRELATION) {
                    this.helper.mAdminAcctType = json.optString("adminAcctType");
                    this.helper.mAdminAppId = json.optString("adminAcctAppId");
                    this.helper.mAdminOpenID = json.optString("adminAcctId");
                    this.helper.mDeviceNickName = json.optString("deviceInfo");
                }
            }
            // optString gives an empty string for a missing key, so absent fields become "" and
            // not null.
            this.helper.mProductID = json.optString("productID");
            this.helper.mDSN = json.optString("dsn");
            // mRelationId is replaced only when both values are non-empty, otherwise it keeps its
            // earlier value.
            if (!TextUtils.isEmpty(this.helper.mProductID) && !TextUtils.isEmpty(this.helper.mDSN)) {
                this.helper.mRelationId = new RelationId(this.helper.mProductID, this.helper.mDSN);
            }
            // Every type except QRTYPE_LOGINANDBINDING gets JOIN_RELATIONSHIP.
            BusinessType businessType = (this.helper.mQRType == DDQRConstant.QRTYPE_LOGINANDBINDING ? BusinessType.BIND : BusinessType.JOIN_RELATIONSHIP);
            // The session is built even when productID or dsn is empty.
            this.helper.mTVSQRCode = new QrCodeSession(this.helper.mProductID, this.helper.mDSN, businessType);
            Log.i("QRCodeHelper", "setQRCodeState QRCodeState.SCANNED");
            this.helper.mTVSQRCode.setQrCodeState(QRState.SCANNED, new ScanConfirmedCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
            this.helper.mTVSCallback.onError(ErrorCode.QUERY_SCAN_QR_RESULT);
        } catch (Exception e) {
            e.printStackTrace();
            this.helper.mTVSCallback.onError(ErrorCode.QUERY_SCAN_QR_RESULT);
        }
    }
}
