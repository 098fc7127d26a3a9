package cartsupport;

import kotlin.ResultKt;
import kotlin.Unit;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.MutableLiveData;

import app.api.CartApi;
import app.cart.checkout.GiftSelectionCoroutine;
import app.common.MainApplication;
import app.core2.ServiceRepository;
import app.coroutines.CoroutineLauncher;

import eu.galdarex.bgrouplibrary.data.user.Department;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.fragments.VoucherFragment;
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartFragment;
import eu.galdarex.bgrouplibrary.repository.BaseRepository;
import eu.galdarex.bgrouplibrary.repository.DataResult;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

/**
 * Loads the gift campaign of the user's current cart (a blocking request, so it is launched on the
 * IO dispatcher) and hands the result to GiftSelectionCoroutine on the main thread, which publishes
 * it to campaigns and hides the cart's progress.
 */
public final class GiftCampaignLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CartFragment fragment;
    public final MutableLiveData campaigns;
    public final VoucherFragment voucherFragment;

    public GiftCampaignLoader(CartFragment fragment, MutableLiveData campaigns, VoucherFragment voucherFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.campaigns = campaigns;
        this.voucherFragment = voucherFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new GiftCampaignLoader(this.fragment, this.campaigns, this.voucherFragment, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((GiftCampaignLoader) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object previousResult) {
        ResultKt.throwOnFailure(previousResult);
        ServiceRepository session = MainApplication.restClient;
        // The selected department wins over the user's own unit.
        Department department = session.department;
        User user = fragment.getUser();
        String unitUid = department != null && department.getUid() != null ? department.getUid()
                : user != null && user.getUnit() != null ? user.getUnit().getUid() : null;
        // Without an order code the campaign of the current cart is asked for.
        DataResult result = BaseRepository.toErrorResult(BaseRepository.createService(CartApi.class)
                .getGiftCampaign(session.resolveUserId(null), null, unitUid));
        CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(fragment), Dispatchers.getMain(),
                new GiftSelectionCoroutine(result, campaigns, voucherFragment, fragment, null), 2);
        return Unit.INSTANCE;
    }
}
