/*
 * Wraps a TVSCallback1 so that the JSON string on the success path becomes a TVSRelationBase
 * holding one admin account and one device, while errors pass straight through. Missing keys do
 * not fail, because optString returns a default instead of throwing. Only text that is not valid
 * JSON ends in error -233005.
 */
package login.relationcallback;

import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.display.login.relation.TVSRelationAccount;
import com.tencent.display.login.relation.TVSRelationBase;
import com.tencent.display.login.relation.TVSRelationDevice;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析返回的Json串，转换为TVSRelationBase后回调。
 * Json字段: adminAcctType（WechatOpenId为微信，否则为QQ）, adminAcctAppId, adminAcctId,
 *           deviceInfo, productID, dsn
 */
public final class ParsedRelationCallback implements TVSCallback1 {

    public final TVSCallback1 callback;

    public ParsedRelationCallback(TVSCallback1 callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int errCode) {
        callback.onError(errCode);
    }

    @Override
    public void onSuccess(Object data) {
        try {
            // The data is cast to String, and a non-String value throws ClassCastException, which
            // the catch below does not handle.
            JSONObject json = new JSONObject((String) data);
            TVSRelationAccount admin = new TVSRelationAccount();
            String platform = json.optString("adminAcctType");
            // Only the exact value "WechatOpenId" maps to WX, and any other value, including an
            // absent key, maps to QQOpen.
            admin.platform = "WechatOpenId".equals(platform) ? ELoginPlatform.WX : ELoginPlatform.QQOpen;
            admin.appID = json.optString("adminAcctAppId");
            admin.openID = json.optString("adminAcctId");

            TVSRelationDevice device = new TVSRelationDevice();
            device.nickname = json.optString("deviceInfo");
            device.productID = json.optString("productID");
            device.dsn = json.optString("dsn");
            TVSRelationBase relation = new TVSRelationBase();
            relation.admin = admin;
            relation.device = device;
            callback.onSuccess(relation);
        } catch (JSONException e) {
            callback.onError(-233005);
        }
    }
}
