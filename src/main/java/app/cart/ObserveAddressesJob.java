/*
 * Coroutine body that hands a list of addresses to a CartOperations built on the view model's
 * application and observes the LiveData that loadItems returns. Each emitted value goes through an
 * AddressCallbackAction, which receives the view model and the target LiveData. The job itself
 * posts nothing and finishes as soon as the observer is registered.
 */
package app.cart;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import eu.galdarex.bgrouplibrary.activities.address.AddressCallbackAction;
import eu.galdarex.bgrouplibrary.tools.CartOperations;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.util.ArrayList;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.listeners.FunctionDelegateAdapter;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

public final class ObserveAddressesJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CartScreenViewModel this$0;
    public final
    ArrayList $addresses;
    public final MutableLiveData $liveData;

    public ObserveAddressesJob(final CartScreenViewModel cartScreenViewModel, final ArrayList $addresses, final MutableLiveData mutableLiveData, final Continuation continuation) {
        super(2, continuation);
        this$0 = cartScreenViewModel;
        this.$addresses = $addresses;
        $liveData = mutableLiveData;
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation) {
        return new ObserveAddressesJob(this.this$0, $addresses, $liveData, continuation);
    }

    @Override
    public final Object invoke(final Object coroutineScope, final Object continuation) {
        final ObserveAddressesJob observeAddressesJob = (ObserveAddressesJob) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        final Unit unit = Unit.INSTANCE;
        observeAddressesJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        CoroutineSingletons coroutineSingletons=CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        AndroidViewModel viewModel;
        // The view model doubles as the AndroidViewModel that supplies the Application; the second
        // CartOperations argument is null.
        final LiveData operationsData = new CartOperations((viewModel = this$0).getApplication(), null).loadItems($addresses);
        final AddressCallbackAction callbackAction = new AddressCallbackAction(11, viewModel, $liveData);
        // observeForever ties the observer to no lifecycle owner, so it stays registered after
        // this job returns; each run adds another observer, since none is removed here.
        operationsData.observeForever(new FunctionDelegateAdapter(callbackAction, 29));

        return Unit.INSTANCE;
    }
}
