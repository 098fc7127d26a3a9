/*
 * Coroutine body that applies a finished gift-campaign load to the UI. It publishes the loaded
 * data to a LiveData, tells the voucher fragment whether a gift is selected, and hides the cart's
 * progress indicator. It never suspends, so one invokeSuspend call does all the work. invoke
 * builds a fresh instance through create and runs it with Unit.
 */
package app.cart.checkout;

import text.StringUtils;

import kotlin.Unit;

import androidx.lifecycle.MutableLiveData;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.cart.helpers.CartViewUtilsKtKt;

import eu.galdarex.bgrouplibrary.fragments.VoucherFragment;
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartFragment;
import eu.galdarex.bgrouplibrary.repository.DataResult;
import eu.galdarex.bgrouplibrary.repository.GiftCampaignData;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class GiftSelectionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DataResult repository;
    public final MutableLiveData voucherState;
    public final VoucherFragment voucherFragment;
    public final CartFragment cartFragment;

    public GiftSelectionCoroutine(DataResult dataResult, MutableLiveData mutableLiveData, VoucherFragment voucherFragment, CartFragment cartFragment, Continuation continuation2) {
        super(2, continuation2);
        this.repository = dataResult;
        this.voucherState = mutableLiveData;
        this.voucherFragment = voucherFragment;
        this.cartFragment = cartFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // Copies the four captured values into a new instance bound to the given continuation, so
        // each run starts from the same inputs.
        return new GiftSelectionCoroutine(this.repository, this.voucherState, this.voucherFragment, this.cartFragment, continuation2);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((GiftSelectionCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        DataResult dataResult = this.repository;
        boolean success = dataResult.state.success;
        MutableLiveData mutableLiveData = this.voucherState;
        Object data = dataResult.data;
        String selectedId = null;
        // publish the loaded campaign only when the load succeeded
        if (success && data != null) {
            // postValue hands the value to the main thread later, so observers may see it only
            // after the steps below have run.
            mutableLiveData.postValue(data);
        } else {
            mutableLiveData.postValue(null);
        }
        VoucherFragment voucherFragment = this.voucherFragment;
        if (voucherFragment != null) {
            // The selection flag reads data whatever the load state was, and a non-null payload
            // that is not a GiftCampaignData throws ClassCastException here.
            GiftCampaignData giftCampaignData = (GiftCampaignData) data;
            if (giftCampaignData != null) {
                selectedId = giftCampaignData.getSelectedId();
            }
            // The flag is true only for a non-empty id, so a null payload or a null id gives
            // false.
            voucherFragment.giftIsSelected(!StringUtils.isNullOrEmpty(selectedId));
        }
        CartViewUtilsKtKt.setProgressVisible(this.cartFragment, false);
        return Unit.INSTANCE;
    }
}
