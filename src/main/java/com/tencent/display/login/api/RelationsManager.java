/*
 * Holds the logged-in account's device relations and the selected one as LiveData, and derives
 * that account's permissions from the selected relation. Selecting a relation ID posts it, and its
 * observer reloads that relation from the server through ReloadRelationCallback.
 * CurrentRelationLiveData is built from the relation list and the ID. Its non-null values are
 * parsed into mBusinessMap for the member matching the logged-in account. The other methods read
 * these values or send add, cancel, update and query requests through TVSRelation, with results
 * going to the given callbacks. Methods that call setValue must run on the main thread.
 */
package com.tencent.display.login.api;

import static com.tencent.display.login.qrcode.DDQRConstant.DEVRELATION_QR_ADMINACCTTYPE_WX;

import SmartService.KeyValue;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.tencent.ai.tvs.core.account.AccountInfoManager;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.display.login.relation.PermissionDetail;
import com.tencent.display.login.relation.RelationId;
import com.tencent.display.login.relation.TVSAddType;
import com.tencent.display.login.relation.TVSRelation;
import com.tencent.display.login.relation.TVSRelationAccount;
import com.tencent.display.login.relation.TVSRelationAccountId;
import com.tencent.display.login.relation.TVSRelationBase;
import com.tencent.display.login.relation.TVSRelationDetail;
import com.tencent.display.login.relation.TVSRelationDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import login.callback.CurrentRelationLiveData;
import login.callback.RelationsListCallback;
import login.callback.ReloadRelationCallback;
import login.callback.RelationMatchCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class RelationsManager {
    /**
     * Source tags passed to setHomeMonitorPermission and stored with the granted flag.
     */
    public static final int PERMISSION_SOURCE_DEFAULT = 0;
    public static final int PERMISSION_SOURCE_PUSH = 1;

    /**
     * Key of the home-monitor entry in mBusinessMap, read and written by the home-monitor methods.
     */
    public static final String PERMISSION_HOME_MONITOR = "PERMISSION_HOME_MONITOR";

    public static final String TAG = "RelationsManager";

    /**
     * Permissions of the logged-in member in the current relation, keyed by business name. It is
     * null before the first parse, or after a matched member with empty business JSON.
     */
    public final MutableLiveData<Map<String, PermissionDetail>> mBusinessMap = new MutableLiveData<>();

    /**
     * Selected relation ID; every non-null change starts reloadCurrentRelation.
     */
    public final MutableLiveData<RelationId> mCurrentRelationId;
    public final MutableLiveData<List<TVSRelationDetail>> mMyRelations = new MutableLiveData<>();
    /**
     * Built from mMyRelations and mCurrentRelationId; its values drive mBusinessMap.
     */
    public final LiveData<TVSRelationDetail> mCurrentRelation;

    private static class SingletonHolder {
        public static final RelationsManager INSTANCE = new RelationsManager();
    }

    /**
     * The holder class defers construction until the first call. Because the constructor calls
     * setValue, that first call must happen on the main thread.
     */
    public static RelationsManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public RelationsManager() {
        // Seeds an empty list so getMyRelations starts out non-null.
        mMyRelations.setValue(new ArrayList<>());

        mCurrentRelationId = new MutableLiveData<>();
        // Registered forever on a singleton, so every later ID change is handled without a
        // lifecycle owner.
        mCurrentRelationId.observeForever(this::onRelationIdChanged);
        mCurrentRelation = new CurrentRelationLiveData(this, mMyRelations, mCurrentRelationId, true);
        mCurrentRelation.observeForever(this::onRelationDetailChanged);
    }

    private void onRelationIdChanged(RelationId newRelationId) {
        // A null ID means nothing is selected, so no reload is started.
        if (newRelationId != null) {
            reloadCurrentRelation(null);
        }
    }

    private void onRelationDetailChanged(TVSRelationDetail newRelationDetail) {
        // Returning early keeps the previous permissions instead of clearing them.
        if (newRelationDetail == null || newRelationDetail.members == null) {
            return;
        }
        // Stays empty if no member matches the logged-in account, so every permission then reads
        // as not granted.
        Map<String, PermissionDetail> newBusinessMap = new HashMap<>();
        //do work for newRelationDetail, prepare newBusinessMap
        AccountInfoManager accountManager = AccountInfoManager.getInstance();
        ELoginPlatform loginType = accountManager.getPlatformType();
        String openId = accountManager.getOpenID();
        for (TVSRelationAccount member : newRelationDetail.members) {
            //match the user logged in
            if (member.platform == loginType && TextUtils.equals(member.openID, openId)) {
                // May be null when the member's business JSON is empty, in which case mBusinessMap
                // becomes null.
                newBusinessMap = parseRelationBusiness(member); //fresh newBusinessMap
                break;
            }
        }
        mBusinessMap.setValue(newBusinessMap);
    }

    /**
     * Turns the member's business JSON object into one PermissionDetail per key, granted only when
     * the value reads as the string "1". For {"PERMISSION_HOME_MONITOR":"1","X":"0"}, the monitor
     * entry is granted and X is not.
     */
    private Map<String, PermissionDetail> parseRelationBusiness(TVSRelationAccount relationAccount) {
        if (relationAccount == null || TextUtils.isEmpty(relationAccount.businessJson)) {
            Log.e(TAG, "parseRelationBusiness relationAccount=" + relationAccount);
            return null;
        }
        Log.i(TAG, "parseRelationBusiness businessJson=" + relationAccount.businessJson);
        final Map<String, PermissionDetail> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(relationAccount.businessJson);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                map.put(key, new PermissionDetail("1".equals(jsonObject.optString(key))));
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, so malformed JSON yields an empty
            // map rather than null.
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Replaces the entry whose RelationId matches newRelationDetail, or inserts it when
     * addIfNotExist is true. The list held by mMyRelations is changed in place and then
     * republished. If the list is null and addIfNotExist is false, nothing happens.
     */
    public final void setRelation(TVSRelationDetail newRelationDetail, boolean addIfNotExist) {
        boolean changed = false;
        List<TVSRelationDetail> existList = getMyRelations();
        if (existList == null) {
            if (addIfNotExist) {
                changed = true;
                existList = new ArrayList<>();
                existList.add(newRelationDetail);
            }
        } else {
            for (int i = 0; i < existList.size(); i++) {
                TVSRelationDetail exist = existList.get(i);
                // Only the first match is replaced; any later entry with the same ID stays as it
                // was.
                if (RelationId.equal(exist, newRelationDetail)) {
                    changed = true;
                    existList.set(i, newRelationDetail);
                    break;
                }
            }
            if (!changed && addIfNotExist) {
                changed = true;
                // Index 0 puts a newly added relation ahead of those already known.
                existList.add(0, newRelationDetail);
            }
        }
        if (changed) {
            // setValue needs the main thread, and it notifies observers even though the list
            // object is the same one.
            mMyRelations.setValue(existList);
        }
    }

    /**
     * Sends the business key-values for the member with openId in the current relation. False
     * means there is no current relation or no such member. True only means the request went out;
     * its result arrives through callback.
     */
    public boolean updateRelation(String openId, ArrayList<KeyValue> business,
                                  int refreshRelation, TVSCallback callback) {
        TVSRelationDetail relationDetail = getCurrentRelation();
        if (relationDetail == null) {
            Log.e(TAG, "updateRelation relationDetail is null");
            return false;
        }
        TVSRelationAccount relationAccount = null;
        //查找要更新的成员
        if (relationDetail.members != null) {
            for (TVSRelationAccount account : relationDetail.members) {
                if (TextUtils.equals(account.openID, openId)) {
                    relationAccount = account;
                    break;
                }
            }
        }
        if (relationAccount == null) {
            Log.e(TAG, "updateRelation account is null");
            return false;
        }
        TVSRelation.updateRelation(relationDetail, relationAccount, business, refreshRelation, callback);
        return true;
    }

    /**
     * Builds a relation from the device ID, nickname and admin account. It then asks TVSRelation
     * to pre-add the logged-in account as a USER member, or to cancel that pre-add.
     */
    private void preAddMeToRelationOrCancel(@NonNull RelationId relationId,
                                            String nickName,
                                            String adminAcctType,
                                            String adminAppId,
                                            String adminOpenId,
                                            boolean cancel,
                                            TVSCallback callback) {
        Log.d(TAG, "preAddMeToRelationOrCancel: relationId = " + relationId + ", cancel = " + cancel);
        TVSRelationBase relationBase = new TVSRelationBase();
        relationBase.device = new TVSRelationDevice();
        relationBase.device.productID = relationId.getProductId();
        relationBase.device.dsn = relationId.getDsn();
        relationBase.device.nickname = nickName;
        //admin
        relationBase.admin = new TVSRelationAccount();
        // Any admin type other than the WX constant, null included, is treated as QQOpen.
        relationBase.admin.platform = DEVRELATION_QR_ADMINACCTTYPE_WX.equals(adminAcctType)
                ? ELoginPlatform.WX
                : ELoginPlatform.QQOpen;
        relationBase.admin.appID = adminAppId;
        relationBase.admin.openID = adminOpenId;
        //account：即我（要添加到关系链或取消对我的关系链的添加）的信息
        TVSRelationAccountId member = new TVSRelationAccountId();
        // The member is always the logged-in account, read from AccountInfoManager.
        member.platform = AccountInfoManager.getInstance().getPlatformType();
        member.appID = AccountInfoManager.getInstance().getAppID();
        member.openID = AccountInfoManager.getInstance().getOpenID();

        TVSRelation.preAddRelation(TVSAddType.USER, relationBase, member, cancel, 3, callback);
    }

    public void addMeToRelation(@NonNull RelationId relationId,
                                String nickName,
                                String adminAcctType,
                                String adminAppId,
                                String adminOpenId,
                                TVSCallback callback) {
        preAddMeToRelationOrCancel(relationId, nickName, adminAcctType, adminAppId, adminOpenId, false, callback);
    }

    public void cancelAddingMeToRelation(@NonNull RelationId relationId,
                                         String nickName,
                                         String adminAcctType,
                                         String adminAppId,
                                         String adminOpenId,
                                         TVSCallback callback) {
        preAddMeToRelationOrCancel(relationId, nickName, adminAcctType, adminAppId, adminOpenId, true, callback);
    }

    /**
     * Queries every relation of the logged-in account. RelationMatchCallback gets this manager and
     * relationId, and it reports through callback.
     */
    public void checkInRelation(@NonNull RelationId relationId, TVSCallback1<TVSAddType> callback) {
        TVSRelation.queryRelationByLoggedInAccount(new RelationMatchCallback(this, relationId, callback));
    }

    public void setHomeMonitorPermission(boolean isGranted, int source) {
        // The existing map is changed in place and republished, so only the home-monitor entry
        // changes and observePermission observers see the new value.
        Map<String, PermissionDetail> newBusinessMap = mBusinessMap.getValue();
        if (newBusinessMap == null) {
            newBusinessMap = new HashMap<>();
        }
        newBusinessMap.put(PERMISSION_HOME_MONITOR, new PermissionDetail(isGranted, source));
        mBusinessMap.setValue(newBusinessMap);
    }

    /**
     * False when there is no map, or the map has no home-monitor entry.
     */
    public boolean hasHomeMonitorPermission() {
        Map<String, PermissionDetail> businessMap = mBusinessMap.getValue();
        if (businessMap == null) {
            Log.e(TAG, "hasHomeMonitorPermission businessMap is null");
            return false;
        }
        PermissionDetail permissionDetail = businessMap.get(PERMISSION_HOME_MONITOR);
        Log.i(TAG, "hasHomeMonitorPermission permission =" + permissionDetail);
        return permissionDetail != null && permissionDetail.isGranted();
    }

    /**
     * Never emits null: a missing map or key yields a not-granted PermissionDetail. The mapping
     * runs only while the returned LiveData has an active observer.
     */
    public LiveData<PermissionDetail> observePermission(String permission) {
        return Transformations.map(mBusinessMap, businessMap -> {
            PermissionDetail permissionDetail = businessMap == null ? null : businessMap.get(permission);
            if (permissionDetail == null) {
                permissionDetail = new PermissionDetail(false);
            }
            return permissionDetail;
        });
    }

    public TVSRelationDevice getCurrentDevice() {
        TVSRelationBase relation = this.getCurrentRelation();
        return relation == null ? null : relation.device;
    }

    /**
     * Returns an empty string rather than null when there is no current relation, device or
     * nickname.
     */
    public String getCurrentDeviceName() {
        TVSRelationDevice device = getCurrentDevice();
        String nickname = device == null ? null : device.nickname;
        return nickname == null ? "" : nickname;
    }

    /**
     * Renames the device object inside the current relation, then republishes it with
     * addIfNotExist false. The list only changes if it already holds that relation.
     */
    public void setCurrentDeviceName(String newName) {
        TVSRelationDetail relation = getCurrentRelation();
        if (relation != null) {
            TVSRelationDevice device = relation.device;
            if (device != null) {
                device.nickname = newName;
                setRelation(relation, false);
            }
        }
    }

    /**
     * Compares only the admin's openID with the logged-in one, not the platform.
     */
    public boolean isAdministrator() {
        TVSRelationBase relation = this.getCurrentRelation();
        TVSRelationAccountId admin = relation == null ? null : relation.admin;
        return admin != null && TextUtils.equals(admin.openID, AccountInfoManager.getInstance().getOpenID());
    }

    /**
     * Returns false when no relation ID is selected. True only means the device query was sent;
     * ReloadRelationCallback gets the result and onComplete.
     */
    public boolean reloadCurrentRelation(@Nullable Runnable onComplete) {
        RelationId relationId = mCurrentRelationId.getValue();
        if (relationId == null) {
            Log.e(TAG, "reloadCurrentRelation: mCurrentRelationId.value is null");
            return false;
        }
        TVSRelation.queryRelationByDevice(
                relationId.getProductId(),
                relationId.getDsn(),
                new ReloadRelationCallback(this, onComplete)
        );
        return true;
    }

    /**
     * Queries every relation of the logged-in account; RelationsListCallback gets this manager and
     * callback.
     */
    public void reloadMyRelations(TVSCallback1<List<TVSRelationDetail>> callback) {
        TVSRelation.queryRelationByLoggedInAccount(new RelationsListCallback(this, callback));
    }

    /**
     * postValue works from any thread, but the new ID and the reload it starts apply later on the
     * main thread. Until then, getCurrentRelation still returns the old relation.
     */
    public void selectCurrentRelation(RelationId relationId) {
        mCurrentRelationId.postValue(relationId);
    }

    public TVSRelationDetail getCurrentRelation() {
        return mCurrentRelation.getValue();
    }

    public List<TVSRelationDetail> getMyRelations() {
        return mMyRelations.getValue();
    }

    public LiveData<TVSRelationDetail> observeCurrentRelation() {
        return mCurrentRelation;
    }

    public LiveData<List<TVSRelationDetail>> observeRelationList() {
        return mMyRelations;
    }
}
