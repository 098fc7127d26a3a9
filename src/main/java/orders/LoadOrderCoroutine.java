/*
 * Kotlin suspend lambda that sends one order's delivery address update and publishes the result.
 * create copies the live data, view model, order id and second id into a fresh instance with a new
 * continuation; invoke runs that instance's invokeSuspend, which calls updateOrderDeliveryAddress
 * and posts the resulting DataResult.
 */
package orders;

import kotlin.ResultKt;

import kotlin.Unit;

import app.api.OrderApprovalApi;

import app.common.MainApplication;

import androidx.lifecycle.MutableLiveData;

import eu.galdarex.bgrouplibrary.repository.DataResult;
import eu.galdarex.bgrouplibrary.repository.BaseRepository;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;

public final class LoadOrderCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MutableLiveData liveData;

    public final String orderId;

    /**
     * Sent as the third argument of updateOrderDeliveryAddress, after the resolved current user id
     * and the order id.
     */
    public final String userId;

    public final ApprovalViewModel viewModel;

    public LoadOrderCoroutine(MutableLiveData mutableLiveData, ApprovalViewModel approvalViewModel, String orderId, String userId, Continuation continuation) {
        super(2, continuation);

        this.liveData = mutableLiveData;
        this.viewModel = approvalViewModel;
        this.orderId = orderId;
        this.userId = userId;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadOrderCoroutine(this.liveData, this.viewModel, this.orderId, this.userId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LoadOrderCoroutine coroutine = (LoadOrderCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;

        // A failure carried by the resumed value is rethrown here.
        ResultKt.throwOnFailure(obj);
        // Dereferences the view model's dependency, so a null dependency throws
        // NullPointerException before the request is made.
        this.viewModel.dependency.getClass();
        // The current user id is resolved from the shared session on each run, not stored in the
        // lambda.
        DataResult result = BaseRepository.toErrorResult(BaseRepository.createService(OrderApprovalApi.class).updateOrderDeliveryAddress(MainApplication.restClient.resolveUserId(null), this.orderId, this.userId));
        // The result is posted, not set, so it reaches observers on the main thread even when this
        // runs elsewhere.
        this.liveData.postValue(result);
        return Unit.INSTANCE;
    }
}
