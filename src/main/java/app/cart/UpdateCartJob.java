/*
 * Coroutine body that sends a string to the cart service's updateDeliveryAddress call for the
 * current user and cart and wraps the response with toErrorResult. When the request completed with
 * a non-null cart, that cart is stored through a new CartManager. The wrapped result is then
 * posted in every case, so observers get failures too.
 */
package app.cart;

import androidx.lifecycle.MutableLiveData;

import app.api.CartApi;

import kotlin.Unit;

import app.common.MainApplication;

import kotlin.coroutines.Continuation;

import eu.galdarex.bgrouplibrary.data.cart.CartManager;
import eu.galdarex.bgrouplibrary.data.order.Cart;
import eu.galdarex.bgrouplibrary.repository.BaseRepository;
import eu.galdarex.bgrouplibrary.repository.DataResult;
import eu.galdarex.bgrouplibrary.repository.CheckoutRepository;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

public final class UpdateCartJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Sent as the last argument of updateDeliveryAddress; the cart id in the request itself comes
     * from the rest client, not from this field.
     */
    public final String $cartId;
    public final MutableLiveData this$1;
    public final CartScreenViewModel this$0;

    public UpdateCartJob(CartScreenViewModel cartScreenViewModel, String str, MutableLiveData mutableLiveData, Continuation continuation) {
        super(2, continuation);
        this.$cartId = str;
        this.this$0 = cartScreenViewModel;
        this.this$1 = mutableLiveData;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UpdateCartJob(this.this$0, this.$cartId, this.this$1, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        UpdateCartJob job = (UpdateCartJob) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CheckoutRepository checkoutRepository = this.this$0.repository;
        String str = this.$cartId;
        checkoutRepository.getClass();
        DataResult errorResult = BaseRepository.toErrorResult(BaseRepository.createService(CartApi.class).updateDeliveryAddress(MainApplication.restClient.resolveUserId(null), MainApplication.restClient.resolveCartId(null), str));
        // Only a completed request may carry a cart to store; any other state skips straight to
        // posting.
        if (errorResult.state.completed) {
            Object cart = errorResult.data;
            Boolean bool = Boolean.TRUE;
            // A completed result with null data is posted without saving anything.
            if (cart != null && bool.equals(bool)) {
                // The cast expects the data to be a Cart; any other type throws ClassCastException
                // before anything is posted.
                new CartManager().save((Cart) cart);
            }
        }
        this.this$1.postValue(errorResult);
        return Unit.INSTANCE;
    }
}
