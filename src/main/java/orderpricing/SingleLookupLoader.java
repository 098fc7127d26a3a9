/*
 * Requests energy label data for one key through PriceApi and posts whatever result comes back to
 * a LiveData, without checking for success or data. create builds a fresh copy holding the same
 * LiveData, owner and key for the new continuation. invoke runs that copy's invokeSuspend with
 * Unit, and the body completes without suspending.
 */
package orderpricing;

import kotlin.ResultKt;

import kotlin.Unit;

import androidx.lifecycle.MutableLiveData;

import app.api.PriceApi;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import eu.galdarex.bgrouplibrary.repository.BaseRepository;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SingleLookupLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Passed unchanged to getEnergyLabelData; it is not checked for null or blank.
     */
    public final String key;
    public final AppInfoItem owner;
    public final MutableLiveData resultLiveData;

    public SingleLookupLoader(MutableLiveData liveData, AppInfoItem appInfoItem, String str, Continuation continuation2) {
        super(2, continuation2);
        this.resultLiveData = liveData;
        this.owner = appInfoItem;
        this.key = str;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation2) {
        MutableLiveData liveData = this.resultLiveData;
        return new SingleLookupLoader(liveData, this.owner, this.key, continuation2);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((SingleLookupLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // getClass throws NullPointerException when the owner's item is null, which stops the
        // loader before any request or post.
        this.owner.item.getClass();
        // Error results are posted as well as successful ones, so observers must check the
        // result's state.
        this.resultLiveData.postValue(BaseRepository.toErrorResult(((PriceApi) BaseRepository.createService(PriceApi.class)).getEnergyLabelData(this.key)));
        return Unit.INSTANCE;
    }
}
