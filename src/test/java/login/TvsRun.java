package login;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.ai.tvs.core.account.AccountInfoManager;
import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.display.login.relation.TVSAddType;
import com.tencent.display.login.relation.TVSRelation;
import com.tencent.display.login.relation.TVSRelationAccount;
import com.tencent.display.login.relation.TVSRelationBase;
import com.tencent.display.login.relation.TVSRelationDevice;

import java.util.ArrayList;
import java.util.List;

import login.qrcode.BusinessType;
import login.qrcode.QRState;
import login.qrcode.QrCodeSession;
import login.qrcode.QrLoginInfo;

/** Plays the host's and the device's part in the TVS tests; results land in {@link #seen} ("ok", codes, values). */
public final class TvsRun {
    public static final List<Object> seen = new ArrayList<>();

    public static void login(String openId) {
        TVSAccountInfo account = new TVSAccountInfo();
        account.setPlatform(ELoginPlatform.Vendor);
        account.setAppId("app");
        account.setOpenID(openId);
        account.setRefreshToken("refresh-" + openId);
        AccountInfoManager.getInstance().setAccountInfo(account);
    }

    public static TVSRelationAccount account(String openId) {
        TVSRelationAccount account = new TVSRelationAccount();
        account.platform = ELoginPlatform.Vendor;
        account.appID = "app";
        account.openID = openId;
        return account;
    }

    /** Device "p"/dsn, named Hall, with no admin named yet: the relation the calls add, query and delete. */
    public static TVSRelationBase device(String dsn) {
        TVSRelationBase base = new TVSRelationBase();
        base.device = new TVSRelationDevice();
        base.device.productID = "p";
        base.device.dsn = dsn;
        base.device.nickname = "Hall";
        base.admin = new TVSRelationAccount();
        return base;
    }

    /** The device already has this account as its admin (bound from another phone); "ok" or a code lands in seen. */
    public static void adminOf(String productId, String dsn, String openId) {
        TVSRelationBase base = new TVSRelationBase();
        base.device = new TVSRelationDevice();
        base.device.productID = productId;
        base.device.dsn = dsn;
        base.admin = new TVSRelationAccount();
        TVSRelation.addRelation(TVSAddType.ADMIN, base, account(openId), 3, cb());
    }

    public static TVSCallback cb() {
        return new TVSCallback() {
            public void onSuccess() {
                seen.add("ok");
            }

            public void onError(int errCode) {
                seen.add(errCode);
            }
        };
    }

    public static <T> TVSCallback1<T> cb1() {
        return new TVSCallback1<T>() {
            public void onSuccess(T result) {
                seen.add(result);
            }

            public void onError(int errCode) {
                seen.add(errCode);
            }
        };
    }

    /** Runs the main looper (and waits for HTTP) until a result arrives, and returns it. */
    public static Object next() throws InterruptedException {
        for (int i = 0; i < 300 && seen.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return seen.isEmpty() ? null : seen.remove(0);
    }

    /** The device reads its QR state through the servant. */
    public static QRState deviceReads(String productId, String dsn, BusinessType bus) {
        QRState[] state = {null};
        new QrCodeSession(productId, dsn, bus).queryQrCodeInfo(new TVSCallback1<QrLoginInfo>() {
            public void onSuccess(QrLoginInfo info) {
                state[0] = info.auth;
            }

            public void onError(int errCode) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return state[0];
    }

    /** Waits until the phone has told the device that its QR code was scanned. */
    public static void awaitScanned(String productId, String dsn, BusinessType bus) throws InterruptedException {
        for (int i = 0; i < 300 && deviceReads(productId, dsn, bus) != QRState.SCANNED; i++) {
            Thread.sleep(10);
        }
    }

    /** Once the phone has scanned it, the device confirms its QR code through the servant. */
    public static void deviceConfirms(String productId, String dsn, BusinessType bus) throws InterruptedException {
        for (int i = 0; i < 300 && !confirmIfScanned(productId, dsn, bus); i++) {
            Thread.sleep(10);
        }
    }

    /** If the phone has scanned the device's QR code, the device confirms it and this answers true. */
    public static boolean confirmIfScanned(String productId, String dsn, BusinessType bus) {
        if (deviceReads(productId, dsn, bus) != QRState.SCANNED) {
            return false;
        }
        new QrCodeSession(productId, dsn, bus).setQrCodeState(QRState.SCANNED_AND_CONFIRMED, new TVSCallback() {
            public void onSuccess() {
            }

            public void onError(int errCode) {
                throw new AssertionError("confirm failed: " + errCode);
            }
        });
        return true;
    }
}
