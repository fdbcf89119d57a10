// Stand-in for the TVS SDK's LoginProxy: a plain sign-in over the one in-memory account that AccountInfoManager
// reports. Device pre-binding is handed on to the project's own DeviceBindAuth; the bound account comes from the
// DobbyAcctMap servant stand-in. Callbacks run on the main looper.
package com.tencent.ai.tvs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import SmartService.AIPushMapInfoReq;

import com.tencent.ai.tvs.base.util.WupEnumUtil;
import com.tencent.ai.tvs.base.wup.DobbyAcctMap;
import com.tencent.ai.tvs.core.account.AccountInfoManager;
import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.account.TVSAccountProfile;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.core.device.TVSDeviceIdentity;
import com.tencent.ai.tvs.env.ELoginPlatform;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import login.bind.DeviceBindAuth;

public class LoginProxy {
    /** Error code for a call that needs a signed-in account. */
    public static final int ERR_NOT_LOGGED_IN = -233004;

    public interface VendorLoginCallback {
        void onSuccess();

        void onError(int errCode);
    }

    public interface SetAccountProfileCallback {
        void onSuccess();

        void onError(int errCode);
    }

    public interface VerifyTokenCallback {
        void onSuccess();

        void onError(int errCode);
    }

    public interface RefreshTokenCallback {
        void onSuccess();

        void onError(int errCode);
    }

    public interface AuthorizedDevicesCallback {
        void onSuccess(List<TVSDeviceIdentity> devices);

        void onError(int errCode);
    }

    public interface RevokeDeviceAuthorizationCallback {
        void onSuccess();

        void onError(int errCode);
    }

    public interface DeviceAuthorizationCallback {
        void onSuccess(String clientId, String authInfo);

        void onError(int errCode);
    }

    private static final LoginProxy INSTANCE = new LoginProxy();

    /** Devices authorised by prepareDeviceAuthorization, for the signed-in account. */
    protected final List<TVSDeviceIdentity> authorizedDevices = new ArrayList<>();

    public static LoginProxy getInstance() {
        return INSTANCE;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public AccountInfoManager getAccountInfoManager() {
        return AccountInfoManager.getInstance();
    }

    private String appKey;
    private TVSAccountProfile profile;

    /** The app key vendor sign-ins are made under. */
    public void registerApp(Context context, String appKey) {
        this.appKey = appKey;
    }

    public boolean isTokenExist() {
        TVSAccountInfo account = getAccountInfoManager().getAccountInfo();
        return account != null && account.getAccessToken() != null;
    }

    /** Signs in the vendor account the sig names, under the registered app key. */
    public void loginWithVendorAccount(String sig, VendorLoginCallback callback) {
        if (appKey == null || sig == null || sig.isEmpty()) {
            post(() -> callback.onError(ERR_NOT_LOGGED_IN));
            return;
        }
        TVSAccountInfo account = new TVSAccountInfo();
        account.setPlatform(ELoginPlatform.Vendor);
        account.setAppId(appKey);
        account.setOpenID(sig);
        account.setAccessToken(UUID.randomUUID().toString());
        account.setRefreshToken(UUID.randomUUID().toString());
        getAccountInfoManager().setAccountInfo(account);
        post(callback::onSuccess);
    }

    public void setAccountProfile(TVSAccountProfile profile, SetAccountProfileCallback callback) {
        if (!isTokenExist()) {
            post(() -> callback.onError(ERR_NOT_LOGGED_IN));
            return;
        }
        this.profile = profile;
        post(callback::onSuccess);
    }

    public void verifyToken(VerifyTokenCallback callback) {
        if (isTokenExist()) {
            post(callback::onSuccess);
        } else {
            post(() -> callback.onError(ERR_NOT_LOGGED_IN));
        }
    }

    public void logout() {
        getAccountInfoManager().setAccountInfo(null);
        profile = null;
        synchronized (authorizedDevices) {
            authorizedDevices.clear();
        }
    }

    public void getAuthorizedDevices(AuthorizedDevicesCallback callback) {
        if (!isTokenExist()) {
            post(() -> callback.onError(ERR_NOT_LOGGED_IN));
            return;
        }
        List<TVSDeviceIdentity> devices;
        synchronized (authorizedDevices) {
            devices = new ArrayList<>(authorizedDevices);
        }
        post(() -> callback.onSuccess(devices));
    }

    /** Withdraws the device's authorisation; a device not authorised answers an error. */
    public void revokeDeviceAuthorization(TVSDeviceIdentity device, RevokeDeviceAuthorizationCallback callback) {
        boolean removed;
        synchronized (authorizedDevices) {
            removed = isTokenExist() && authorizedDevices.removeIf(d -> d.getProductId().equals(device.getProductId())
                    && d.getDsn().equals(device.getDsn()));
        }
        if (removed) {
            post(callback::onSuccess);
        } else {
            post(() -> callback.onError(-1));
        }
    }

    /** Gives the signed-in account a new access token. */
    public void refreshToken(RefreshTokenCallback callback) {
        TVSAccountInfo account = getAccountInfoManager().getAccountInfo();
        if (account == null || account.getRefreshToken() == null) {
            post(() -> callback.onError(ERR_NOT_LOGGED_IN));
            return;
        }
        account.setAccessToken(UUID.randomUUID().toString());
        post(callback::onSuccess);
    }

    /** Authorises the device for the signed-in account; the client ID names both. */
    public void prepareDeviceAuthorization(TVSDeviceIdentity device, String authReqInfo, DeviceAuthorizationCallback callback) {
        TVSAccountInfo account = getAccountInfoManager().getAccountInfo();
        if (account == null) {
            post(() -> callback.onError(ERR_NOT_LOGGED_IN));
            return;
        }
        synchronized (authorizedDevices) {
            authorizedDevices.add(device);
        }
        String clientId = account.getAppId() + ":" + account.getOpenID() + ":" + device.getProductId() + ":" + device.getDsn();
        post(() -> callback.onSuccess(clientId, authReqInfo));
    }

    public void preBindScreenDevice(TVSDevice device, boolean isBinding, TVSCallback callback) {
        new DeviceBindAuth().preBindScreenDevice(device, isBinding, callback);
    }

    /** The account bound to the device's push mapping; an error when none is. */
    public void getBoundAccount(TVSDevice device, TVSCallback1<TVSAccountInfo> callback) {
        AIPushMapInfoReq bound = DobbyAcctMap.boundAccount(device.productID, device.dsn);
        if (bound == null) {
            post(() -> callback.onError(-1));
            return;
        }
        TVSAccountInfo account = new TVSAccountInfo();
        account.setPlatform(WupEnumUtil.fromEAcctType(bound.eAcctType));
        account.setAppId(bound.strAcctAppId);
        account.setOpenID(bound.strAcctId);
        post(() -> callback.onSuccess(account));
    }
}
