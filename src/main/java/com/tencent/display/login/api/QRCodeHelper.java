/*
 * Runs the device side of a TVS QR scan, which either logs in and binds this screen device or adds
 * it to an existing relation. handleScanResult classifies the scanned text, stores it with the
 * caller's TVSCallback, then hands it to QrCodeSession. Each later asynchronous step passes this
 * helper to a callback object from login.callback, and the public fields carry one scan's state
 * between steps. Polling and the auto-cancel timeout run as DelayedTask posts on the main looper.
 */
package com.tencent.display.login.api;

import SmartService.AIDeviceInfo;
import SmartService.AIPushMapInfoReq;
import SmartService.AIPushMapInfoResp;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.base.util.WupEnumUtil;
import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.account.UserInfoManager;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.core.common.TVSDeviceBindType;
import com.tencent.ai.tvs.core.device.TVSDeviceIdentity;
import com.tencent.display.login.qrcode.DDQRConstant;
import com.tencent.display.login.relation.RelationId;

import login.bind.DeviceBindAuth;
import login.bind.PushMapCallback;
import login.callback.AccountInfoCallback;
import login.callback.AuthResultCallback;
import login.callback.BindResultCallback;
import login.callback.CheckInRelationCallback;
import login.callback.DeviceAuthCallback;
import login.callback.ErrorMappingCallback;
import login.callback.PreBindCallback;
import login.callback.QrStatePollCallback;
import login.callback.RefreshTokenCallback;
import login.callback.RelationCheckCallback;
import login.callback.RepeatRunnable;
import login.callback.ScanResultCallback;
import login.qrcode.QRState;
import login.qrcode.QrCodeSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码扫描
 */
public class QRCodeHelper {
    // 查询二维码状态的周期
    public static final long REQ_PERIOD = 1000L; // 1000 milliseconds
    /**
     * After mAutoUnbindTask starts, 75000 ms pass before any binding or relation still in progress
     * is cancelled with the cancel UI shown.
     */
    public static final long MAX_CANCELBINDING_PERIOD = 75000L; // 75 seconds

    public static final String TAG = "QRCodeHelper";

    public TVSCallback mTVSCallback;
    /**
     * Result of getQRType: QRTYPE_LOGINANDBINDING, QRTYPE_DEVRELATION, or 0 when neither matched;
     * the add and cancel steps branch on it.
     */
    public int mQRType;
    public String mScanResult;

    /**
     * Must be non-null before getQrCodeState, cancelQrCodeState or setScannedAndCanceled run.
     */
    public QrCodeSession mTVSQRCode;

    public QRState mPrevQRState;
    public QRState mCurrQRState;

    // 扫描二维码需要做的事
    public final DelayedTask mGetQrCodeStateTask;
    public DelayedTask mCheckInRelationTask;

    public DelayedTask mAutoUnbindTask;
    public String mDeviceNickName; // 设备名
    public String mDSN;

    /**
     * addDevRelation and cancelAddingRelation send the same relation id, nickname and admin type,
     * app id and open id.
     */
    public RelationId mRelationId;
    public String mProductID;
    public String mAdminAcctType;
    public String mAdminAppId;
    public String mAdminOpenID;

    /**
     * Both polls start at once and repeat every REQ_PERIOD with a run budget of Integer.MAX_VALUE;
     * auto-unbind waits MAX_CANCELBINDING_PERIOD for a single run. None starts until
     * DelayedTask.start is called.
     */
    public QRCodeHelper() {
        mGetQrCodeStateTask = new DelayedTask("GetQrCodeState", this::getQrCodeState,
                0, REQ_PERIOD, Integer.MAX_VALUE,
                null);
        mCheckInRelationTask = new DelayedTask("CheckInRelation", this::checkInRelation,
                0, REQ_PERIOD, Integer.MAX_VALUE,
                null);

        mAutoUnbindTask = new DelayedTask("AutoUnbind", this::onAutoUnbindTimeout,
                MAX_CANCELBINDING_PERIOD, -1, 1,
                null);
    }

    private void onAutoUnbindTimeout() {
        cancelAnyProgressAndFinish(true);
    }

    /**
     * Static form of cancelQrCodeState, sending the result to a BindResultCallback that carries
     * showCancelUi.
     */
    public static void setScannedAndCanceled(QRCodeHelper helper, boolean showCancelUi) {
        helper.mTVSQRCode.setQrCodeState(QRState.SCANNED_AND_CANCELED,
                new BindResultCallback(helper, showCancelUi));
    }

    /**
     * Job posted to a main-looper Handler, so it runs on the main thread; the posted Runnable is a
     * RepeatRunnable wrapping the task and interval.
     */
    public static class DelayedTask {
        public final Handler handler;
        public final Runnable runnable;
        public final long initialDelay;
        public final int runCount;

        public int remainingRuns;

        public DelayedTask(String taskName, Runnable task, long initialDelay, long interval,
                            int runCount,
                            ScanResultCallback mCallback) {
            // A runCount of zero or less throws, so every task has at least one run.
            if (runCount <= 0) {
                throw new RuntimeException("runCount must be positive");
            }

            handler = new Handler(Looper.getMainLooper());

            runnable =  new RepeatRunnable(this, task, interval);

            this.initialDelay = initialDelay;
            this.runCount = runCount;
        }

        /**
         * Removes any pending post first, so a restart replaces the schedule instead of adding to
         * it, then resets remainingRuns to runCount and posts after initialDelay: 0 ms for the
         * polls, 75000 ms for auto-unbind.
         */
        public static void start(DelayedTask task) {
            task.cancel();
            task.remainingRuns = task.runCount;
            task.handler.postDelayed(task.runnable, task.initialDelay);
        }

        /**
         * Removes only posts still queued; a run already executing is not interrupted.
         */
        public final void cancel() {
            handler.removeCallbacks(runnable);
        }
    }

    private static class QRCodeHelperHolder {
        public static final QRCodeHelper instance = new QRCodeHelper();
    }

    public static QRCodeHelper getInstance() {
        return QRCodeHelper.QRCodeHelperHolder.instance;
    }

    /**
     * Stops pending posts of all three tasks; the scan state in the fields is left as is.
     */
    public void onDestroy() {
        mGetQrCodeStateTask.cancel();
        mCheckInRelationTask.cancel();
        mAutoUnbindTask.cancel();
    }

    /**
     * Substring match, so the marker may sit anywhere in the scanned text; the login prefixes are
     * checked first, and text matching neither type returns 0.
     */
    private int getQRType(String scanResult) {
        // QR1: bind
        if (scanResult.contains("https://aiwx.sparta.html5.qq.com/qrcode/loginQR") ||
                scanResult.contains("https://aiwx.html5.qq.com/qrcode/loginQR")) {
            return DDQRConstant.QRTYPE_LOGINANDBINDING;
        // QR2: add relation
        } else if (scanResult.contains("https://aiwx.sparta.html5.qq.com/qrcode/friendQR") ||
                scanResult.contains("https://aiwx.html5.qq.com/qrcode/friendQR")) {
            return DDQRConstant.QRTYPE_DEVRELATION;
        }
        return 0;
    }

    /**
     * Runs once per scan: resets both QR states, stores the text and callback, and stops with
     * UNKNOWN_QRCODE when the type is 0, so QrCodeSession never sees foreign codes.
     */
    public void handleScanResult(String scanResult, TVSCallback callback) {
        mCurrQRState = mPrevQRState = QRState.NOT_SCANNED;

        mScanResult = scanResult;
        mTVSCallback = callback;
        mQRType = getQRType(scanResult);

        // 不是一个tvs二维码
        if (mQRType == 0) {
            mTVSCallback.onError(ErrorCode.UNKNOWN_QRCODE);
            return;
        }

        getInfoFromURL();
    }

    private void getInfoFromURL() {
        Log.i(TAG, "getInfoFromURL mScanResult:" + mScanResult);

        QrCodeSession.handleScanResult(mScanResult, new ScanResultCallback(this));
    }

    /**
     * Runs on each tick of mCheckInRelationTask, issuing a fresh check for mRelationId.
     */
    private void checkInRelation() {
        Log.i(TAG, "checkInRelation mRelationId:" + mRelationId);
        RelationsManager.getInstance().checkInRelation(mRelationId, new CheckInRelationCallback(this));
    }

    private void addDevRelation() {
        RelationsManager.getInstance().addMeToRelation(mRelationId,
                                mDeviceNickName, mAdminAcctType, mAdminAppId, mAdminOpenID,
                                new ErrorMappingCallback(this));
    }

    public final void checkAndAddRelationIfNeeded() {
        Log.i(TAG, "checkAndAddRelationIfNeeded mQRType:" + mQRType);

        // A binding code first refreshes the token, a relation code adds this device to
        // mRelationId, and any other type reports UNKNOWN_QRCODE.
        if (mQRType == DDQRConstant.QRTYPE_LOGINANDBINDING) {
            requestTVSTokenVerifyForBinding();
        } else if (mQRType == DDQRConstant.QRTYPE_DEVRELATION) {
            addDevRelation();
        } else {
            mTVSCallback.onError(ErrorCode.UNKNOWN_QRCODE);
        }
    }

    private void getQrCodeState() {
        Log.i(TAG, "getQrCodeState");

        mTVSQRCode.queryQrCodeInfo(new QrStatePollCallback(this));
    }

    private void cancelQrCodeState(boolean showCancelUi) {
        mTVSQRCode.setQrCodeState(QRState.SCANNED_AND_CANCELED,
                new BindResultCallback(this,
                        showCancelUi));
    }

    private void cancelAddingRelation(boolean showCancelUi) {
        RelationsManager.getInstance().cancelAddingMeToRelation(mRelationId,
                mDeviceNickName, mAdminAcctType, mAdminAppId, mAdminOpenID,
                new AuthResultCallback(this, showCancelUi));
    }

    // 按二维码类型取消进行中的绑定或加入关系
    private void cancelAnyProgressAndFinish(boolean showCancelUi) {
        // In both known flows the auto-unbind timer is cancelled after the cancel request is sent,
        // so a later timeout cannot send a second cancel; with no known type nothing is sent.
        if (mQRType == DDQRConstant.QRTYPE_LOGINANDBINDING) {
            cancelPreBindingDevice(showCancelUi);
            mAutoUnbindTask.cancel();
        } else if (mQRType == DDQRConstant.QRTYPE_DEVRELATION) {
            cancelAddingRelation(showCancelUi);
            mAutoUnbindTask.cancel();
        } else {
            mTVSCallback.onError(ErrorCode.RESULT_CANCELED);
        }
    }

    private void requestTVSTokenVerifyForBinding() {
        Log.i(TAG, "requestTVSTokenVerifyForBinding");
        // The refresh outcome goes to a RefreshTokenCallback holding this helper.
        LoginProxy.getInstance().refreshToken(new RefreshTokenCallback(this));
    }

    public final void requestDeviceAuthorization() {
        Log.i(TAG, "requestDeviceAuthorization");

        // 获取apply中的信息
        Uri u = Uri.parse(mScanResult);
        // getQueryParameter returns null when a parameter is absent; the result goes to
        // DeviceAuthCallback with this device's productID and DSN as its identity.
        String codeChallenge = u.getQueryParameter("codeChallenge");
        String sessionID = u.getQueryParameter("sessionId");

        // 构建authReqInfo
        String authReqInfo = generateAuthReqInfo(codeChallenge, sessionID);
        Log.i(TAG, "generateAuthReqInfo authReqInfo:" + authReqInfo);

        // 授权设备
        TVSDeviceIdentity deviceIdentity = new TVSDeviceIdentity(mProductID, mDSN);
        LoginProxy.getInstance().prepareDeviceAuthorization(deviceIdentity,
                authReqInfo,
                new DeviceAuthCallback(this));
    }

    /**
     * Builds a new TVSDevice on each call, so prebinding, cancelling and the bound-account lookup
     * all describe the device from the same mProductID and mDSN.
     */
    private TVSDevice getDevice() {
        TVSDevice device = new TVSDevice();
        device.productID = mProductID;
        device.dsn = mDSN;

        JSONObject json = new JSONObject();
        try {
            json.put(Constant.DEVICE_EXTRA_UID_KEY, mDSN);

            // The app key is the text before the first ':' in mProductID, e.g. "k1:p2" gives "k1",
            // and an id with no colon is used whole; the length check covers ":" which splits to
            // an empty array. mProductID must be non-null.
            String[] appInfos = mProductID.split(":");
            if (appInfos.length > 0) {
                json.put(Constant.DEVICE_EXTRA_APPKEY_KEY, appInfos[0]);
            }

            json.put(Constant.DEVICE_EXTRA_NICKNAME_KEY, "我的有屏设备");
            String headImgUrl = UserInfoManager.getInstance().getHeadImgUrl();
            // A null avatar URL removes the key instead of storing null, so the extra JSON may
            // lack it.
            json.put(Constant.DEVICE_EXTRA_PROFILE_URL_KEY, headImgUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        device.extra = json.toString();
        device.pushID = "";
        device.pushIDExtra = Constant.PUSHMGR_IDEXTRA;
        device.bindType = TVSDeviceBindType.TVS_SPEAKER;

        return device;
    }

    private String generateAuthReqInfo(String codeChallenge, String sessionID) {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value drops the key; e.g. "abc" and "s1" give
            // {"codeChallenge":"abc","sessionId":"s1"}, while a missing sessionId leaves only
            // codeChallenge.
            json.put("codeChallenge", codeChallenge);
            json.put("sessionId", sessionID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * Sends the push-map request over WUP itself instead of through LoginProxy: account ids come
     * from the account info manager and device fields from getDevice. The AIPushMapInfoResp reply
     * goes to PushMapCallback, which wraps this helper's PreBindCallback.
     */
    public final void preBindSpeaker() {
        Log.i(TAG, "preBindSpeaker");

        DeviceBindAuth deviceBindAuth = new DeviceBindAuth();
        TVSDevice device = getDevice();
        PreBindCallback callback = new PreBindCallback(this);
        WupManager wupManager = deviceBindAuth.wupManager;

        // 构建推送映射请求
        AIPushMapInfoReq req = new AIPushMapInfoReq();
        req.eAcctType = 12;
        req.strAcctId = LoginProxy.getInstance().getAccountInfoManager().getOpenID();
        req.strAcctAppId = LoginProxy.getInstance().getAccountInfoManager().getAppID();
        req.ePlatformType = 1;
        req.strGuid = device.guid;
        req.eBindState = 1;
        req.eIdType = WupEnumUtil.toEAIPushIdType(device.bindType);
        req.strId = device.pushID;
        req.strIdExtra = device.pushIDExtra;

        // Copies every TVSDevice field; getDevice sets only productID, dsn, extra, pushID,
        // pushIDExtra and bindType, so the other fields keep the values TVSDevice gives them.
        AIDeviceInfo info = new AIDeviceInfo();
        info.strQua = device.qua;
        info.strIMEI = device.imei;
        info.strLC = device.lc;
        info.strMAC = device.mac;
        info.strQIMEI = device.qimei;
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
        req.devInfo = info;

        wupManager.sendOneOneRequest("DobbyAcctMap", "setPushMapInfoEx", "request", req, "response",
                new AIPushMapInfoResp(), new PushMapCallback(deviceBindAuth, callback));
    }

    private void cancelPreBindingDevice(boolean showCancelUi) {
        RelationCheckCallback callback = new RelationCheckCallback(this, showCancelUi);
        // Sends the same device description built for prebinding, and the result reaches
        // RelationCheckCallback along with showCancelUi.
        LoginProxy.getInstance().preBindScreenDevice(getDevice(), true, callback);
    }

    public final void showErrorByBindingStatus() {
        // 查询设备绑定的账号，按绑定状态提示错误
        LoginProxy.getInstance().getBoundAccount(getDevice(), new AccountInfoCallback(this));
    }
}
