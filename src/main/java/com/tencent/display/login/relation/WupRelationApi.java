/*
 * Implements the relation API by turning each call's TVS objects into a request struct and sending
 * it through one WupManager to the service named by SERVANT. Each public method fills the request
 * and picks the function name. It then passes a fresh empty response struct plus a callback object
 * that wraps this API and the caller's callback. One shared helper copies admin and device fields
 * into a DeviceRelationBaseInfo, and WupEnumUtil maps account platforms to account types. Add and
 * pre-add share one private sender that differs only in state; both queries share another.
 */
package com.tencent.display.login.relation;

import SmartService.KeyValue;

import com.tencent.ai.tvs.base.util.WupEnumUtil;
import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.display.login.relation.SmartService.AddDeviceRelationReq;
import com.tencent.display.login.relation.SmartService.AddDeviceRelationResp;
import com.tencent.display.login.relation.SmartService.DeleteDeviceRelationReq;
import com.tencent.display.login.relation.SmartService.DeleteDeviceRelationResp;
import com.tencent.display.login.relation.SmartService.DeviceRelationBaseInfo;
import com.tencent.display.login.relation.SmartService.QueryDeviceRelationReq;
import com.tencent.display.login.relation.SmartService.QueryDeviceRelationResp;
import com.tencent.display.login.relation.SmartService.UpdateDeviceRelationReq;
import com.tencent.display.login.relation.SmartService.UpdateDeviceRelationResp;

import java.util.ArrayList;
import java.util.List;

import login.relationcallback.AddDeviceRelationCallback;
import login.relationcallback.DeleteDeviceRelationCallback;
import login.relationcallback.QueryRelationCallback;
import login.relationcallback.UpdateDeviceRelationCallback;

/**
 * WUP相关接口的具体实现类
 */

public class WupRelationApi implements RelationApi {
    /**
     * Service and function names, plus the keys paired with the request and response structs;
     * every call here uses KEY_REQUEST and KEY_RESPONSE with its own function name.
     */
    public static final String SERVANT = "DobbyAcctMap";
    public static final String FUNC_ADD_DEVICE_RELATION = "addDeviceRelation";
    public static final String KEY_REQUEST = "request";
    public static final String KEY_RESPONSE = "response";

    public static final String FUNC_DELETE_DEVICE_RELATION = "deleteDeviceRelation";
    public static final String FUNC_QUERY_DEVICE_RELATION = "queryDeviceRelation";
    public static final String FUNC_UPDATE_DEVICE_RELATION = "updateDeviceRelation";
    /**
     * A single WupManager is shared by every call on this instance; no method here waits for or
     * returns a result, and replies go to the callback objects.
     */
    public final WupManager mWupManager = new WupManager();

    @Override
    public void addRelation(
            TVSAddType addType,
            TVSRelationBase base,
            TVSRelationAccountId inviteeId,
            int event,
            TVSCallback callback) {
        // A plain add sends state 0; preAddRelation sends 1 or 2 through the same path.
        int state = 0;
        addDeviceRelation(addType, base, inviteeId, state, event, callback);
    }

    @Override
    public void preAddRelation(
            TVSAddType addType,
            TVSRelationBase base,
            TVSRelationAccountId inviteeId,
            boolean cancel,
            int event,
            TVSCallback callback) {
        // 2 when cancel is set, 1 otherwise; addRelation uses 0.
        int state = cancel ? 2 : 1;
        addDeviceRelation(addType, base, inviteeId, state, event, callback);
    }

    /**
     * Maps the invitee to the request's account fields and the admin and device to the nested base
     * info, then sends the request. For example, preAddRelation with cancel true arrives here with
     * state 2, which is copied unchanged into req.state at tag 5.
     */
    private void addDeviceRelation(
            TVSAddType addType,
            TVSRelationBase base,
            TVSRelationAccountId inviteeId,
            int state,
            int event,
            TVSCallback callback) {
        AddDeviceRelationReq req = new AddDeviceRelationReq();
        req.eAcctType = WupEnumUtil.toEAcctType(inviteeId.platform);
        req.strAcctAppId = inviteeId.appID;
        req.strAcctId = inviteeId.openID;
        req.deviceRelationBaseInfo =
                newDeviceRelationBaseInfo(base);
        req.eAddFriendType = TVSAddType.toInternalEnum(addType);
        req.state = state;
        req.event = event;
        // A new AddDeviceRelationResp is created for each call and given as the response struct,
        // so no two calls share one.
        this.mWupManager.sendOneOneRequest(
                SERVANT,
                FUNC_ADD_DEVICE_RELATION,
                KEY_REQUEST,
                req,
                KEY_RESPONSE,
                new AddDeviceRelationResp(),
                new AddDeviceRelationCallback(this, callback));
    }

    @Override
    public void deleteRelation(
            TVSDeleteType deleteType,
            TVSRelationBase base,
            TVSRelationAccount account,
            TVSCallback callback) {
        // Only the delete type, base info and target account are sent; unlike add, there is no
        // state or event.
        DeleteDeviceRelationReq req = new DeleteDeviceRelationReq();
        req.eDeleteFriendType = TVSDeleteType.toInternalEnum(deleteType);
        req.eAcctType = WupEnumUtil.toEAcctType(account.platform);
        req.strAcctAppId = account.appID;
        req.strAcctId = account.openID;
        req.deviceRelationBaseInfo =
                newDeviceRelationBaseInfo(base);
        this.mWupManager.sendOneOneRequest(
                SERVANT,
                FUNC_DELETE_DEVICE_RELATION,
                KEY_REQUEST,
                req,
                KEY_RESPONSE,
                new DeleteDeviceRelationResp(),
                new DeleteDeviceRelationCallback(this, callback));
    }

    @Override
    public void queryRelationByDevice(String deviceProductID, String deviceDSN, TVSCallback1<List<TVSRelationDetail>> callback) {
        QueryDeviceRelationReq req = new QueryDeviceRelationReq();
        // A device query sets only product ID and DSN; the account fields, including eAcctType,
        // stay at their initial values.
        req.eQueryFriendType = DevRelationUtil.DEVRELATION_QUERYTYPE_DEVICE;
        req.strProductID = deviceProductID;
        req.strDSN = deviceDSN;
        queryDeviceRelation(req, callback);
    }

    @Override
    public void queryRelationByAccount(ELoginPlatform platform, String appID, String openID, TVSCallback1<List<TVSRelationDetail>> callback) {
        QueryDeviceRelationReq req = new QueryDeviceRelationReq();
        // An account query leaves strProductID and strDSN as empty strings.
        req.eQueryFriendType = DevRelationUtil.DEVRELATION_QUERYTYPE_ACCT;
        req.eAcctType = WupEnumUtil.toEAcctType(platform);
        req.strAcctAppId = appID;
        req.strAcctId = openID;
        queryDeviceRelation(req, callback);
    }

    /**
     * Shared by both query methods, so the function name, response type and callback are the same
     * whichever key the request uses.
     */
    private void queryDeviceRelation(QueryDeviceRelationReq req, TVSCallback1<List<TVSRelationDetail>> callback) {
        this.mWupManager.sendOneOneRequest(
                SERVANT,
                FUNC_QUERY_DEVICE_RELATION,
                KEY_REQUEST,
                req,
                KEY_RESPONSE,
                new QueryDeviceRelationResp(),
                new QueryRelationCallback(this, callback));
    }

    @Override
    public void updateRelation(TVSRelationBase base, TVSRelationAccount account, ArrayList<KeyValue> businessMap, int event, TVSCallback callback) {
        // Besides the account and base info, the update carries the account's remark, the caller's
        // businessMap list reference and the event.
        UpdateDeviceRelationReq req = new UpdateDeviceRelationReq();
        req.eAcctType = WupEnumUtil.toEAcctType(account.platform);
        req.strAcctAppId = account.appID;
        req.strAcctId = account.openID;
        req.strRemark = account.remark;
        req.deviceRelationBaseInfo = newDeviceRelationBaseInfo(base);
        req.businessMap = businessMap;
        req.event = event;
        this.mWupManager.sendOneOneRequest(
                SERVANT,
                FUNC_UPDATE_DEVICE_RELATION,
                KEY_REQUEST,
                req,
                KEY_RESPONSE,
                new UpdateDeviceRelationResp(),
                new UpdateDeviceRelationCallback(this, callback));
    }

    /**
     * Copies admin and device fields from base; base, base.admin and base.device must be non-null,
     * since each is dereferenced without a check.
     */
    private DeviceRelationBaseInfo newDeviceRelationBaseInfo(TVSRelationBase base) {
        DeviceRelationBaseInfo info = new DeviceRelationBaseInfo();
        info.eAdminAcctType = WupEnumUtil.toEAcctType(base.admin.platform);
        info.strAdminAcctAppId = base.admin.appID;
        info.strAdminAcctId = base.admin.openID;
        info.strProductID = base.device.productID;
        info.strDSN = base.device.dsn;
        info.strDeviceNickName = base.device.nickname;
        return info;
    }
}
