/*
 * Looks through a fetched relation list for the entry that a RelationId matches. It stores that
 * entry on the manager and tells the caller whether the signed-in account is its admin (ADMIN) or
 * not (USER).
 */
package login.callback;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.ai.tvs.core.account.AccountInfoManager;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.display.login.api.RelationsManager;
import com.tencent.display.login.relation.RelationId;
import com.tencent.display.login.relation.TVSAddType;
import com.tencent.display.login.relation.TVSRelationDetail;

import java.util.List;

public class RelationMatchCallback implements TVSCallback1 {
    public final RelationsManager manager;
    public final RelationId relationId;
    public final TVSCallback1 callback;

    public RelationMatchCallback(RelationsManager manager, RelationId relationId, TVSCallback1 callback) {
        this.manager = manager;
        this.relationId = relationId;
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode) {
        // A null callback is allowed; the result is then dropped.
        if (this.callback != null) {
            this.callback.onError(errorCode);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        List<TVSRelationDetail> list = (List<TVSRelationDetail>)obj;
        // The callback fires once, with null when no entry matches (an empty list too). A null list
        // throws.
        TVSAddType addType = null;
        // The loop has no break, so every matching detail goes to setRelation and the last match
        // sets addType.
        for (TVSRelationDetail detail : list) {
            // device is read without a check, so a detail with a null device throws here.
            Log.i("RelationsManager", "detail productid:" + detail.device.productID + ", dsn:" + detail.device.dsn);
            if (this.relationId.match(detail)) {
                // The second argument is true here, while ReloadRelationCallback passes false.
                this.manager.setRelation(detail, true);
                AccountInfoManager instance = AccountInfoManager.getInstance();
                // ADMIN needs the platform type, app ID and open ID from AccountInfoManager all to
                // equal the relation's admin fields, and TextUtils.equals counts two nulls as
                // equal.
                if (instance.getPlatformType() == detail.admin.platform && TextUtils.equals(instance.getAppID(), detail.admin.appID) && TextUtils.equals(instance.getOpenID(), detail.admin.openID)) {
                    addType = TVSAddType.ADMIN;
                } else {
                    addType = TVSAddType.USER;
                }
            }
        }
        // Side effects from setRelation happen even when the callback is null.
        if (this.callback != null) {
            this.callback.onSuccess(addType);
        }
    }
}
