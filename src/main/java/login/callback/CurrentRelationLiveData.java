/*
 * Combines two LiveData sources, the relation list and the selected RelationId, into one value:
 * the detail that the id matches, or null. Mediator2SourceLiveData calls onSourcesChanged with the
 * latest value of each source, and this class only chooses the result and sets it.
 */
package login.callback;

import android.util.Log;

import androidx.lifecycle.LiveData;

import com.tencent.display.login.api.RelationsManager;
import com.tencent.display.login.relation.Mediator2SourceLiveData;
import com.tencent.display.login.relation.RelationId;
import com.tencent.display.login.relation.TVSRelationDetail;

import java.util.Iterator;
import java.util.List;

public class CurrentRelationLiveData extends Mediator2SourceLiveData {
    public CurrentRelationLiveData(RelationsManager manager, LiveData<List<TVSRelationDetail>> relationsSource, LiveData<RelationId> relationIdSource, boolean initialize) {
        super(relationsSource, relationIdSource, initialize);
    }

    @Override
    public void onSourcesChanged(Object relationsObj, Object relationIdObj) {
        // Unchecked casts: the sources must supply a List of TVSRelationDetail and a RelationId,
        // or a ClassCastException follows here or in the loop.
        List<TVSRelationDetail> list = (List<TVSRelationDetail>)relationsObj;
        RelationId relationId = (RelationId)relationIdObj;
        // If either source has no value, the selection is cleared and the previous detail is not
        // kept.
        if (list == null || relationId == null) {
            Log.d("RelationsManager", "mCurrentRelation: selection is cleared by: relationDetails == null || relationId == null || not found");
            setValue(null);
            return;
        }
        // Linear scan: the first detail the id matches wins, and later duplicates are ignored.
        Iterator<TVSRelationDetail> iterator = list.iterator();
        while (iterator.hasNext()) {
            TVSRelationDetail detail = iterator.next();
            if (relationId.match(detail)) {
                setValue(detail);
                return;
            }
        }
        // Reached for an empty list or when no entry matches, and one log text covers all three
        // causes.
        Log.d("RelationsManager", "mCurrentRelation: selection is cleared by: relationDetails == null || relationId == null || not found");
        setValue(null);
    }
}
