/*
 * Builds cart requests that add entries, set cost centers, apply or remove vouchers, and change,
 * replace or remove entries. loadCart goes through OrderRepository. The other methods use the
 * shared MainApplication.restClient, each with a new CartEntryCallbackController that fills the
 * returned LiveData. Every entry change ends in submitOrderEntries, which passes the current order
 * code to restClient.releaseCart. A non-null user id adds isReleaseOfCart=true to the sendRequest
 * parameters, and getOrderCode returns null here, so order-code steps are skipped unless a
 * subclass such as StoredCartOperations returns one.
 */
package eu.galdarex.bgrouplibrary.tools;

import androidx.collection.ArrayMap;
import androidx.lifecycle.MutableLiveData;

import android.content.Context;

import app.core2.ServiceRepository;
import app.common.MainApplication;
import app.common.MapUtils;
import app.request.PasswordRequestListener;
import app.ui3.ResultObserver;
import urls.UrlBuilder;

import com.google.gson.Gson;
import com.hybris.mobile.lib.http.error.ErrorList;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.EmptyResponse;
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenter;
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenterManagement;
import eu.galdarex.bgrouplibrary.data.order.CartModificationList;
import eu.galdarex.bgrouplibrary.data.order.OrderEntry;
import eu.galdarex.bgrouplibrary.data.order.OrderEntryList;
import eu.galdarex.bgrouplibrary.data.order.UpdateCostCentersQuery;
import eu.galdarex.bgrouplibrary.data.product.MaterialVariantOption;
import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.data.query.QueryVoucher;
import eu.galdarex.bgrouplibrary.data.user.Department;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.data.voucher.Voucher;
import eu.galdarex.bgrouplibrary.fragments.QuickArticleAddFragment;
import eu.galdarex.bgrouplibrary.repository.OrderRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Each request method returns a new MutableLiveData at once and passes it to an asynchronous callback.
 * getUserId and getOrderCode decide which cart and department a request targets.
 */
public class CartOperations extends ViewModelSource {

    public final Context context;
    /**
     * Passed to each restClient call made here, both sendRequest and releaseCart.
     */
    public final PasswordRequestListener requestHandler;

    /**
     * When set, its uid is what getUserId returns, which switches requests to the release-of-cart
     * form.
     */
    public Department department;
    public QuickArticleAddFragment quickArticleAddFragment;
    /**
     * Supplies the ksm value for loadCostCenter; without it, 0 is sent.
     */
    public CostCenterManagement costCenterManagement;
    public final OrderRepository cartRepository;

    public CartOperations(Context context, PasswordRequestListener requestHandler) {
        this.context = context;
        this.requestHandler = requestHandler;
        // Looked up once per instance through the application context and reused by loadCart.
        cartRepository = OrderRepository.getInstance(context.getApplicationContext());
    }

    /**
     * Turns each code into a one-piece entry tagged with helpMode as its origin and adds them all
     * in one repository call; the ResultObserver forwards that result into the returned cart.
     * productCodes must hold only Strings, or the loop's cast throws ClassCastException.
     */
    @Override
    public final MutableLiveData loadCart(User user, List productCodes, String helpMode) {
        MutableLiveData cart = new MutableLiveData();
        String id = getOrderCode();
        String userId = getUserId();
        List<OrderEntry> entries = new ArrayList<>();
        for (String productCode : (List<String>) productCodes) {
            OrderEntry entry = new OrderEntry();
            Product product = new Product();
            // codes with a dash are product codes, the rest article ids
            if (productCode.contains("-")) {
                product.setCode(productCode);
            } else {
                product.setArticleId(productCode);
            }
            // getOrderCode is null in this class, so ids stay null unless a subclass supplies an
            // order code.
            entry.setId(id);
            entry.setProduct(product);
            entry.setQuantity(1L);
            entry.setOrigin(helpMode);
            entries.add(entry);
        }
        // The entries are copied into a new list before they are handed over. observeForever needs
        // no lifecycle owner, so the observer is active without any UI.
        cartRepository.addEntriesWithCostCenter(new ArrayList<>(entries), user, userId).observeForever(new ResultObserver(10, this, cart));
        return cart;
    }

    /**
     * Sends one PUT whose JSON body carries the cost-center update for the material codes. The
     * reply is parsed as a CartModificationList, or as an ErrorList on failure, and goes to a
     * callback built with 3.
     */
    @Override
    public final MutableLiveData loadCostCenter(List materialCodes, CostCenter costCenter) {
        MutableLiveData result = new MutableLiveData();
        // Without a CostCenterManagement, ksm 0 is sent.
        UpdateCostCentersQuery query = UpdateCostCentersQuery.create(materialCodes,
                costCenterManagement != null ? costCenterManagement.getKsm() : 0, costCenter);
        ServiceRepository restClient = MainApplication.restClient;
        CartEntryCallbackController callback = new CartEntryCallbackController(this, result, 3);
        String orderCode = getOrderCode();
        String userId = getUserId();
        // Entries get the order code only when one exists; with null they keep whatever ids
        // create() gave them.
        if (orderCode != null) {
            for (UpdateCostCentersQuery.UpdateCostCenterQuery entryQuery : query.getOrderEntries()) {
                entryQuery.setId(orderCode);
            }
        }
        RequestParams parser = new RequestParams(15, CartModificationList.class, ErrorList.class);
        HashMap<String, String> params = null;
        // The URL arguments are the user id first, then the cart id.
        Object[] urlArgs = {restClient.resolveUserId(null), restClient.resolveCartId(null)};
        String baseUrl = UrlBuilder.buildUrlWithResource(restClient.context, restClient.localeSettings, R.string.path_cart_entries_release, urlArgs);
        // With a user id, the id goes to appendQueryParameter; otherwise the restClient's
        // department uid is appended. Example: a department with uid D1 makes userId D1, so D1
        // goes into the URL and params gets isReleaseOfCart=true.
        String url = userId != null ? UrlBuilder.appendQueryParameter(baseUrl, userId)
                : UrlBuilder.appendDepartmentUid(baseUrl, restClient.department);
        // params stays null when there is no user id.
        if (userId != null) {
            params = new HashMap<>();
            params.put("isReleaseOfCart", "true");
        }
        // The body map has one entry keyed by the content type, holding the Gson JSON of the whole
        // query.
        ArrayMap body = MapUtils.singletonMap("application/json", new Gson().toJson(query));
        restClient.sendRequest(callback, parser, false, null, url, body, params, "PUT",
                null, requestHandler);
        return result;
    }

    /**
     * Applies a voucher by its code. It POSTs a QueryVoucher carrying the code and the current
     * order code, and the success reply is parsed as an EmptyResponse for a callback built with 0.
     */
    @Override
    public final MutableLiveData loadByCode(String voucherCode) {
        MutableLiveData result = new MutableLiveData();
        QueryVoucher voucher = new QueryVoucher();
        voucher.setVoucherId(voucherCode);
        voucher.setOrderCode(getOrderCode());

        ServiceRepository restClient = MainApplication.restClient;
        CartEntryCallbackController callback = new CartEntryCallbackController(this, result, 0);
        String userId = getUserId();
        Object[] urlArgs = {restClient.resolveUserId(null), restClient.resolveCartId(null)};
        String baseUrl = UrlBuilder.buildUrlWithResource(restClient.context, restClient.localeSettings, R.string.path_cart_voucher_apply, urlArgs);
        // Routes the same way as loadCostCenter: the user id when present, otherwise the
        // restClient department uid.
        String url = userId != null ? UrlBuilder.appendQueryParameter(baseUrl, userId)
                : UrlBuilder.appendDepartmentUid(baseUrl, restClient.department);
        HashMap<String, String> params = null;
        if (userId != null) {
            params = new HashMap<>();
            params.put("isReleaseOfCart", "true");
        }
        restClient.sendRequest(callback, new RequestParams(15, EmptyResponse.class, ErrorList.class), false, null, url,
                MapUtils.singletonMap("application/json", new Gson().toJson(voucher)), params, "POST", null, requestHandler);
        return result;
    }

    /**
     * POSTs a Voucher whose code is voucherName to the cart voucher remove path. Unlike
     * loadByCode, the URL always gets the restClient department uid and never the user id, which
     * only adds isReleaseOfCart=true.
     */
    @Override
    public final MutableLiveData loadByName(String voucherName) {
        MutableLiveData result = new MutableLiveData();
        Voucher newVoucher = new Voucher();
        newVoucher.setVoucherCode(voucherName);
        ServiceRepository restClient = MainApplication.restClient;
        CartEntryCallbackController callback = new CartEntryCallbackController(this, result, 1);
        String userId = getUserId();
        String orderCode = getOrderCode();
        Object[] urlArgs = {restClient.resolveUserId(null), restClient.resolveCartId(null)};
        String baseUrl = UrlBuilder.buildUrlWithResource(restClient.context, restClient.localeSettings, R.string.path_cart_voucher_remove, urlArgs);
        // Example: order code 42 gives base + "?orderCode=42" before the department uid is
        // appended; a null order code appends it to the bare base URL.
        String url = UrlBuilder.appendDepartmentUid(orderCode != null ? baseUrl + "?orderCode=" + orderCode : baseUrl,
                restClient.department);
        HashMap<String, String> params = null;
        if (userId != null) {
            params = new HashMap<>();
            params.put("isReleaseOfCart", "true");
        }
        ArrayMap body = MapUtils.singletonMap("application/json", new Gson().toJson(newVoucher));
        restClient.sendRequest(callback, new RequestParams(15, EmptyResponse.class, ErrorList.class), false, null, url,
                body, params, "POST", null, requestHandler);
        return result;
    }

    /**
     * Null when no department is set; StoredCartOperations overrides it to return a stored id
     * instead.
     */
    public String getUserId() {
        return department != null ? department.getUid() : null;
    }

    /**
     * Always null here, so loadCostCenter leaves entry ids as they are and loadByName adds no
     * orderCode; StoredCartOperations returns its stored field.
     */
    public String getOrderCode() {
        return null;
    }

    /**
     * Sets value on the entry's query object rather than on entry itself, then submits that single
     * object.
     */
    public final MutableLiveData updateEntryQuantity(OrderEntry entry, long value) {
        MutableLiveData result = new MutableLiveData();
        OrderEntry queryEntry = entry.getQueryObject();
        queryEntry.setQuantity(value);
        submitOrderEntries(Collections.singletonList(queryEntry), result);
        return result;
    }

    /**
     * Builds one quantity-0 query object per entry and sends them all in one submission; an empty
     * list still submits an empty entry list.
     */
    public final MutableLiveData clearEntryQuantities(List<OrderEntry> entries) {
        MutableLiveData result = new MutableLiveData();
        List<OrderEntry> queryEntries = new ArrayList<>();
        for (OrderEntry entry : entries) {
            OrderEntry queryEntry = entry.getQueryObject();
            queryEntry.setQuantity(0L);
            queryEntries.add(queryEntry);
        }
        submitOrderEntries(queryEntries, result);
        return result;
    }

    /**
     * Puts the variant's code on the query object's product and leaves its quantity as it is;
     * getProduct() must not be null.
     */
    public final MutableLiveData replaceEntryVariant(OrderEntry entry, MaterialVariantOption variantOption) {
        MutableLiveData result = new MutableLiveData();
        OrderEntry updatedEntry = entry.getQueryObject();
        updatedEntry.getProduct().setCode(variantOption.getCode());
        submitOrderEntries(Collections.singletonList(updatedEntry), result);
        return result;
    }

    /**
     * Removal is a quantity update to 0, sent the same way as the other entry changes.
     */
    public final MutableLiveData removeEntry(OrderEntry entry) {
        MutableLiveData result = new MutableLiveData();
        OrderEntry queryEntry = entry.getQueryObject();
        queryEntry.setQuantity(0L);
        submitOrderEntries(Collections.singletonList(queryEntry), result);
        return result;
    }

    /**
     * Shared by every entry-changing method and by loadItems. It wraps the entries in an
     * OrderEntryList, and the callback, built with 2, fills result once releaseCart answers.
     */
    public final void submitOrderEntries(List<OrderEntry> orderEntries, MutableLiveData result) {
        OrderEntryList entryList = new OrderEntryList();
        entryList.setOrderEntries(orderEntries);
        ServiceRepository restClient = MainApplication.restClient;
        CartEntryCallbackController callback = new CartEntryCallbackController(this, result, 2);
        String orderCode = getOrderCode();
        getUserId();
        restClient.releaseCart(callback, entryList, orderCode, requestHandler);
    }

    /** Submits the entries as they are; the answer is the operation's Callback. */
    public final MutableLiveData loadItems(java.util.ArrayList entries) {
        // The elements of the raw ArrayList are not checked here before they are submitted.
        MutableLiveData result = new MutableLiveData();
        submitOrderEntries(entries, result);
        return result;
    }
}
