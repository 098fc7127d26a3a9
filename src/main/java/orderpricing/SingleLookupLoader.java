package orderpricing;

import results.ResultUtils;

import lang.Unit2;

import androidx.lifecycle.K_2;

import app.api.PriceApi;
import app.coroutine.CoroutineSingletons;
import app.coroutines2.Continuation2;
import app.coroutines3.SuspendLambda2;

import eu.galdarex.bgrouplibrary.repository.BaseRepository;

import functions.Function2;

import scope.CoroutineScope;

/**
 * Coroutine body that fetches energy label data for key and posts the result unchanged, whether it
 * succeeded or failed.
 */
public final class SingleLookupLoader extends SuspendLambda2 implements Function2 {
    public final String key;
    public final AppInfoItem owner;
    public final K_2 resultLiveData;

    public SingleLookupLoader(K_2 liveData, AppInfoItem appInfoItem, String str, Continuation2 continuation2) {
        super(2, continuation2);
        this.resultLiveData = liveData;
        this.owner = appInfoItem;
        this.key = str;
    }

    @Override // app.coroutines3.SuspendLambda2
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        K_2 liveData = this.resultLiveData;
        // The new instance reuses the same owner and key.
        return new SingleLookupLoader(liveData, this.owner, this.key, continuation2);
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((SingleLookupLoader) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit2.INSTANCE);
    }

    @Override // app.coroutines3.SuspendLambda2
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        // getClass throws NullPointerException if owner.item is null, so no request is made then.
        this.owner.item.getClass();
        this.resultLiveData.i(BaseRepository.toErrorResult(((PriceApi) BaseRepository.createService(PriceApi.class)).getEnergyLabelData(this.key)));
        return Unit2.INSTANCE;
    }
}
