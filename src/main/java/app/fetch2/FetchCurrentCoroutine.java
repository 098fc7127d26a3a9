package app.fetch2;

import M1.n_2;

import Za.w_2;

import androidx.lifecycle.MutableLiveData;

import api.ApiService;

import app.coroutines2.d_2;

import eu.galdarex.bgrouplibrary.repository.BaseRepository;
import eu.galdarex.bgrouplibrary.repository.CartRepository;
import eu.galdarex.bgrouplibrary.repository.DataResult;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.coroutines3.i;

import nb.p_2;

import yb.u_2;

/**
 * One-shot task that fetches all entries and gives the outcome to $liveData. Unlike the item
 * fetch, it captures no arguments.
 */
public final class FetchCurrentCoroutine extends i implements p_2 {
    public final MutableLiveData $liveData;
    public final AppViewModel this$0;

    public FetchCurrentCoroutine(MutableLiveData mutableLiveData, AppViewModel appViewModel, d_2 continuation) {
        super(2, continuation);
        this.$liveData = mutableLiveData;
        this.this$0 = appViewModel;
    }

    @Override
    public final d_2 create(Object value, d_2 continuation) {
        return new FetchCurrentCoroutine($liveData, this$0, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FetchCurrentCoroutine) create((u_2) scope, (d_2) continuation)).invokeSuspend(w_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        DataResult errorResult;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        n_2.x(result);
        CartRepository cartRepository = (CartRepository) this.this$0.repo.getValue();
        // A null repository value fails here with NullPointerException before the service is
        // created.
        cartRepository.getClass();
        Object service = BaseRepository.createService(ApiService.class);
        errorResult = BaseRepository.toErrorResult(((ApiService) service).fetchAll());

        this.$liveData.i(errorResult);

        // This always returns w_2.a and never COROUTINE_SUSPENDED, so the request finishes within
        // one call.
        return w_2.a;
    }
}
