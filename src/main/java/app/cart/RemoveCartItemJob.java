/*
 * Coroutine body that asks CheckoutRepository.createForId for a result built from a captured Long
 * id. When the removeOnly flag is set, the call is made and its result dropped; otherwise the
 * result is posted to the captured LiveData. The repository is read from the view model in both
 * branches, but createForId is static, so the instance serves only as a null check.
 */
package app.cart;

import androidx.lifecycle.MutableLiveData;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import eu.galdarex.bgrouplibrary.repository.DataResult;
import eu.galdarex.bgrouplibrary.repository.CheckoutRepository;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

public final class RemoveCartItemJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean $removeOnly;
    public final DeliveryViewModel this$0;
    public final MutableLiveData this$1;
    /**
     * Nullable boxed id, passed to createForId without unboxing, so a null reaches the repository
     * as it is.
     */
    public final Long this$2;

    public RemoveCartItemJob(boolean removeOnly, DeliveryViewModel deliveryViewModel, Long l, MutableLiveData mutableLiveData, Continuation continuation) {
        super(2,continuation);
        this.$removeOnly = removeOnly;
        this.this$0 = deliveryViewModel;
        this.this$2 = l;
        this.this$1 = mutableLiveData;
    }

    @Override
    public final Continuation create(final Object value, Continuation continuation) {
        // Arguments follow the constructor order (flag, view model, id, LiveData), not the order
        // the fields are declared in.
        return new RemoveCartItemJob($removeOnly, this.this$0, this.this$2, this.this$1, continuation);
    }

    @Override
    public final Object invoke(final Object coroutineScope, final Object continuation) {
        // Each call builds a fresh copy and runs it to the end on the calling thread. The result
        // is always Unit.INSTANCE.
        RemoveCartItemJob job = (RemoveCartItemJob) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;

        ResultKt.throwOnFailure(o);
        // true runs the call and posts nothing, so observers of this$1 get no update; false posts
        // the result.
        if ($removeOnly) {
            CheckoutRepository checkoutRepository = this$0.repository;
            Long l = this$2;
            checkoutRepository.getClass();
            CheckoutRepository.createForId(l);
        } else {
            CheckoutRepository checkoutRepository2 = this$0.repository;
            Long l2 = this$2;
            checkoutRepository2.getClass();
            DataResult resultantDepartments = CheckoutRepository.createForId(l2);
            this$1.postValue(resultantDepartments);
        }

        return Unit.INSTANCE;
    }
}
