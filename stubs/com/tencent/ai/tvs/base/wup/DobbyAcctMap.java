// Stand-in for the TVS back end's DobbyAcctMap servant, run in-process over an in-memory store of device
// relations, push-map bindings and QR code states. Requests arrive as JCE bytes read with each struct's own
// readFrom; replies go back as JCE bytes. A pending bind (setPushMapInfoEx) or pre-add (addDeviceRelation state 1)
// becomes a relation when the device sets its QR state to SCANNED_AND_CONFIRMED (setQRCodeState).
package com.tencent.ai.tvs.base.wup;

import SmartService.AIPushMapInfoReq;
import SmartService.AIPushMapInfoResp;
import SmartService.KeyValue;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.display.login.qrcode.SmartService.GetQRCodeStateAndAcctInfoReq;
import com.tencent.display.login.qrcode.SmartService.GetQRCodeStateAndAcctInfoResp;
import com.tencent.display.login.qrcode.SmartService.SetQRCodeStateReq;
import com.tencent.display.login.qrcode.SmartService.SetQRCodeStateResp;
import com.tencent.display.login.relation.SmartService.AddDeviceRelationReq;
import com.tencent.display.login.relation.SmartService.AddDeviceRelationResp;
import com.tencent.display.login.relation.SmartService.DeleteDeviceRelationReq;
import com.tencent.display.login.relation.SmartService.DeleteDeviceRelationResp;
import com.tencent.display.login.relation.SmartService.DeviceRelationAcctBaseInfo;
import com.tencent.display.login.relation.SmartService.DeviceRelationBaseInfo;
import com.tencent.display.login.relation.SmartService.QueryDeviceRelationItem;
import com.tencent.display.login.relation.SmartService.QueryDeviceRelationReq;
import com.tencent.display.login.relation.SmartService.QueryDeviceRelationResp;
import com.tencent.display.login.relation.SmartService.UpdateDeviceRelationReq;
import com.tencent.display.login.relation.SmartService.UpdateDeviceRelationResp;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import login.qrcode.BusinessType;
import login.qrcode.QRState;

public class DobbyAcctMap {
    public static final String SERVANT = "DobbyAcctMap";
    private static final int ADMIN = 1;

    private static final Map<String, QueryDeviceRelationItem> relations = new LinkedHashMap<>();
    private static final Map<String, AIPushMapInfoReq> bindings = new HashMap<>();
    private static final Map<String, List<DeviceRelationAcctBaseInfo>> pendingAdds = new HashMap<>();
    private static final Map<String, Integer> qrStates = new HashMap<>();

    public static synchronized byte[] handle(String func, byte[] request) {
        JceStruct reply;
        switch (func) {
            case "addDeviceRelation": reply = add(read(new AddDeviceRelationReq(), request)); break;
            case "deleteDeviceRelation": reply = delete(read(new DeleteDeviceRelationReq(), request)); break;
            case "queryDeviceRelation": reply = query(read(new QueryDeviceRelationReq(), request)); break;
            case "updateDeviceRelation": reply = update(read(new UpdateDeviceRelationReq(), request)); break;
            case "setPushMapInfoEx": reply = setPushMap(read(new AIPushMapInfoReq(), request)); break;
            case "getQRCodeStateAndAcctInfo": reply = getQrState(read(new GetQRCodeStateAndAcctInfoReq(), request)); break;
            case "setQRCodeState": reply = setQrState(read(new SetQRCodeStateReq(), request)); break;
            default: throw new IllegalArgumentException(SERVANT + " has no function " + func);
        }
        JceOutputStream out = new JceOutputStream();
        reply.writeTo(out);
        return out.toByteArray();
    }

    /** The account bound to the device by setPushMapInfoEx, or null. */
    public static synchronized AIPushMapInfoReq boundAccount(String productId, String dsn) {
        return bindings.get(key(productId, dsn));
    }

    /** The device's relation (admin, nickname), or null. */
    public static synchronized DeviceRelationBaseInfo relationBase(String productId, String dsn) {
        QueryDeviceRelationItem relation = relations.get(key(productId, dsn));
        return relation == null ? null : relation.deviceRelationBaseInfo;
    }

    private static <T extends JceStruct> T read(T struct, byte[] bytes) {
        struct.readFrom(new JceInputStream(bytes));
        return struct;
    }

    private static String key(String productId, String dsn) {
        return productId + "|" + dsn;
    }

    private static DeviceRelationAcctBaseInfo member(QueryDeviceRelationItem relation, int acctType, String appId, String acctId) {
        for (DeviceRelationAcctBaseInfo m : relation.deviceRelationAcctLists) {
            if (m.eAcctType == acctType && Objects.equals(m.strAcctAppId, appId) && Objects.equals(m.strAcctId, acctId)) {
                return m;
            }
        }
        return null;
    }

    private static boolean isAdmin(DeviceRelationAcctBaseInfo m) {
        return m != null && m.eAddFriendType == ADMIN;
    }

    private static QueryDeviceRelationItem newRelation(DeviceRelationBaseInfo device, DeviceRelationAcctBaseInfo admin) {
        DeviceRelationBaseInfo base = new DeviceRelationBaseInfo(device.strProductID, device.strDSN,
                admin.eAcctType, admin.strAcctAppId, admin.strAcctId, device.strDeviceNickName);
        QueryDeviceRelationItem relation = new QueryDeviceRelationItem(base, new ArrayList<>());
        relation.deviceRelationAcctLists.add(admin);
        relations.put(key(base.strProductID, base.strDSN), relation);
        return relation;
    }

    private static AddDeviceRelationResp add(AddDeviceRelationReq req) {
        DeviceRelationBaseInfo device = req.deviceRelationBaseInfo;
        String key = key(device.strProductID, device.strDSN);
        QueryDeviceRelationItem relation = relations.get(key);
        DeviceRelationAcctBaseInfo me = new DeviceRelationAcctBaseInfo();
        me.eAcctType = req.eAcctType;
        me.strAcctAppId = req.strAcctAppId;
        me.strAcctId = req.strAcctId;
        me.eAddFriendType = req.eAddFriendType;
        DeviceRelationAcctBaseInfo existing = relation == null ? null : member(relation, me.eAcctType, me.strAcctAppId, me.strAcctId);
        int ret = 0;
        if (req.state == 2) {
            List<DeviceRelationAcctBaseInfo> pending = pendingAdds.get(key);
            if (pending != null) {
                pending.removeIf(m -> m.eAcctType == me.eAcctType && Objects.equals(m.strAcctAppId, me.strAcctAppId)
                        && Objects.equals(m.strAcctId, me.strAcctId));
            }
        } else if (relation == null) {
            if (req.eAddFriendType == ADMIN && req.state == 0) {
                newRelation(device, me);
            } else {
                ret = 1206; // no admin
            }
        } else if (isAdmin(existing)) {
            ret = req.eAddFriendType == ADMIN ? 1202 : 1207; // already admin / admin joining as member
        } else if (existing != null) {
            ret = 1202; // already a member
        } else if (req.eAddFriendType == ADMIN) {
            ret = 1204; // the device has another admin
        } else if (req.state == 0) {
            relation.deviceRelationAcctLists.add(me);
        } else {
            pendingAdds.computeIfAbsent(key, k -> new ArrayList<>()).add(me);
        }
        return new AddDeviceRelationResp(ret, ret == 0 ? "" : "addDeviceRelation failed: " + ret, req.eAddFriendType);
    }

    private static DeleteDeviceRelationResp delete(DeleteDeviceRelationReq req) {
        String key = key(req.deviceRelationBaseInfo.strProductID, req.deviceRelationBaseInfo.strDSN);
        QueryDeviceRelationItem relation = relations.get(key);
        DeviceRelationAcctBaseInfo m = relation == null ? null : member(relation, req.eAcctType, req.strAcctAppId, req.strAcctId);
        int ret = 0;
        if (m == null) {
            ret = 1303; // not in the relation
        } else if (req.eDeleteFriendType == 103) {
            if (isAdmin(m)) {
                relations.remove(key);
            } else {
                ret = 1304; // only the admin dismisses
            }
        } else if (req.eDeleteFriendType == 101 || req.eDeleteFriendType == 102) {
            if (isAdmin(m)) {
                ret = 1302; // the admin cannot leave or be removed
            } else {
                relation.deviceRelationAcctLists.remove(m);
            }
        } else {
            ret = 1301;
        }
        return new DeleteDeviceRelationResp(ret, ret == 0 ? "" : "deleteDeviceRelation failed: " + ret, req.eDeleteFriendType);
    }

    private static QueryDeviceRelationResp query(QueryDeviceRelationReq req) {
        ArrayList<QueryDeviceRelationItem> items = new ArrayList<>();
        if (req.eQueryFriendType != 1 && req.eQueryFriendType != 2) {
            return new QueryDeviceRelationResp(1401, "query type not supported", items, req.eQueryFriendType);
        }
        for (Map.Entry<String, QueryDeviceRelationItem> e : relations.entrySet()) {
            boolean hit = req.eQueryFriendType == 1
                    ? e.getKey().equals(key(req.strProductID, req.strDSN))
                    : member(e.getValue(), req.eAcctType, req.strAcctAppId, req.strAcctId) != null;
            if (hit) {
                items.add(e.getValue());
            }
        }
        return new QueryDeviceRelationResp(0, "", items, req.eQueryFriendType);
    }

    /** Keeps the remark, and merges the business key/values into the member's business JSON. */
    private static UpdateDeviceRelationResp update(UpdateDeviceRelationReq req) {
        QueryDeviceRelationItem relation = relations.get(key(req.deviceRelationBaseInfo.strProductID, req.deviceRelationBaseInfo.strDSN));
        DeviceRelationAcctBaseInfo m = relation == null ? null : member(relation, req.eAcctType, req.strAcctAppId, req.strAcctId);
        if (m == null) {
            return new UpdateDeviceRelationResp(1303, "not in the relation");
        }
        if (req.strRemark != null) {
            m.strRemark = req.strRemark;
        }
        if (req.businessMap != null) {
            try {
                JSONObject business = new JSONObject(m.strBusinessJson == null || m.strBusinessJson.isEmpty() ? "{}" : m.strBusinessJson);
                for (KeyValue kv : req.businessMap) {
                    business.put(kv.strKey, kv.strValue);
                }
                m.strBusinessJson = business.toString();
            } catch (JSONException e) {
                return new UpdateDeviceRelationResp(-1, e.getMessage());
            }
        }
        return new UpdateDeviceRelationResp(0, "");
    }

    /** Bind state 1 binds the account to the device, 2 undoes it. */
    private static AIPushMapInfoResp setPushMap(AIPushMapInfoReq req) {
        AIPushMapInfoResp resp = new AIPushMapInfoResp();
        if (req.devInfo == null || (req.eBindState != 1 && req.eBindState != 2)) {
            resp.retCode = 1205;
            resp.errMsg = "no device or bind state";
        } else if (req.eBindState == 1) {
            bindings.put(key(req.devInfo.strProductID, req.devInfo.strDSN), req);
        } else {
            bindings.remove(key(req.devInfo.strProductID, req.devInfo.strDSN));
        }
        return resp;
    }

    private static GetQRCodeStateAndAcctInfoResp getQrState(GetQRCodeStateAndAcctInfoReq req) {
        GetQRCodeStateAndAcctInfoResp resp = new GetQRCodeStateAndAcctInfoResp();
        Integer state = qrStates.get(key(req.strProductID, req.strDSN) + "|" + req.strBusName);
        resp.eQRCodeState = state == null ? QRState.toCode(QRState.NOT_SCANNED) : state;
        resp.strBusName = req.strBusName;
        resp.strProductId = req.strProductID;
        resp.strDSN = req.strDSN;
        return resp;
    }

    private static SetQRCodeStateResp setQrState(SetQRCodeStateReq req) {
        String key = key(req.strProductID, req.strDSN);
        qrStates.put(key + "|" + req.strBusName, req.eQRCodeState);
        if (req.eQRCodeState == QRState.toCode(QRState.SCANNED_AND_CONFIRMED)) {
            AIPushMapInfoReq bound = bindings.get(key);
            if (BusinessType.toBusName(BusinessType.BIND).equals(req.strBusName) && bound != null && !relations.containsKey(key)) {
                DeviceRelationAcctBaseInfo admin = new DeviceRelationAcctBaseInfo();
                admin.eAcctType = bound.eAcctType;
                admin.strAcctAppId = bound.strAcctAppId;
                admin.strAcctId = bound.strAcctId;
                admin.eAddFriendType = ADMIN;
                newRelation(new DeviceRelationBaseInfo(req.strProductID, req.strDSN, 3, "", "", bound.devInfo.strDeviceName), admin);
            }
            boolean join = BusinessType.toBusName(BusinessType.JOIN_RELATIONSHIP).equals(req.strBusName);
            List<DeviceRelationAcctBaseInfo> pending = join ? pendingAdds.remove(key) : null;
            QueryDeviceRelationItem relation = relations.get(key);
            if (relation != null && pending != null) {
                for (DeviceRelationAcctBaseInfo m : pending) {
                    if (member(relation, m.eAcctType, m.strAcctAppId, m.strAcctId) == null) {
                        relation.deviceRelationAcctLists.add(m);
                    }
                }
            }
        }
        return new SetQRCodeStateResp(0, "");
    }
}
