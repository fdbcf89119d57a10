/*
 * Converts a WUP query-device-relation reply into a list of TVSRelationDetail for a TVSCallback1.
 * A transport error or a non-zero retCode is forwarded as the error code. Otherwise each
 * QueryDeviceRelationItem becomes one detail: its admin and device come from
 * deviceRelationBaseInfo, and its members come from deviceRelationAcctLists. An empty item list
 * yields an empty list, not an error.
 */
package login.relationcallback;

import com.tencent.ai.tvs.base.util.WupEnumUtil;
import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.display.login.relation.SmartService.DeviceRelationAcctBaseInfo;
import com.tencent.display.login.relation.SmartService.QueryDeviceRelationItem;
import com.tencent.display.login.relation.SmartService.QueryDeviceRelationResp;
import com.tencent.display.login.relation.TVSRelationAccount;
import com.tencent.display.login.relation.TVSRelationDetail;
import com.tencent.display.login.relation.TVSRelationDevice;
import com.tencent.display.login.relation.WupRelationApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 将查询设备关系的Wup返回转换为TVSRelationDetail列表后回调。
 */
public class QueryRelationCallback implements WupManager.WupOneOneCallback {

    public final TVSCallback1 callback;

    public QueryRelationCallback(WupRelationApi self, TVSCallback1 callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int errCode, String errMsg) {
        // Only the numeric code is forwarded, and errMsg is not passed on.
        callback.onError(errCode);
    }

    @Override
    public void onSuccess(Object wupRsp) {
        QueryDeviceRelationResp relationResp = (QueryDeviceRelationResp)wupRsp;
        final int result = relationResp.retCode;
        if (result != 0) {
            callback.onError(result);
        } else {
            // 构造relation
            List<TVSRelationDetail> relationDetails = new ArrayList<>();
            // One detail is built per item, so a reply with two items yields a two-element list in
            // the same order as the reply.
            for (QueryDeviceRelationItem relation : relationResp.queryDeviceRelationItemLists) {
                TVSRelationAccount admin = new TVSRelationAccount();
                // Account types for both the admin and the members go through
                // WupEnumUtil.fromEAcctType, but the admin record gets only platform, app ID and
                // open ID.
                admin.platform = WupEnumUtil.fromEAcctType(relation.deviceRelationBaseInfo.eAdminAcctType);
                admin.appID = relation.deviceRelationBaseInfo.strAdminAcctAppId;
                admin.openID = relation.deviceRelationBaseInfo.strAdminAcctId;

                TVSRelationDevice device = new TVSRelationDevice();
                device.productID = relation.deviceRelationBaseInfo.strProductID;
                device.dsn = relation.deviceRelationBaseInfo.strDSN;
                device.nickname = relation.deviceRelationBaseInfo.strDeviceNickName;

                // Each item gets a fresh member list, so details never share one. Members also
                // carry the remark, nickname, head image URL and the permission, device-extra and
                // business JSON strings, all copied as raw text.
                List<TVSRelationAccount> members = new ArrayList<>();
                for (DeviceRelationAcctBaseInfo member : relation.deviceRelationAcctLists) {
                    TVSRelationAccount tvsRelationAccount = new TVSRelationAccount();
                    tvsRelationAccount.platform = WupEnumUtil.fromEAcctType(member.eAcctType);
                    tvsRelationAccount.appID = member.strAcctAppId;
                    tvsRelationAccount.openID = member.strAcctId;
                    tvsRelationAccount.remark = member.strRemark;
                    tvsRelationAccount.nickname = member.strNickName;
                    tvsRelationAccount.headImageUrl = member.strHeadimageURL;
                    tvsRelationAccount.permissionInfo = member.strPermissionJson;
                    tvsRelationAccount.deviceExtra = member.strDeviceExtra;
                    tvsRelationAccount.businessJson = member.strBusinessJson;
                    members.add(tvsRelationAccount);
                }

                TVSRelationDetail detail = new TVSRelationDetail();
                detail.admin = admin;
                detail.device = device;
                detail.members = members;
                relationDetails.add(detail);
            }
            // The callback fires once with the whole list, after every item has been converted.
            callback.onSuccess(relationDetails);
        }
    }
}
