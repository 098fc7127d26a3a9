/*
 * Turns API callbacks into DataResult values posted to one MutableLiveData: a success posts the
 * transformed payload with a result state, and any failure posts a null payload with an error
 * state. Subclasses supply transform and may override the two hook methods, which run before the
 * LiveData is set. LiveData.setValue must run on the main thread, so these callbacks must arrive
 * there.
 */
package eu.galdarex.bgrouplibrary.repository.receivers;

import androidx.lifecycle.MutableLiveData;

import com.hybris.mobile.lib.http.error.ErrorList;

import app.common.BaseResponseReceiver;
import eu.galdarex.bgrouplibrary.data.response.ResponseReceiver;
import eu.galdarex.bgrouplibrary.repository.DataResult;
import eu.galdarex.bgrouplibrary.repository.GenericBackendError;
import eu.galdarex.bgrouplibrary.repository.NoInternetError;
import eu.galdarex.bgrouplibrary.repository.RequestState;
import eu.galdarex.bgrouplibrary.repository.ServiceError;

import api.ApiResult;

public abstract class LiveDataResponseReceiver extends ResponseReceiver {
    protected final MutableLiveData mData;

    public LiveDataResponseReceiver(final MutableLiveData data) {
        mData = data;
    }

    @Override
    public void onResponse(ApiResult response) {
        if(response != null && response.data != null) {
            // transform is reached only with non-null data; a null from it is handled like a
            // missing payload and posts ServiceError(0).
            Object result = transform(response.data);
            if (result != null) {
                // The hook sees the transformed object before observers receive the new value.
                onResponse(result);
                mData.setValue(new DataResult(RequestState.ofResult(false), result));
            } else {
                mData.setValue(new DataResult(RequestState.ofError(new ServiceError(0)), null));
            }
        } else {
            mData.setValue(new DataResult(RequestState.ofError(new ServiceError(0)), null));
        }
    }

    @Override
    public void onError(final ApiResult error) {
        // The hook always runs first, and gets null when there is no error object.
        onError(error != null? (ErrorList) error.data : null);
        // The no-connection check comes first, so such an error is posted as NoInternetError even
        // when it also carries an error list.
        if(error != null && "NoConnectionError".equals(BaseResponseReceiver.getErrorType(error))) {
            //Handle a no-connection error
            mData.setValue(new DataResult(RequestState.ofError(new NoInternetError()), null));
        } else if(error != null && error.data != null) {
            //General error => Extract the error message and forward it with an error object
            mData.setValue(new DataResult(RequestState.ofError(new GenericBackendError((ErrorList) error.data)), null));
        } else {
            // Reached when error is null or carries no data; the posted state holds no error
            // object.
            mData.setValue(new DataResult(RequestState.ofError(null), null));
        }
    }

    public abstract Object transform(Object result);

    public void onResponse(Object response){}
    public void onError(ErrorList error){}
}
