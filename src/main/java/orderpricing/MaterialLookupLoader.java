/*
 * Loads material stock for one code and type inside a coroutine and publishes the outcome to a
 * LiveData. create copies the captured view model, code, type and LiveData into a new instance
 * bound to the given continuation. invoke then runs that copy's invokeSuspend with Unit. The
 * request is made without passing a continuation, so the body finishes in one pass and posts
 * exactly one DataResult. That result is the response when it completed with data, and otherwise
 * an error with code 101 and the localized common_error text.
 */
package orderpricing;

import kotlin.ResultKt;

import kotlin.Unit;

import androidx.lifecycle.MutableLiveData;

import app.api.PriceApi;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import eu.galdarex.bgrouplibrary.repository.BaseRepository;
import eu.galdarex.bgrouplibrary.repository.DataResult;
import eu.galdarex.bgrouplibrary.repository.CheckoutRepository;
import eu.galdarex.bgrouplibrary.repository.RepositoryError;
import eu.galdarex.bgrouplibrary.repository.RequestState;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class MaterialLookupLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String code;
    public final MutableLiveData resultLiveData;
    public final String type;
    public final BaseAdapterOptions viewModel;

    /**
     * The arity 2 passed to super matches the two arguments of Function2, the scope and the
     * continuation.
     */
    public MaterialLookupLoader(BaseAdapterOptions baseAdapterOptions, String code, String type, MutableLiveData liveData, Continuation continuation2) {
        super(2, continuation2);
        this.viewModel = baseAdapterOptions;
        this.code = code;
        this.type = type;
        this.resultLiveData = liveData;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation2) {
        BaseAdapterOptions baseAdapterOptions = this.viewModel;
        String str = this.code;
        String str2 = this.type;
        MutableLiveData liveData = this.resultLiveData;
        return new MaterialLookupLoader(baseAdapterOptions, str, str2, liveData, continuation2);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((MaterialLookupLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, so no request is made in that
        // case.
        ResultKt.throwOnFailure(obj);
        CheckoutRepository repository = this.viewModel.repositoryLazy.getValue();
        // A null code is sent as an empty string; the request is not skipped.
        String materialCode = this.code == null ? "" : this.code;
        repository.getClass();
        DataResult materialStock = BaseRepository.toErrorResult(BaseRepository.createService(PriceApi.class).getMaterialStock(materialCode, this.type));
        // A completed response with null data takes the same path as a failed one.
        if (materialStock.state.completed && materialStock.data != null) {
            this.resultLiveData.postValue(materialStock);
        } else {
            String message = LocalizationManager.localize("common_error").toString();
            // Any error the request carried is replaced here, so on this path observers always see
            // code 101 with null data.
            this.resultLiveData.postValue(new DataResult(RequestState.ofError(new RepositoryError(101, message)), null));
        }
        return Unit.INSTANCE;
    }
}
