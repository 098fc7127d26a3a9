/*
 * Started as a two-argument coroutine lambda: invoke copies it through create and runs
 * invokeSuspend. invokeSuspend loads the cart once and pairs each initial article with that same
 * cart.
 */
package cart;

import androidx.lifecycle.MutableLiveData;

import app.cart.CartScreenViewModel;

import eu.galdarex.bgrouplibrary.data.order.Cart;
import eu.galdarex.bgrouplibrary.data.order.SameDayDeliveryStockData;
import eu.galdarex.bgrouplibrary.viewmodels.order.cart.ArticleItemData;

import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body of the same-day delivery article screen: fetches the current cart and posts one
 * ArticleItemData per article the screen was opened with.
 */
public final class ArticleLoader extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Gets the list through postValue, so the body may run off the main thread.
     */
    public final MutableLiveData liveData;

    public final CartScreenViewModel viewModel;

    /** Handed on by the screen; the article list is the same on every load. */
    public final boolean firstLoad;

    public ArticleLoader(MutableLiveData liveData, Continuation continuation, CartScreenViewModel viewModel, boolean firstLoad) {
        super(2, continuation);
        this.liveData = liveData;
        this.viewModel = viewModel;
        this.firstLoad = firstLoad;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start gets a new instance that carries the captured view model, live data and flag.
        return new ArticleLoader(liveData, continuation, viewModel, firstLoad);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ArticleLoader) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failure the coroutine was resumed with before any loading is done.
        ResultKt.throwOnFailure(obj);
        // The result's data field is cast to Cart, and that single cart is shared by every article
        // row.
        Cart cart = (Cart) viewModel.repository.loadDepartmentData(false).data;
        List<ArticleItemData> items = new ArrayList<>();
        // With no initial articles an empty list is still posted. Each element is cast to
        // SameDayDeliveryStockData, so an element of another type throws ClassCastException.
        if (viewModel.initialArticles != null) {
            for (Object article : viewModel.initialArticles) {
                items.add(new ArticleItemData((SameDayDeliveryStockData) article, cart));
            }
        }
        liveData.postValue(items);
        return Unit.INSTANCE;
    }
}
