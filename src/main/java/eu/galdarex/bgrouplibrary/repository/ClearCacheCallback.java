/*
 * Receiver that empties UserDataRepository's address-set and cost-center caches and posts null to
 * lastResult, then hands the response to CachingReceiver.
 */
package eu.galdarex.bgrouplibrary.repository;

import androidx.lifecycle.MutableLiveData;

import api.ApiResult;

import eu.galdarex.bgrouplibrary.repository.receivers.CachingReceiver;

public final class ClearCacheCallback extends CachingReceiver {
    public final boolean clearOnResponse;
    public final UserDataRepository owner;

    public ClearCacheCallback(UserDataRepository owner, MutableLiveData liveData) {
        super(liveData);
        this.owner = owner;
        this.clearOnResponse = true;
    }

    @Override
    public final void onResponse(ApiResult response) {
        // clearOnResponse is set true by the only constructor, so the clearing runs on every
        // response.
        if (this.clearOnResponse) {
            UserDataRepository repository = this.owner;
            repository.addressSetsCache.clear();
            repository.lastResult.postValue(null);
            repository.costCenterCache.clear();
        }

        // Clearing comes first, so the caches are already empty when the result is delivered.
        super.onResponse(response);
    }
}
