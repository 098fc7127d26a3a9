/*
 * Sends cart and order requests through the REST client from MainApplication. Each method creates
 * and returns a MutableLiveData at once, and the receiver passed to api.sendRequest fills it when
 * the reply comes. The shared instance keeps one-hour caches: OrderHistoryTransformation stores
 * order history results, and fetchOrderDetail checks orderDetailCache and hands that cache and its
 * key to the CachingReceiver; a cache hit sets the LiveData synchronously instead of sending a
 * request. Methods that need a login set a ServiceError(1) result immediately for null or
 * anonymous users. addProduct, addScannedProduct and addReorderEntry all end in addToCart.
 */
package eu.galdarex.bgrouplibrary.repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.hybris.mobile.lib.http.error.ErrorList;

import account.NetPriceConfig;
import app.core2.ServiceRepository;
import api.CartUpdateReceiver;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.UserInformation;
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenter;
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenterManagement;
import eu.galdarex.bgrouplibrary.data.costcenter.CostObject;
import eu.galdarex.bgrouplibrary.data.costcenter.PurchaseReason;
import eu.galdarex.bgrouplibrary.data.db.ScanProduct;
import eu.galdarex.bgrouplibrary.data.order.CartModificationList;
import eu.galdarex.bgrouplibrary.data.order.OrderEntry;
import eu.galdarex.bgrouplibrary.data.order.OrderEntryList;
import eu.galdarex.bgrouplibrary.data.order.OrderHistory;
import eu.galdarex.bgrouplibrary.data.order.OrderHistoryDetail;
import eu.galdarex.bgrouplibrary.data.order.OrderHistoryFilterSelection;
import eu.galdarex.bgrouplibrary.data.order.OrderHistoryList;
import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.data.query.QueryCartAddEntry;
import eu.galdarex.bgrouplibrary.data.query.QueryOrder;
import eu.galdarex.bgrouplibrary.data.query.QueryOrders;
import eu.galdarex.bgrouplibrary.data.order.Option;
import eu.galdarex.bgrouplibrary.data.user.Department;
import eu.galdarex.bgrouplibrary.tools.storage.OrderList;
import eu.galdarex.bgrouplibrary.tools.storage.SelectedItemsContainer;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.repository.receivers.CachingReceiver;
import eu.galdarex.bgrouplibrary.tools.RequestParams;
import eu.galdarex.utils.InMemoryCache;
import app.common.CheckoutUtils;
import app.common.MapUtils;
import app.common.ValidationConstants;
import app.common.MainApplication;
import app.text.TextChecks;
import urls.UrlBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class OrderRepository extends BaseRepository {

    /**
     * Set by the first getInstance call and reused afterwards; later calls ignore their context.
     */
    public static OrderRepository instance;

    /**
     * Each cache uses ValidationConstants.ONE_HOUR_MILLIS and lives on the shared instance, so entries
     * outlast any single caller.
     */
    public final InMemoryCache orderHistoryCache = new InMemoryCache<>(ValidationConstants.ONE_HOUR_MILLIS);
    public final InMemoryCache listCache = new InMemoryCache<>(ValidationConstants.ONE_HOUR_MILLIS);
    public final InMemoryCache orderDetailCache = new InMemoryCache<>(ValidationConstants.ONE_HOUR_MILLIS);

    public final MutableLiveData liveData = new MutableLiveData();

    /**
     * Read from MainApplication.restClient once, at construction.
     */
    public final ServiceRepository api;

    public OrderRepository(final Context context) {
        super(context);
        api = MainApplication.restClient;
    }

    public static OrderRepository getInstance(final Context context) {
        if (instance == null) {
            instance = new OrderRepository(context);
        }
        return instance;
    }

    /**
     * Copies code, quantity and origin into the query. addScannedProduct sends no origin, and
     * addReorderEntry uses the entry's material number and ordered amount; all three go through
     * addToCart.
     */
    public MutableLiveData addProduct(Product product, int quantity, User user, String origin) {
        QueryCartAddEntry queryAddProductToCart = new QueryCartAddEntry();
        queryAddProductToCart.setCode(product.getCode());
        queryAddProductToCart.setQuantity(quantity);
        queryAddProductToCart.setOrigin(origin);

        return addToCart(queryAddProductToCart, user);
    }

    public MutableLiveData addScannedProduct(final ScanProduct product, int quantity, final User user) {
        final QueryCartAddEntry queryAddEntryToCart = new QueryCartAddEntry();
        queryAddEntryToCart.setCode(product.getCode());
        queryAddEntryToCart.setQuantity(quantity);

        return addToCart(queryAddEntryToCart, user);
    }

    public MutableLiveData addReorderEntry(final OrderHistoryDetail.Entry entry, final User user) {
        final QueryCartAddEntry queryReorderEntry = new QueryCartAddEntry();
        queryReorderEntry.setCode(entry.getMaterialNumber());
        queryReorderEntry.setQuantity(entry.getAmountOrdered());

        return addToCart(queryReorderEntry, user);
    }

    /**
     * Applies the default cost center only when three conditions hold: cost centers are active for
     * the user, a COST_CENTER_MANAGEMENT config can be read from NetPriceConfig, and the KSM check
     * passes. For null or anonymous users that check receives null instead of the config. The
     * LiveData is returned before the reply and is filled by a CachingReceiver built without a
     * cache key.
     */
    public MutableLiveData addToCart(final QueryCartAddEntry queryAddEntryToCart, final User user) {
        CostCenterManagement costCenterManagement = (CostCenterManagement) NetPriceConfig.read("COST_CENTER_MANAGEMENT", CostCenterManagement.class, null);
        if (CheckoutUtils.isCostCenterActiveFor(user) && costCenterManagement != null && CheckoutUtils.isKsmSatisfied(CheckoutUtils.isAnonymousOrNull(user) ? null : costCenterManagement)) {
            queryAddEntryToCart.setDefaultCostCenter(costCenterManagement, user, CheckoutUtils.hasActiveCostCenter());
        }

        MutableLiveData liveData = new MutableLiveData();
        CachingReceiver receiver = new CachingReceiver(liveData);
        api.addEntryToCart(receiver, queryAddEntryToCart, null);
        return liveData;
    }

    /**
     * Under the same three conditions as addToCart, one CostCenter is filled according to the KSM
     * level and set on every entry, which mutates the caller's list. The entries then go to
     * updateCart with skipRelease false, so a non-null cartCode also sends the release flag.
     */
    public MutableLiveData addEntriesWithCostCenter(ArrayList<OrderEntry> entries, User user, String cartCode) {
        CostCenterManagement costCenterManagement = (CostCenterManagement) NetPriceConfig.read("COST_CENTER_MANAGEMENT", CostCenterManagement.class, null);
        if (CheckoutUtils.isCostCenterActiveFor(user) && costCenterManagement != null && CheckoutUtils.isKsmSatisfied(CheckoutUtils.isAnonymousOrNull(user) ? null : costCenterManagement)) {

            CostCenter defaultCostCenter = costCenterManagement.getDefaultCostCenter();
            int ksmLevel = costCenterManagement.getKsm();

            // A single object is shared by all entries, so a later change to one entry's cost
            // center shows on every entry.
            CostCenter responseCostCenter = new CostCenter();

            // Each level adds a field. With KSM 2 and a default cost center holding a default cost
            // object, the code and cost object are set but no purchase reason; KSM 0 leaves the
            // object empty.
            if (ksmLevel > 0 && defaultCostCenter != null) {
                responseCostCenter.setCode(defaultCostCenter.getCode());
            }
            if (ksmLevel > 1 && defaultCostCenter != null && defaultCostCenter.getDefaultCostObject() != null) {
                responseCostCenter.setCostObjectSelected(new CostObject(defaultCostCenter.getDefaultCostObject().getId()));
            }
            if (ksmLevel > 2 && costCenterManagement.getDefaultPurchaseReason() != null) {
                responseCostCenter.setPurchaseReasonSelected(new PurchaseReason(costCenterManagement.getDefaultPurchaseReason().getId()));
            }

            for (OrderEntry entry : entries) {
                entry.setCostCenter(responseCostCenter);
            }
        }

        return updateCart(cartCode, entries, false);
    }

    /**
     * Requests only the first page, holding one order with its preview image.
     * OrderHistoryTransformation stores the result in orderHistoryCache whether or not shouldCache
     * is set. A call with shouldCache false therefore still refreshes the cache for later cached
     * calls.
     */
    public MutableLiveData fetchOrderHistory(Department userDepartment, final User user, boolean shouldCache) {
        final MutableLiveData resultLiveData = new MutableLiveData();
        if (user != null && !user.isAnonymous()) {
            // The key joins the uid with the request url, which carries the department.
            String url = UrlBuilder.appendDepartment(UrlBuilder.buildUrl(api.context, api.localeSettings, R.string.path_orders,
                    new Object[]{api.getUserId(null)}), userDepartment);
            // Example: uid "u1" and URL U give the key "u1|U". Locale.ENGLISH keeps the formatting
            // independent of the device locale.
            String orderCacheKey = String.format(Locale.ENGLISH, "%s|%s", user.getUid(), url);

            // check cache
            if (shouldCache && orderHistoryCache.has(orderCacheKey)) {
                // A hit sets the value synchronously with setValue, which LiveData only allows on
                // the main thread, and no request is sent.
                OrderHistory result = (OrderHistory) orderHistoryCache.get(orderCacheKey);
                resultLiveData.setValue(new DataResult(RequestState.ofResult(true), result));
                return resultLiveData;
            }

            // prepare query
            final QueryOrders queryOrderHistory = new QueryOrders();
            queryOrderHistory.setPageSize(1);
            queryOrderHistory.setCurrentPage(0);
            queryOrderHistory.setWithPreviewImage(true);

            // send request
            OrderHistoryTransformation receiver = new OrderHistoryTransformation(this, resultLiveData, orderCacheKey);
            api.sendRequest(receiver, new RequestParams(15, OrderHistoryList.class, ErrorList.class), shouldCache, null, url,
                    MapUtils.convertToMap(queryOrderHistory), null, "GET", null, null);
        } else {
            // ServiceError(1) carries code 1003, "not logged in".
            resultLiveData.setValue(new DataResult(RequestState.ofError(new ServiceError(1)), null));
        }

        return resultLiveData;
    }

    /**
     * The user's order list for the search text and the selected filters: the date range and the
     * chosen order status, department, user of the department, distribution channel and order or
     * return choice, each sent as its option's id. Anonymous users get the not-logged-in error.
     */
    public MutableLiveData fetchOrderList(final User user, Department department, String searchQuery,
                                          SelectedItemsContainer filters, boolean shouldCache) {
        final MutableLiveData resultLiveData = new MutableLiveData();
        // A null user gets the same not-logged-in result as an anonymous one, with no request
        // sent.
        if (user == null || user.isAnonymous()) {
            resultLiveData.setValue(new DataResult(RequestState.ofError(new ServiceError(1)), null));
            return resultLiveData;
        }
        HashMap params = new HashMap();
        // An empty search text is still sent; only null leaves the query parameter out.
        if (searchQuery != null) {
            params.put("query", searchQuery);
        }
        // Start and end dates are put even when null, unlike the option filters. filters itself
        // must not be null.
        params.put("startDate", filters.getStart());
        params.put("endDate", filters.getEnd());
        putOptionId(params, "orderStatus", filters.getOrderStatus());
        putOptionId(params, "departmentUIDFilter", filters.getDepartment());
        putOptionId(params, "userOfDepartment", filters.getUserOfDepartment());
        putOptionId(params, "distChannel", filters.getDistChannels());
        putOptionId(params, "orderOrReturn", filters.getOrderOrReturnOption());
        String url = UrlBuilder.appendDepartment(UrlBuilder.buildUrl(api.context, api.localeSettings, R.string.path_orders,
                new Object[]{api.getUserId(null)}), department);
        api.sendRequest(new CachingReceiver(resultLiveData), new RequestParams(15, OrderHistoryList.class, ErrorList.class),
                shouldCache, null, url, params, null, "GET", null, null);
        return resultLiveData;
    }

    /**
     * Adds nothing when the option or its id is null, so the parameter is left out rather than
     * sent empty.
     */
    private static void putOptionId(HashMap params, String name, Option option) {
        if (option != null && option.getId() != null) {
            params.put(name, option.getId());
        }
    }

    /**
     * Uses the user stored on the REST client, not a parameter. The cache key joins user id and
     * order code with no separator: "u1" and "42" give "u142". A hit returns at once; otherwise
     * orderDetailCache and the key are handed to the CachingReceiver.
     */
    public MutableLiveData fetchOrderDetail(String orderCode, boolean shouldCache, boolean preventCaching) {
        final MutableLiveData resultLiveData = new MutableLiveData();
        UserInformation user = api.userInformation;

        if (user == null || user.isAnonymous()) {
            resultLiveData.setValue(new DataResult(RequestState.ofError(new ServiceError(1)), null));
            return resultLiveData;
        }

        String cacheKey = user.getUserId() + orderCode;

        // check cache
        if (shouldCache && orderDetailCache.has(cacheKey)) {
            OrderHistoryDetail result = (OrderHistoryDetail) orderDetailCache.get(cacheKey);
            resultLiveData.setValue(new DataResult(RequestState.ofResult(true), result));
            return resultLiveData;
        }

        // prepare query
        final QueryOrder queryOrderDetail = new QueryOrder();
        queryOrderDetail.setCode(orderCode);

        // send request
        CachingReceiver receiver = new CachingReceiver(orderDetailCache, cacheKey, resultLiveData);
        // An empty code throws IllegalArgumentException to the caller instead of going through the
        // LiveData, and only after the cache lookup.
        if (TextChecks.isEmpty(queryOrderDetail.getCode())) {
            throw new IllegalArgumentException("The code parameter is missing from the query");
        }
        String url = UrlBuilder.appendDepartment(UrlBuilder.buildUrl(api.context, api.localeSettings, R.string.path_order_detail,
                new Object[]{api.getUserId(null), queryOrderDetail.getCode()}), api.department);
        // append a random number so the server does not answer from its cache
        if (preventCaching && url != null && !kotlin.text.StringsKt.isBlank(url)) {
            // Shuffling the full 1..100000 range (IntRange includes both ends) and taking the
            // first element picks one value uniformly from that range.
            List numbers = kotlin.collections.CollectionsKt.toList(new kotlin.ranges.IntRange(1, 100000));
            Collections.shuffle(numbers);
            url = url + "&noHybrisCache=" + ((Number) kotlin.collections.CollectionsKt.first(numbers)).intValue();
        }
        // shouldCache is still passed to the client when preventCaching has altered the URL.
        api.sendRequest(receiver, new RequestParams(15, OrderHistoryDetail.class, ErrorList.class), shouldCache, null, url,
                null, null, "GET", null, null);
        return resultLiveData;
    }

    // Loads the filter selection offered for the order history
    public MutableLiveData fetchOrderFilterSelection(final User user, String keyAccountCode) {
        final MutableLiveData resultLiveData = new MutableLiveData();
        if (user != null && !user.isAnonymous()) {
            CachingReceiver receiver = new CachingReceiver(resultLiveData);
            String url = UrlBuilder.buildUrl(api.context, api.localeSettings, R.string.path_order_filters, new Object[]{keyAccountCode});
            // Always asks the client to cache, and appends no department to the URL, unlike the
            // other order requests.
            api.sendRequest(receiver, new RequestParams(15, OrderHistoryFilterSelection.class, ErrorList.class), true,
                    null, url, null, null, "GET", null, null);
        } else {
            resultLiveData.setValue(new DataResult(RequestState.ofError(new ServiceError(1)), null));
        }

        return resultLiveData;
    }

    /**
     * One entry with a non-null id is enough to set hasExistingEntries; an empty list leaves it
     * false. The flag goes to CartUpdateReceiver, which wraps the CachingReceiver that fills the
     * returned LiveData.
     */
    public MutableLiveData updateCart(String cartCode, final List<OrderEntry> orderEntries, boolean skipRelease) {
        MutableLiveData liveData = new MutableLiveData();
        CachingReceiver receiver = new CachingReceiver(liveData);
        boolean hasExistingEntries = false;
        for (OrderEntry entry : orderEntries) {
            hasExistingEntries |= entry.getId() != null;
        }
        CartUpdateReceiver cartReceiver = new CartUpdateReceiver(hasExistingEntries, receiver);
        RequestParams params = new RequestParams(15, CartModificationList.class, ErrorList.class);
        String url = UrlBuilder.buildUrl(api.context, api.localeSettings, R.string.path_cart_entries,
                new Object[]{api.getUserId(null), api.getCartId(null)});
        // With a cart code, the code is appended to the URL and the department is not; without
        // one, the department is appended.
        String requestUrl = cartCode != null ? UrlBuilder.appendCode(url, cartCode) : UrlBuilder.appendDepartment(url, api.department);
        HashMap releaseParameters;
        // Example: cartCode "C1" with skipRelease false sends isReleaseOfCart=true. A null
        // cartCode never sends it, whatever skipRelease is.
        if (!skipRelease && cartCode != null) {
            releaseParameters = new HashMap<>();
            releaseParameters.put("isReleaseOfCart", "true");
        } else {
            releaseParameters = null;
        }
        OrderEntryList orderEntryList = new OrderEntryList();
        orderEntryList.setOrderEntries(orderEntries);
        // The entries go as Gson-serialised JSON of an OrderEntryList, placed in a map under the
        // "application/json" key. The cache flag is false for this POST.
        api.sendRequest(cartReceiver, params, false, null, requestUrl,
                MapUtils.singletonMap("application/json", new Gson().toJson(orderEntryList)), releaseParameters,
                "POST", null, null);
        return liveData;
    }
}
