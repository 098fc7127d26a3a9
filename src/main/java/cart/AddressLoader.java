/*
 * Runs as a two-argument coroutine lambda: invoke makes a fresh copy through create and runs
 * invokeSuspend. invokeSuspend chooses the delivery data, counts the in-stock articles of each
 * delivery mode and posts the finished list.
 */
package cart;

import androidx.lifecycle.MutableLiveData;

import app.cart.CartScreenViewModel;

import eu.galdarex.bgrouplibrary.data.order.DeliveryFormKt;
import eu.galdarex.bgrouplibrary.data.order.PossibleSameDayDeliveryObject;
import eu.galdarex.bgrouplibrary.data.order.SameDayDeliveryData;
import eu.galdarex.bgrouplibrary.data.order.SameDayDeliveryStockData;
import eu.galdarex.bgrouplibrary.data.product.ProductBase;
import eu.galdarex.bgrouplibrary.viewmodels.order.cart.AddressItemData;
import eu.galdarex.bgrouplibrary.viewmodels.order.cart.StockData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body of the same-day delivery address screen: posts one AddressItemData per delivery
 * mode of the view model's same-day delivery data, with the counts of its articles in stock.
 */
public final class AddressLoader extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Gets the item list through postValue, which may be called from a background thread.
     */
    public final MutableLiveData liveData;

    public final CartScreenViewModel viewModel;

    /** True on the first load, which uses the data the screen was opened with when there is any. */
    public final boolean firstLoad;

    public AddressLoader(MutableLiveData liveData, Continuation continuation, CartScreenViewModel viewModel, boolean firstLoad) {
        super(2, continuation);
        this.liveData = liveData;
        this.viewModel = viewModel;
        this.firstLoad = firstLoad;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies the captured fields into a new instance for each start, so the same lambda can be
        // launched more than once.
        return new AddressLoader(liveData, continuation, viewModel, firstLoad);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AddressLoader) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        SameDayDeliveryData data = viewModel.sameDayDeliveryData.getValue();
        // For example, a first load with data already on the view model uses that data as it is. A
        // later load, or a first load with no data yet, calls fetchSameDayDeliveryData, and its
        // result may itself be null.
        if (!firstLoad || data == null) {
            data = viewModel.fetchSameDayDeliveryData();
        }
        List<AddressItemData> items = new ArrayList<>();
        // Null data or a null mode list still leads to an empty list being posted.
        List<PossibleSameDayDeliveryObject> modes = data != null ? data.getSameDayDeliveryModeList() : null;
        if (modes != null) {
            for (PossibleSameDayDeliveryObject mode : modes) {
                List<SameDayDeliveryStockData> stocks = mode.getStocks() != null ? mode.getStocks() : Collections.<SameDayDeliveryStockData>emptyList();
                int available = 0;
                for (SameDayDeliveryStockData stock : stocks) {
                    // The comparison is written as constant.equals(value), so a stock with a null
                    // status counts as not in stock.
                    if (ProductBase.StockLevelEnum.IN_STOCK.getStatus().equals(stock.getStockLevelStatus())) {
                        available++;
                    }
                }
                // For example, stocks with statuses IN_STOCK, null and IN_STOCK give 2 available
                // of 3. A mode with null stocks gives 0 of 0.
                items.add(new AddressItemData(mode.getAddress(), new StockData(DeliveryFormKt.hasStock(mode), available, stocks.size(), stocks)));
            }
        }
        liveData.postValue(items);
        return Unit.INSTANCE;
    }
}
