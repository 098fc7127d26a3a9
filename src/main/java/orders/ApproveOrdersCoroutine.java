/*
 * Kotlin suspend lambda that approves a batch of orders in one request and publishes the outcome.
 * create copies the captured live data, view model and id list into a fresh instance bound to a
 * new continuation; invoke builds that instance and runs invokeSuspend, which resolves the current
 * user id, calls the approval API and posts the DataResult to the live data.
 */
package orders;

import kotlin.ResultKt;

import kotlin.Unit;

import app.api.OrderApprovalApi;

import androidx.lifecycle.MutableLiveData;

import eu.galdarex.bgrouplibrary.data.order.MultipleOrderApproveRequest;
import eu.galdarex.bgrouplibrary.repository.DataResult;
import eu.galdarex.bgrouplibrary.repository.BaseRepository;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.util.List;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;

import app.common.MainApplication;

public final class ApproveOrdersCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MutableLiveData liveData;

    /**
     * Held as Object but always a List, since the constructor only accepts a List.
     */
    public final Object orderIds;

    public final ApprovalViewModel viewModel;

    public ApproveOrdersCoroutine(MutableLiveData mutableLiveData, ApprovalViewModel approvalViewModel, List list, Continuation continuation) {
        super(2, continuation);

        this.liveData = mutableLiveData;
        this.viewModel = approvalViewModel;
        this.orderIds = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ApproveOrdersCoroutine(this.liveData, this.viewModel, (List) this.orderIds, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call runs the body on a new instance from create, leaving this one untouched.
        ApproveOrdersCoroutine coroutine = (ApproveOrdersCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;

        // If the resumed value carries a failure, it is rethrown here before any request.
        ResultKt.throwOnFailure(obj);
        // Dereferences the view model's dependency, so a null dependency throws
        // NullPointerException before the request.
        this.viewModel.dependency.getClass();
        String userId = MainApplication.restClient.resolveUserId(null);
        // The order ids go into a MultipleOrderApproveRequest with its flag false, and
        // toErrorResult turns the API call's outcome into a DataResult.
        DataResult result = BaseRepository.toErrorResult(BaseRepository.createService(OrderApprovalApi.class).approveMultipleOrders(userId, new MultipleOrderApproveRequest((List) this.orderIds, false), true));
        // postValue lets the result be published from a background thread; observers receive it on
        // the main thread.
        this.liveData.postValue(result);
        return Unit.INSTANCE;
    }
}
