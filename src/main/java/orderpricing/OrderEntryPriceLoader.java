/*
 * Refreshes an order entry's prices and stock, changing the entry in place, and posts the stock
 * result to a LiveData. The quantity used is the larger of the entry quantity and the view model's
 * minQuantity, each defaulting to 1. When withPrices is false, it first fetches the entry's prices
 * from the cart and copies four price fields. It then fetches price info for the selected variant
 * and that quantity. In every case it finally fetches material stock for the selected variant and
 * copies the stock values onto the entry's product. Price requests that fail leave the entry
 * unchanged and are not reported to observers.
 */
package orderpricing;

import kotlin.ResultKt;

import kotlin.Lazy;
import kotlin.Unit;

import androidx.lifecycle.MutableLiveData;

import app.api.CartApi;
import app.api.PriceApi;
import app.common.MainApplication;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import eu.galdarex.bgrouplibrary.data.order.OrderEntry;
import eu.galdarex.bgrouplibrary.data.price.PriceInfoResponseData;
import eu.galdarex.bgrouplibrary.data.product.MaterialStock;
import eu.galdarex.bgrouplibrary.data.product.MaterialVariantOption;
import eu.galdarex.bgrouplibrary.data.product.ProductBase;
import eu.galdarex.bgrouplibrary.repository.BaseRepository;
import eu.galdarex.bgrouplibrary.repository.DataResult;
import eu.galdarex.bgrouplibrary.repository.CheckoutRepository;
import eu.galdarex.bgrouplibrary.repository.RequestState;

import kotlin.jvm.functions.Function2;

import text.StringUtils;

import kotlinx.coroutines.CoroutineScope;

public final class OrderEntryPriceLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * May be null; each write to it below is guarded, and a null entry still sends all the
     * requests.
     */
    public final OrderEntry entry;
    public final MutableLiveData resultLiveData;
    public final BaseAdapterOptions viewModel;
    /**
     * When true, both price requests are skipped and only the stock request runs.
     */
    public final boolean withPrices;

    public OrderEntryPriceLoader(BaseAdapterOptions baseAdapterOptions, OrderEntry orderEntry, boolean withPrices, MutableLiveData liveData, Continuation continuation2) {
        super(2, continuation2);
        this.viewModel = baseAdapterOptions;
        this.entry = orderEntry;
        this.withPrices = withPrices;
        this.resultLiveData = liveData;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation2) {
        BaseAdapterOptions baseAdapterOptions = this.viewModel;
        OrderEntry orderEntry = this.entry;
        boolean withPrices = this.withPrices;
        MutableLiveData liveData = this.resultLiveData;
        return new OrderEntryPriceLoader(baseAdapterOptions, orderEntry, withPrices, liveData, continuation2);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((OrderEntryPriceLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ProductBase base = null;
        OrderEntry orderEntry = this.entry;
        Long quantity = orderEntry != null ? orderEntry.getQuantity() : null;
        BaseAdapterOptions baseAdapterOptions = this.viewModel;
        Long minQuantity = baseAdapterOptions.minQuantity;
        // Example: quantity 3 and minQuantity 5 give 5; quantity 7 and a null minQuantity give 7;
        // both null give 1.
        long max = Math.max(quantity != null ? quantity.longValue() : 1L, minQuantity != null ? minQuantity.longValue() : 1L);
        Lazy lazyValue = baseAdapterOptions.repositoryLazy;
        if (!this.withPrices) {
            CheckoutRepository repository = (CheckoutRepository) lazyValue.getValue();
            String cartId = MainApplication.restClient.getCartId(null);
            String userId = MainApplication.restClient.getUserId(null);
            // A null entry or a null entry number is sent as "0"; otherwise the number is sent in
            // its string form.
            String entryNumber = (orderEntry != null ? orderEntry.getEntryNumber() : null) == null ? "0" : String.valueOf(orderEntry.getEntryNumber());
            repository.getClass();
            // The arguments go in the order user ID, cart ID, entry number.
            DataResult result = BaseRepository.toErrorResult(BaseRepository.createService(CartApi.class).getEntryPrices(userId, cartId, entryNumber));
            // Only the base, total, base gross and total gross prices are copied, and only when
            // the request completed with data.
            if (result.state.completed) {
                Object data = result.data;
                if (data != null) {
                    OrderEntry orderEntry2 = (OrderEntry) data;
                    if (orderEntry != null) {
                        orderEntry.setBasePrice(orderEntry2.getBasePrice());
                    }
                    if (orderEntry != null) {
                        orderEntry.setTotalPrice(orderEntry2.getTotalPrice());
                    }
                    if (orderEntry != null) {
                        orderEntry.setBasePriceGross(orderEntry2.getBasePriceGross());
                    }
                    if (orderEntry != null) {
                        orderEntry.setTotalPriceGross(orderEntry2.getTotalPriceGross());
                    }
                }
            }
            CheckoutRepository priceRepository = (CheckoutRepository) lazyValue.getValue();
            MaterialVariantOption materialVariantOption = baseAdapterOptions.selectedVariant;
            String code = materialVariantOption != null ? materialVariantOption.getCode() : null;
            if (code == null) {
                code = "";
            }
            // String.valueOf of a long is never null or blank, so whether the checks below choose
            // the local error result depends on the code alone.
            String quantityText = String.valueOf(max);
            priceRepository.getClass();
            DataResult priceResult;
            // Blank or placeholder variant codes are answered locally with an error result
            if (StringUtils.isBlank(code) || "CHOOSE_CODE".equals(code) || quantityText == null || StringUtils.isBlank(quantityText)) {
                priceResult = new DataResult(RequestState.ofError(BaseRepository.UNKNOWN_ERROR), new PriceInfoResponseData());
            } else {
                // The key joins code and quantity with a pipe; for example, code ABC and quantity
                // 5 give "ABC|5".
                priceResult = BaseRepository.toErrorResult(BaseRepository.createService(PriceApi.class).getPriceInfo(code + "|" + quantityText));
            }
            if (priceResult.state.completed) {
                Object priceData = priceResult.data;
                if (priceData != null && orderEntry != null) {
                    orderEntry.setPriceInfos((PriceInfoResponseData) priceData);
                }
            }
        }
        // This stock step runs whether or not withPrices is set, and it uses the same quantity as
        // the price step.
        CheckoutRepository stockRepository = (CheckoutRepository) lazyValue.getValue();
        MaterialVariantOption materialVariantOption2 = baseAdapterOptions.selectedVariant;
        String variantCode = materialVariantOption2 != null ? materialVariantOption2.getCode() : null;
        String stockCode = variantCode != null ? variantCode : "";
        String stockQuantity = String.valueOf(max);
        stockRepository.getClass();
        // Unlike the price lookup, an empty variant code is not caught locally and is sent as it
        // is; the second argument here is the quantity.
        DataResult result2 = BaseRepository.toErrorResult(BaseRepository.createService(PriceApi.class).getMaterialStock(stockCode, stockQuantity));
        // Both stock and stockAtPointOfService are copied onto the entry's product, and only when
        // the request completed with data.
        if (result2.state.completed && result2.data != null) {
            ProductBase product = orderEntry != null ? orderEntry.getProduct() : null;
            if (product != null) {
                product.setStock(((MaterialStock) result2.data).getStock());
            }
            if (orderEntry != null) {
                base = orderEntry.getProduct();
            }
            if (base != null) {
                base.setStockAtPointOfService(((MaterialStock) result2.data).getStockAtPointOfService());
            }
            // Both branches post result2 unchanged, so observers get the stock response whether it
            // succeeded or not.
            this.resultLiveData.postValue(result2);
        } else {
            this.resultLiveData.postValue(result2);
        }
        return Unit.INSTANCE;
    }
}
