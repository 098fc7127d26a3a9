/*
 * Coroutine body that asks the checkout repository for department data, passing the captured
 * refresh flag, and posts the DataResult it gets to the captured LiveData. It runs to the end
 * inside invoke, so the caller's thread does the loading.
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

public final class LoadCartJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Passed unchanged to loadDepartmentData as its only argument.
     */
    public final boolean $forceRefresh;
    public final DeliveryViewModel this$0;
    public final MutableLiveData this$1;

    public LoadCartJob(MutableLiveData mutableLiveData, DeliveryViewModel deliveryViewModel, boolean z, Continuation continuation) {
        super(2, continuation);
        this.$forceRefresh = z;
        this.this$0 = deliveryViewModel;
        this.this$1 = mutableLiveData;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies the three captured values into a new job bound to the given continuation; the
        // first argument is ignored.
        return new LoadCartJob(this.this$1, this.this$0, this.$forceRefresh, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        LoadCartJob job = (LoadCartJob) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CheckoutRepository checkoutRepository = this.this$0.repository;
        DataResult loaded = checkoutRepository.loadDepartmentData(this.$forceRefresh);
        // The result is posted whatever its state, so observers must check it for errors
        // themselves.
        this.this$1.postValue(loaded);
        return Unit.INSTANCE;
    }
}
