/*
 * Coroutine body that validates the current cart against a department. It takes the department's
 * uid, or null when no department was captured, calls the cart service's validateCart with the
 * resolved user and cart ids, and posts the wrapped result to the captured LiveData. Unlike
 * ValidateCartJob it neither reloads nor saves the cart, and it posts the raw DataResult instead
 * of a CartValidationResult.
 */
package app.cart;

import androidx.lifecycle.MutableLiveData;

import app.api.CartApi;

import kotlin.Unit;

import app.common.MainApplication;

import kotlin.coroutines.Continuation;

import eu.galdarex.bgrouplibrary.data.user.Department;
import eu.galdarex.bgrouplibrary.repository.BaseRepository;
import eu.galdarex.bgrouplibrary.repository.DataResult;
import eu.galdarex.bgrouplibrary.repository.CheckoutRepository;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

public final class LoadDepartmentCartJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * May be null; the request then goes out with a null uid instead of failing here.
     */
    public final Department $department;
    public final DeliveryViewModel this$0;
    public final MutableLiveData this$1;

    public LoadDepartmentCartJob(MutableLiveData mutableLiveData, DeliveryViewModel deliveryViewModel, Department department, Continuation continuation) {
        super(2, continuation);
        this.this$0 = deliveryViewModel;
        this.$department = department;
        this.this$1 = mutableLiveData;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadDepartmentCartJob(this.this$1, this.this$0, this.$department, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        LoadDepartmentCartJob job = (LoadDepartmentCartJob) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Department department = this.$department;
        String uid = department != null ? department.getUid() : null;
        CheckoutRepository checkoutRepository = this.this$0.repository;
        // getClass on the repository acts only as a null check: a null repository throws here
        // before any request is made.
        checkoutRepository.getClass();
        DataResult errorResult = BaseRepository.toErrorResult(BaseRepository.createService(CartApi.class).validateCart(MainApplication.restClient.resolveUserId(null), MainApplication.restClient.resolveCartId(null), uid));
        // Posted whatever state toErrorResult gave it, so observers see failures as well as
        // successes.
        this.this$1.postValue(errorResult);
        return Unit.INSTANCE;
    }
}
