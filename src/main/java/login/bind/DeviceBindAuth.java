/*
 * Builds a push-map request that binds or unbinds a screen device for the account currently held
 * by LoginProxy. It copies the device's push id and identity fields into an AIPushMapInfoReq and
 * its nested AIDeviceInfo, then sends the request through this object's WupManager to
 * setPushMapInfoEx. The call returns before any reply. A PushMapCallback later turns the decoded
 * reply or transport error into success or an error code on the caller's TVSCallback.
 */
package login.bind;

import SmartService.AIDeviceInfo;
import SmartService.AIPushMapInfoReq;
import SmartService.AIPushMapInfoResp;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.base.util.WupEnumUtil;
import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.display.login.auth.AuthApi;

public class DeviceBindAuth implements AuthApi {
    /**
     * Each instance owns its own WupManager, and every bind request from this object goes through
     * it.
     */
    public final WupManager wupManager=new WupManager();

    /**
     * eBindState is 2 when unbind is true and 1 otherwise. Account openId and app id are read from
     * the shared account manager on each call.
     */
    @Override
    public void preBindScreenDevice(TVSDevice device, boolean unbind, final TVSCallback callback) {
        //设置推送绑定
        AIPushMapInfoReq pmir = new AIPushMapInfoReq();
        // Account type and platform type are fixed constants sent as-is on every request.
        pmir.eAcctType = 12;
        // Account fields are read at call time, so the request carries whichever account is signed
        // in when the method runs.
        pmir.strAcctId = LoginProxy.getInstance().getAccountInfoManager().getOpenID();    //账号OpenId
        pmir.strAcctAppId = LoginProxy.getInstance().getAccountInfoManager().getAppID();    //账号AppId
        pmir.ePlatformType = 1;   //平台类型
        // device must not be null; this is its first dereference. The guid is sent twice, here and
        // in devInfo below.
        pmir.strGuid = device.guid;
        int bindState = 1;

        if (unbind) {
            bindState = 2;
        }

        pmir.eBindState = bindState;    //绑定状态
        // The device's bindType is converted to the push id type enum the service expects.
        pmir.eIdType = WupEnumUtil.toEAIPushIdType(device.bindType);
        pmir.strId = device.pushID; //推送ID
        pmir.strIdExtra = device.pushIDExtra;
        //构造设备信息
        AIDeviceInfo info = new AIDeviceInfo();
        info.strQua = device.qua;
        info.strIMEI = device.imei;
        info.strLC = device.lc;
        info.strMAC = device.mac;
        info.strQIMEI = device.qimei;

        // Enroll and bind times come from the caller's device object and are not stamped here.
        info.enrollTime = device.enrollTime;
        info.bindTime = device.bindTime;

        info.strGuid = device.guid;
        info.strDeviceName = device.deviceName;
        info.strDeviceOEMUrl = device.deviceOEMURL;
        info.strDeviceOEM = device.deviceOEM;
        info.strDeviceType = device.deviceType;
        info.strDeviceSerial = device.deviceSerial;
        info.strDeviceId = device.deviceID;
        info.strDeviceMark = device.deviceRemark;
        info.strProductID = device.productID;
        info.strDSN = device.dsn;
        info.strDeviceOEMToken = device.deviceOEMToken;

        info.strDeviceExtra = device.extra;
        info.strDeviceBusinessExtra = device.businessExtra;
        info.strDeviceConfigInfo = device.deviceConfig;

        pmir.devInfo = info;
        // The reply is decoded into a fresh AIPushMapInfoResp. The DeviceBindAuth passed along is
        // not kept by PushMapCallback.
        wupManager.sendOneOneRequest("DobbyAcctMap", "setPushMapInfoEx", "request", pmir, "response", new AIPushMapInfoResp(), new PushMapCallback(this, callback));
    }
}
