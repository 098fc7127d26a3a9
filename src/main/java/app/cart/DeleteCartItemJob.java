/*
 * Coroutine body that sends one item id to the cart service's updatePaymentMode call for the
 * current user and cart. It then reloads the department data without forcing a refresh and posts
 * that reload to the LiveData it was given. The outcome of the first call is wrapped by
 * toErrorResult and dropped, so observers only ever see the reload.
 */
package app.cart;

import androidx.lifecycle.MutableLiveData;

import app.api.CartApi;

import kotlin.Unit;

import app.common.MainApplication;

import kotlin.coroutines.Continuation;

import eu.galdarex.bgrouplibrary.repository.BaseRepository;
import eu.galdarex.bgrouplibrary.repository.DataResult;
import eu.galdarex.bgrouplibrary.repository.CheckoutRepository;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

public final class DeleteCartItemJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $itemId;
    public final MutableLiveData this$1;
    public final DeliveryViewModel this$0;

    public DeleteCartItemJob(DeliveryViewModel deliveryViewModel, String str, MutableLiveData mutableLiveData, Continuation continuation) {
        super(2, continuation);
        this.$itemId = str;
        this.this$0 = deliveryViewModel;
        this.this$1 = mutableLiveData;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteCartItemJob(this.this$0, this.$itemId, this.this$1, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // invoke builds a fresh job from the captured fields and runs invokeSuspend straight
        // through, so all the work happens on whatever thread calls it; the return is always Unit.
        DeleteCartItemJob job = (DeleteCartItemJob) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed value is a failure result; no suspension point follows, so
        // COROUTINE_SUSPENDED is never returned.
        ResultKt.throwOnFailure(obj);
        CheckoutRepository checkoutRepository = this.this$0.repository;
        String str = this.$itemId;
        checkoutRepository.getClass();
        // User and cart ids are resolved with a null argument on each run, so they follow whatever
        // the shared rest client holds at that moment.
        BaseRepository.toErrorResult(BaseRepository.createService(CartApi.class).updatePaymentMode(MainApplication.restClient.resolveUserId(null), MainApplication.restClient.resolveCartId(null), str));
        CheckoutRepository checkoutRepository2 = this.this$0.repository;
        DataResult loaded = checkoutRepository2.loadDepartmentData(false);
        // postValue lets this run off the main thread; observers receive the value later on the
        // main thread, and only the latest of several quick posts is delivered.
        this.this$1.postValue(loaded);
        return Unit.INSTANCE;
    }
}
