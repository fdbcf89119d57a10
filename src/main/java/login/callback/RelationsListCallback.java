/*
 * Receives the account's relation list, publishes it to the manager's mMyRelations LiveData and
 * then passes the same list to the caller.
 */
package login.callback;

import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.display.login.api.RelationsManager;
import com.tencent.display.login.relation.TVSRelationDetail;

import java.util.List;

public class RelationsListCallback implements TVSCallback1 {
    public final RelationsManager manager;
    public final TVSCallback1 callback;

    public RelationsListCallback(RelationsManager manager, TVSCallback1 callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode) {
        // callback is not null-checked as in RelationMatchCallback, so it must be non-null.
        this.callback.onError(errorCode);
    }

    @Override
    public void onSuccess(Object obj ) {
        List<TVSRelationDetail> list =  (List<TVSRelationDetail>)obj;
        // LiveData.setValue must run on the main thread, and observers get the list before the
        // callback does.
        this.manager.mMyRelations.setValue(list);
        this.callback.onSuccess(list);
    }
}
