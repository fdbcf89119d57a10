/*
 * Receives the outcome of a relation check as an add type, reports success to the helper's
 * listener for ADMIN or USER, and then stops the helper's relation-check task.
 */
package login.callback;

import android.util.Log;

import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.display.login.api.QRCodeHelper;
import com.tencent.display.login.relation.TVSAddType;

public class CheckInRelationCallback implements TVSCallback1 {
    public final QRCodeHelper helper;

    public CheckInRelationCallback(QRCodeHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onError(int errorCode) {
        this.helper.mTVSCallback.onError(errorCode);
    }

    @Override
    public void onSuccess(Object obj) {
        TVSAddType addType = (TVSAddType) obj;
        Log.i("QRCodeHelper", "checkInRelation addType:" + addType);
        // A null add type reports nothing and leaves mCheckInRelationTask running, so a later
        // reply can still settle the check.
        if (addType != null)  {
            if(addType == TVSAddType.ADMIN)  {
                this.helper.mTVSCallback.onSuccess();
            } else if(addType== TVSAddType.USER)  {
                this.helper.mTVSCallback.onSuccess();
            }
            // Runs for any non-null type; a type other than ADMIN or USER cancels the task without
            // any report.
            this.helper.mCheckInRelationTask.cancel();
        }
    }
}
