/*
 * A coroutine body. create copies the three captured values into a new instance bound to the given
 * continuation. invoke builds that instance and runs invokeSuspend at once. invokeSuspend makes
 * one call to the recommendation service for categoryCode and posts the outcome.
 */
package app.viewmodel2;

import androidx.lifecycle.MutableLiveData;

import app.api.RecommendationApi;
import eu.galdarex.bgrouplibrary.repository.BaseRepository;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that loads the recommendations of a category and posts the result, whether it
 * succeeded or failed.
 */
public final class RecommendationsLoadBlock extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableLiveData resultLiveData;
    public final IoViewModel viewModel;
    public final String categoryCode;

    public RecommendationsLoadBlock(MutableLiveData liveData, IoViewModel viewModel, String categoryCode, Continuation continuation) {
        // Arity 2 matches Function2: the coroutine scope and the continuation.
        super(2, continuation);
        this.resultLiveData = liveData;
        this.viewModel = viewModel;
        this.categoryCode = categoryCode;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RecommendationsLoadBlock(this.resultLiveData, this.viewModel, this.categoryCode, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RecommendationsLoadBlock) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure, before any request is made.
        ResultKt.throwOnFailure(obj);
        // The service call takes no continuation, so this block never suspends. postValue hands
        // the value over to the main thread, so the body may run on a background dispatcher.
        this.resultLiveData.postValue(BaseRepository.toErrorResult(BaseRepository.createService(RecommendationApi.class).getCategoryRecommendations(this.categoryCode)));
        return Unit.INSTANCE;
    }
}
