/*
 * Coroutine body that first reloads the department data without forcing a refresh and saves the
 * cart when that load completed. It then asks the cart service to validate the cart for the
 * currently selected department and turns the answer into a CartValidationResult posted to the
 * captured LiveData. A completed answer with modifications gives invalid with a readable message,
 * and a completed answer with none, or with no list, gives valid with an empty message. Any other
 * state gives invalid with a null message, which lets observers tell a failed request from a
 * rejected cart.
 */
package app.cart;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.api.CartApi;

import kotlin.Unit;

import app.common.MainApplication;

import kotlin.coroutines.Continuation;

import eu.galdarex.bgrouplibrary.data.cart.CartManager;
import eu.galdarex.bgrouplibrary.data.order.Cart;
import eu.galdarex.bgrouplibrary.data.order.CartModification;
import eu.galdarex.bgrouplibrary.data.order.CartModificationList;
import eu.galdarex.bgrouplibrary.data.user.Department;
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartFragment;
import eu.galdarex.bgrouplibrary.repository.BaseRepository;
import eu.galdarex.bgrouplibrary.repository.DataResult;
import eu.galdarex.bgrouplibrary.repository.DepartmentRepository;
import eu.galdarex.bgrouplibrary.repository.CheckoutRepository;
import eu.galdarex.bgrouplibrary.repository.RequestState;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.util.Collection;
import java.util.List;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

public final class ValidateCartJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableLiveData $liveData;
    public final boolean $refresh;
    public final CartScreenViewModel this$0;

    /**
     * Parameters come in the order LiveData, continuation, view model, flag, unlike the other
     * jobs; create passes them back in the same order.
     */
    public ValidateCartJob(final MutableLiveData mutableLiveData, final Continuation continuation, final CartScreenViewModel cartScreenViewModel, final boolean b) {
        super(2, continuation);
        $liveData = mutableLiveData;
        this$0 = cartScreenViewModel;
        $refresh = b;
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation) {
        return new ValidateCartJob($liveData, continuation, this$0, $refresh);
    }

    @Override
    public final Object invoke(final Object coroutineScope, final Object continuation) {
        final ValidateCartJob validateCartJob = (ValidateCartJob) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        final Unit unit = Unit.INSTANCE;
        validateCartJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        CoroutineSingletons coroutineSingletons=CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        final CheckoutRepository repository=this$0.repository;
        final DataResult loadDepartmentData=repository.loadDepartmentData(false);
        final RequestState state = loadDepartmentData.state;
        // Saving only on completion keeps a failed load from overwriting the stored cart; the load
        // result itself is never posted and does not stop the validation below.
        if (state != null && state.completed) {
            new CartManager().save((Cart) loadDepartmentData.data);
        }
        final MutableLiveData liveData = $liveData;
        // The department is read from the shared DepartmentRepository's current value, not
        // captured by this job; with none selected, uid stays null and validation is sent without
        // it.
        final Department selectedDepartment = (Department) DepartmentRepository.getInstance(MainApplication.appInstance).selectedDepartment.getValue();
        String uid = null;
        if (selectedDepartment != null) {
            uid = selectedDepartment.getUid();
        }
        repository.getClass();
        final DataResult errorResult = BaseRepository.toErrorResult(BaseRepository.createService(CartApi.class).validateCart(MainApplication.restClient.resolveUserId(null), MainApplication.restClient.resolveCartId(null), uid));
        if (errorResult.state.completed) {
            final CartModificationList list = (CartModificationList)errorResult.data;
            if (list != null) {
                final List<CartModification> cartModifications = list.getCartModifications();
                // A null or empty modification list both count as valid: a completed answer with
                // zero modifications posts ("", true).
                if (cartModifications != null&&(!((Collection)cartModifications).isEmpty())) {
                    // The message text comes from CartFragment.getValidationErrorAsString applied
                    // to the whole list.
                    final CartValidationResult cartValidationResult = new CartValidationResult(CartFragment.getValidationErrorAsString(list),false);
                    liveData.postValue(cartValidationResult);
                }
                else {
                    final CartValidationResult cartValidationResult2 = new CartValidationResult("",true);
                    liveData.postValue(cartValidationResult2);
                }
            }
            else {
                // A completed answer with no list at all is treated the same as one with no
                // modifications.
                final CartValidationResult cartValidationResult3 = new CartValidationResult("",true);
                liveData.postValue(cartValidationResult3);
            }
        }
        else {
            // A null message with false marks a request that did not complete, unlike the empty
            // message a valid cart gets.
            final CartValidationResult cartValidationResult4 = new CartValidationResult(null, false);
            liveData.postValue(cartValidationResult4);
        }
        return Unit.INSTANCE;
    }
}
