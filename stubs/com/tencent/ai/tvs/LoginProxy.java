// Stand-in for the TVS SDK's LoginProxy: a plain sign-in over the one in-memory account that AccountInfoManager
// reports. A vendor login takes a sig issued by the sig server stand-in (env.SigServer) for the registered app key;
// tokens are random. Devices authorised through the bind flow are listed and revoked here. Device pre-binding is
// handed on to the project's own DeviceBindAuth; the bound account comes from the DobbyAcctMap servant stand-in.
// Callbacks run on the main looper.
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
import com.tencent.ai.tvs.core.account.TVSUserInfo;
import com.tencent.ai.tvs.core.account.UserInfoManager;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.core.device.TVSDeviceIdentity;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.env.SigServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import login.bind.DeviceBindAuth;

public class LoginProxy {
    /** Error code for a call that needs a signed-in account. */
    public static final int ERR_NOT_LOGGED_IN = -233004;
    /** Error code for a sig the sig server did not issue for the registered app key. */
    public static final int ERR_INVALID_SIG = -233005;
    /** Error code for revoking a device that is not authorised. */
    public static final int ERR_DEVICE_NOT_AUTHORIZED = -233006;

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

    /** Records the app key as the Vendor platform's app ID. */
    public void registerApp(Context context, String appKey) {
        getAccountInfoManager().setAppID(ELoginPlatform.Vendor, appKey);
    }

    public boolean isTokenExist() {
        TVSAccountInfo account = getAccountInfoManager().getAccountInfo();
        return account != null && account.getAccessToken() != null;
    }

    /** Signs in the vendor account the sig was issued for, with new tokens. */
    public void loginWithVendorAccount(String sig, VendorLoginCallback callback) {
        String[] issued = SigServer.issuedFor(sig);
        if (issued == null || !issued[0].equals(getAccountInfoManager().getAppID(ELoginPlatform.Vendor))) {
            post(() -> callback.onError(ERR_INVALID_SIG));
            return;
        }
        TVSAccountInfo account = new TVSAccountInfo();
        account.setPlatform(ELoginPlatform.Vendor);
        account.setAppId(issued[0]);
        account.setOpenID(issued[1]);
        account.setAccessToken(UUID.randomUUID().toString());
        account.setRefreshToken(UUID.randomUUID().toString());
        getAccountInfoManager().setAccountInfo(account);
        post(callback::onSuccess);
    }

    /** Sets the signed-in user's nickname and avatar. */
    public void setAccountProfile(TVSAccountProfile profile, SetAccountProfileCallback callback) {
        if (!isTokenExist()) {
            post(() -> callback.onError(ERR_NOT_LOGGED_IN));
            return;
        }
        TVSUserInfo user = UserInfoManager.getInstance().getUserInfo();
        user.setNickName(profile.nickname);
        user.setHeadImgUrl(profile.avatarUrl);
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

    /** Takes back the device's authorisation; a device that has none answers ERR_DEVICE_NOT_AUTHORIZED. */
    public void revokeDeviceAuthorization(TVSDeviceIdentity device, RevokeDeviceAuthorizationCallback callback) {
        if (!isTokenExist()) {
            post(() -> callback.onError(ERR_NOT_LOGGED_IN));
            return;
        }
        boolean removed;
        synchronized (authorizedDevices) {
            removed = authorizedDevices.removeIf(d -> same(d, device));
        }
        if (removed) {
            post(callback::onSuccess);
        } else {
            post(() -> callback.onError(ERR_DEVICE_NOT_AUTHORIZED));
        }
    }

    private static boolean same(TVSDeviceIdentity a, TVSDeviceIdentity b) {
        return Objects.equals(a.getProductId(), b.getProductId()) && Objects.equals(a.getDsn(), b.getDsn());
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
            authorizedDevices.removeIf(d -> same(d, device));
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
