package eu.galdarex.bgrouplibrary.repository.receivers;

import androidx.lifecycle.MutableLiveData;

/**
 * Puts the answer of a cost centre request (a CostCenterManagement) into the given LiveData as a
 * DataResult.
 */
public final class CostCenterCallback extends LiveDataResponseReceiver {

    public CostCenterCallback(MutableLiveData liveData) {
        super(liveData);
    }

    @Override
    public Object transform(Object result) {
        return result;
    }
}
