/*
 * Receives a reloaded relation list and makes its first entry the manager's current relation.
 * onFinished runs on every path: error, not found and success.
 */
package login.callback;

import android.util.Log;

import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.display.login.api.RelationsManager;
import com.tencent.display.login.relation.TVSRelationDetail;

import java.util.List;

public class ReloadRelationCallback implements TVSCallback1 {
    public final RelationsManager manager;
    public final Runnable onFinished;

    public ReloadRelationCallback(RelationsManager manager, Runnable onFinished) {
        this.manager = manager;
        this.onFinished = onFinished;
    }

    @Override
    public void onError(int errorCode) {
        Log.e("RelationsManager", "reloadCurrentRelation: onError i = " + errorCode);
        // onFinished is optional, and each reply runs it once at most.
        if (this.onFinished != null) {
            this.onFinished.run();
        }
    }

    @Override
    public void onSuccess(Object obj ) {
        List<TVSRelationDetail> list = (List<TVSRelationDetail>) obj;

        // A null list and an empty list both count as not found, and the current relation is left
        // as it was.
        if (list == null || list.isEmpty()) {
            Log.e("RelationsManager", "reloadCurrentRelation: relation not found");
            if (this.onFinished != null) {
                this.onFinished.run();
            }
            return;
        }
        // Only the first entry is used, and false is passed, unlike RelationMatchCallback which
        // passes true.
        this.manager.setRelation(list.get(0), false);
        if (this.onFinished != null) {
            this.onFinished.run();
        }
    }
}
