/*
 * Merges two LiveData sources: each update stores that source's latest value and calls
 * onSourcesChanged with both stored values, either always or only once both are non-null, as
 * mNotifyOnNull chooses.
 */
package com.tencent.display.login.relation;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

public abstract class Mediator2SourceLiveData<S1, S2, T> extends MediatorLiveData<T> {

    public final boolean mNotifyOnNull;

    public S1 mSource1;

    public S2 mSource2;

    public Mediator2SourceLiveData(LiveData<S1> source1, LiveData<S2> source2, boolean notifyOnNull) {
        mNotifyOnNull = notifyOnNull;
        addSource(source1, this::setSource1);
        addSource(source2, this::setSource2);
        // A permanent no-op observer keeps the mediator active, so it goes on receiving source
        // updates even with no outside observer.
        observeForever(value -> {
            // nop
        });
    }

    private void setSource1(S1 s) {
        mSource1 = s;
        notifyIfNeeded();
    }

    private void setSource2(S2 s) {
        mSource2 = s;
        notifyIfNeeded();
    }

    private void notifyIfNeeded() {
        if (mNotifyOnNull || (mSource1 != null && mSource2 != null)) {
            onSourcesChanged(mSource1, mSource2);
        }
    }

    public abstract void onSourcesChanged(S1 s1, S2 s2);
}
