/*
 * Sends the app's REST calls for products, search, addresses, bookmarks, cart, cost centers, login
 * and logout. Each request method builds a URL from a string resource, the locale settings and
 * usually the selected department, then hands it to sendRequest. sendRequest is the shared path:
 * it wraps the caller's receiver, may answer from the disk cache of the default or price ScanDao
 * queue, and otherwise puts a Request on one of those two queues. Some lookups first check an
 * InMemoryCache field and wrap the receiver in a DelegatingResponseReceiver that fills the cache
 * under the same key. The constructor sets up the shared Gson, HTTP client, queues and stored user
 * id, and logout clears that state again.
 */
package app.core2;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.user.Address;

import eu.galdarex.bgrouplibrary.data.query.QueryAddressAddUpdate;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hybris.mobile.lib.http.error.ErrorList;
import com.hybris.mobile.lib.http.utils.ServerError;

import eu.galdarex.bgrouplibrary.data.EmptyResponse;
import eu.galdarex.bgrouplibrary.data.product.data.ReferenceDataList;
import eu.galdarex.bgrouplibrary.data.UserInformation;
import eu.galdarex.bgrouplibrary.data.bookmarks.RemoteBookmarkEntry;
import eu.galdarex.bgrouplibrary.data.bookmarks.RemoteBookmarkList;
import eu.galdarex.bgrouplibrary.data.bookmarks.query.AddAllQuery;
import eu.galdarex.bgrouplibrary.data.bookmarks.query.CreateBookmarkQuery;
import eu.galdarex.bgrouplibrary.data.catalog.CategoryHierarchy;
import eu.galdarex.bgrouplibrary.data.chemical.Product;
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenter;
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenterManagement;
import eu.galdarex.bgrouplibrary.data.helper.SecurityHelper;
import eu.galdarex.bgrouplibrary.data.marketing.promotion.CrmPromotionData;
import eu.galdarex.bgrouplibrary.data.order.CartModification;
import eu.galdarex.bgrouplibrary.data.order.CartModificationList;
import eu.galdarex.bgrouplibrary.data.order.OrderEntry;
import eu.galdarex.bgrouplibrary.data.order.OrderEntryList;
import eu.galdarex.bgrouplibrary.data.price.PriceInfo;
import eu.galdarex.bgrouplibrary.data.product.VariantOption;
import eu.galdarex.bgrouplibrary.data.product.data.ArticleRowFlyoutData;
import eu.galdarex.bgrouplibrary.data.product.data.ProductReferenceList;
import eu.galdarex.bgrouplibrary.data.query.IQueryLogin;
import eu.galdarex.bgrouplibrary.data.query.QueryCCLogin;
import eu.galdarex.bgrouplibrary.data.query.QueryCartAddEntry;
import eu.galdarex.bgrouplibrary.data.query.QueryCatalog;
import eu.galdarex.bgrouplibrary.data.query.QueryChangeBookmarkEntry;
import eu.galdarex.bgrouplibrary.data.query.QueryLogin;
import eu.galdarex.bgrouplibrary.data.query.QueryProduct;
import eu.galdarex.bgrouplibrary.data.query.QueryProductSuggestions;
import eu.galdarex.bgrouplibrary.data.query.QueryProducts;
import eu.galdarex.bgrouplibrary.data.query.SpecificCart;
import eu.galdarex.bgrouplibrary.data.query.SpecificUser;
import eu.galdarex.bgrouplibrary.data.response.ResponseReceiver;
import eu.galdarex.bgrouplibrary.data.search.facetdata.ProductSearchPage;
import eu.galdarex.bgrouplibrary.data.search.suggestions.SuggestionList;
import eu.galdarex.bgrouplibrary.data.user.AddressList;
import eu.galdarex.bgrouplibrary.data.user.Department;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.repository.DepartmentRepository;
import eu.galdarex.bgrouplibrary.repository.receivers.CachingReceiver;
import eu.galdarex.bgrouplibrary.repository.receivers.LiveDataResponseReceiver;
import eu.galdarex.bgrouplibrary.tools.CartEntryCallbackController;
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking;
import eu.galdarex.bgrouplibrary.tools.RequestParams;
import eu.galdarex.utils.InMemoryCache;

import app.util.AppUtils;
import app.address.adapter.CallbackAdapter;
import app.request.PasswordRequestListener;
import broadcast.LocalBroadcaster;
import app.cache.DiskCache;
import app.callbacks.CcpaConfig;
import app.callbacks2.ScanDao;
import app.cart.CartModelCallback;
import app.checkout.CallbackReceiver;
import app.common.BaseResponseReceiver;
import app.common.ErrorJsonBuilder;
import app.common.FragmentErrorReceiver;
import app.common.MapUtils;
import app.compat2.DummyDrm;
import app.compat2.PlatformHelper;
import app.core3.VariantHolder;
import app.delivery.ResponseDelivery;
import app.dispatch.MultiHandler;
import app.dispatch.RawResponse;
import app.dispatch.ViewStringHelpers;
import app.extras.ObjectHolder;
import org.apache.commons.io.FileUtils;
import app.json.GsonProvider;
import app.listeners.ResponseHandler;
import app.navigation.CategoryResponseReceiver;
import app.net2.BitmapLruCache;
import app.net2.Request;
import okhttp3.OkHttpClient;
import app.prefs.PreferenceStore;
import app.reflect.LocaleSettings;
import app.request.RequestManager;
import api.ApiResult;
import app.retry.RetryPolicy;
import app.session.CurrentUser;
import app.tasks.RequestCounter;
import text.StringUtils;
import tracking.TrackingIds;
import urls.UrlBuilder;
import http.HttpClient;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Holds the per-instance session state the request methods read: the memory caches and LiveData
 * declared here, plus context, localeSettings, requestManager and userInformation, which the
 * constructor fills in, and department, which the URL builders append.
 */
public final class ServiceRepository extends AbstractUserSession implements RepositoryApi {

    public static final int DEFAULT_FLAGS = 0;

    /**
     * Keyed by code and catalog selection joined by "-", for example code "A1" with selection "S"
     * gives "A1-S", and filled only through getProductByCodeCached.
     */
    public final InMemoryCache productByCodeCache;
    public final InMemoryCache articleCache;
    /**
     * Keyed by the plain product code and filled by getProduct's DelegatingResponseReceiver, so
     * the same code can sit here and in productByCodeCache under different keys.
     */
    public final InMemoryCache productCache;
    public final InMemoryCache categoryCache;
    /**
     * Keyed by the variant code passed to getVariantOption.
     */
    public final InMemoryCache variantOptionCache;
    public final InMemoryCache addressCache;

    /**
     * Seeded in the constructor with the cost center object stored under COST_CENTER_MANAGEMENT;
     * getCostCenterManagement does not write its answers here.
     */
    public final MutableLiveData<CostCenterManagement> costCenterLiveData;
    public final MutableLiveData loginLiveData;

    // Constructors
    public ServiceRepository(Context context, LocaleSettings localeSettings) {
        // RequestManager keeps this builder, and sendRequest uses it to make the JSON error text
        // it delivers when a request cannot go out.
        ErrorJsonBuilder errorJsonBuilder = new ErrorJsonBuilder();
        // Replaces the static GsonProvider.gson, so every instance built after this changes the
        // parser for all users of that field; dates are read in the pattern yyyy-MM-dd'T'HH:mm:ss,
        // and PriceInfo and CostCenter get their own adapters.
        GsonProvider.gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .registerTypeAdapter(PriceInfo.class, new PriceInfo())
                .registerTypeAdapter(CostCenter.class, new CostCenter.Deserializer())
                .create();
        // The interceptor gets this repository and is assigned to HttpClient before getClient is
        // asked for the client the queues share.
        AuthInterceptor authInterceptor = new AuthInterceptor(this);

        // The null check runs after the static Gson and interceptor assignments, so those changes
        // stay in place even when this throws.
        if (context == null) {
            throw new IllegalArgumentException("Some parameters are missing with your request, please check the documentation");
        }

        HttpClient.interceptor = authInterceptor;
        OkHttpClient client = HttpClient.getClient();

        // Holds the two queues sendRequest chooses between: defaultQueue for most calls and
        // priceQueue for price requests; it is handed to RequestManager below, and sendRequest
        // reads the queues back through requestManager.queues.
        RequestParams requestParams = new RequestParams(29);
        requestParams.defaultQueue = new ScanDao(context.getApplicationContext(), client, 1);
        requestParams.priceQueue = new ScanDao(context.getApplicationContext(), client, 2);
        new ScanDao(context.getApplicationContext(), client, 3);

        // Use 1/8th of the available memory for this cache
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 8;
        new BitmapLruCache(cacheSize);

        new HashMap<>();
        new HashMap<>();

        // Get the looper of the UI Thread
        Looper mainLooper = Looper.getMainLooper();

        new Handler(mainLooper);

        // context and localeSettings must be set before RequestManager is built and before any URL
        // is built from them.
        this.context = context;
        this.localeSettings = localeSettings;

        requestManager = new RequestManager(context, requestParams, errorJsonBuilder);

        SecurityHelper securityHelper = SecurityHelper.INSTANCE;

        // Restores the session from secure preferences; both values default to an empty string
        // when nothing was stored, for example after logout has deleted the keys.
        userInformation = new UserInformation(
                securityHelper.getStringFromSecureSharedPreferences("USER_ID", ""),
                securityHelper.getStringFromSecureSharedPreferences("TOKEN_REFRESH", ""));

        AccountManager.get(context);

        // With no stored id the anonymous id is used, so the cache_user_id that sendRequest puts
        // into every cache key always has a value.
        if (StringUtils.isEmpty(userInformation.getUserId())) {
            userInformation.setUserId(SpecificUser.UserId.ANONYMOUS.getValue());
        }

        CostCenterManagement cost = null;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String str = sharedPreferences.getString("COST_CENTER_MANAGEMENT", null);

        Gson gson = new Gson();
        cost = gson.fromJson(str, CostCenterManagement.class);

        if (cost != null) {
            cost.isActive();
        }

        // Both LiveData objects are created before the postValue at the end, which would fail on a
        // null field.
        costCenterLiveData = new MutableLiveData();
        loginLiveData = new MutableLiveData();

        productByCodeCache = new InMemoryCache(600000); // 10 minutes
        articleCache = new InMemoryCache(600000);
        categoryCache = new InMemoryCache(600000);
        variantOptionCache = new InMemoryCache(600000);
        productCache = new InMemoryCache(600000);
        addressCache = new InMemoryCache(600000);

        // postValue hands the stored cost center object to observers on the main thread later, so
        // a read of getValue right after construction can still see null.
        costCenterLiveData.postValue(PreferenceStore.readObject("COST_CENTER_MANAGEMENT", CostCenterManagement.class, null));
    }

    /**
     * The promotions are fetched with GET and never cached; no department id is appended to this
     * URL.
     */
    public final void getCrmPromotions(CachingReceiver receiver) {
        sendRequest(receiver,
                new RequestParams(15, CrmPromotionData.class, ErrorList.class),
                false, null, UrlBuilder.buildUrlWithResource(context, localeSettings, R.string.path_crm_promotions, new Object[0]),
                null, null, "GET", null, null);
    }

    /**
     * Answers from productByCodeCache when it can; otherwise fetches and caches the product. It
     * returns true for a cache hit or a queued request and false when sendRequest refuses to send.
     * An empty code throws IllegalArgumentException before any lookup.
     */
    public final boolean getProductByCodeCached(ResponseReceiver receiver, String tag, QueryProduct queryProduct, boolean shouldCache, PasswordRequestListener passwordRequestListener) {

        if (StringUtils.isEmpty(queryProduct.getCode())) {
            throw new IllegalArgumentException("The product code parameter is missing from the query");
        }

        String key = queryProduct.getCode() + "-" + queryProduct.getCatalogSelection();

        // On a hit the receiver is called at once on the caller's thread with success(cached,
        // false), and no request is made.
        if (productByCodeCache.has(key)) {
            eu.galdarex.bgrouplibrary.data.product.Product cachedProduct = (eu.galdarex.bgrouplibrary.data.product.Product) productByCodeCache.get(key);
            receiver.onResponse(ApiResult.success(cachedProduct, false));
            return true;
        }


        // The path template receives the code as argument 0, the catalog selection as argument 1
        // and false as argument 2.
        String query = MessageFormat.format(context.getString(R.string.path_product_by_catalog_selection),
                queryProduct.getCode(),
                queryProduct.getCatalogSelection(),
                false);

        // DelegatingResponseReceiver gets the same key as the lookup above, so the answer it
        // receives can be stored where the next call looks for it.
        return sendRequest(new DelegatingResponseReceiver(key, receiver, productByCodeCache), new RequestParams(15,
                eu.galdarex.bgrouplibrary.data.product.Product.class, ErrorList.class), shouldCache, tag, UrlBuilder.appendDepartmentUid(UrlBuilder.buildUrlWithFormat(context, localeSettings, query), department), null, null, "GET", null, passwordRequestListener);
    }

    /** Saves a new address of the user; the answer is the saved address. */
    public final void addAddress(ResponseReceiver receiver, QueryAddressAddUpdate query) {
        // convertToMap turns the query into the params map, and because the method is POST,
        // sendRequest sends that map as a JSON body rather than as URL parameters.
        String url = UrlBuilder.buildUrlWithResource(context, localeSettings, R.string.path_addresses, new Object[]{resolveUserId(null)});
        sendRequest(receiver, new RequestParams(15, Address.class, ErrorList.class), false, null,
                url, MapUtils.convertToMap(query), null, "POST", null, null);
    }

    /** Replaces the fields of the user's address addressId; the answer is the saved address. */
    public final void updateAddress(ResponseReceiver receiver, String addressId, QueryAddressAddUpdate query) {
        // As with addAddress, the map becomes a JSON body because the method is not GET; addressId
        // fills the second placeholder of the address path.
        String url = UrlBuilder.buildUrlWithResource(context, localeSettings, R.string.path_address, new Object[]{resolveUserId(null), addressId});
        sendRequest(receiver, new RequestParams(15, Address.class, ErrorList.class), false, null,
                url, MapUtils.convertToMap(query), null, "PUT", null, null);
    }

    /**
     * args is appended to the URL as given; the list is fetched with GET, never cached, and parsed
     * as an AddressList.
     */
    public final void getAddresses(DelegatingResponseReceiver caller, String args) {
        String url = UrlBuilder.buildUrlWithResource(context, localeSettings, R.string.path_addresses, new Object[]{resolveUserId(null)});
        url = UrlBuilder.appendQueryParameter(url, args);
        sendRequest(caller, new RequestParams(15, AddressList.class, ErrorList.class), false, null,
                url, null, null, "GET", null, null);
    }

    /**
     * Fetches a product's references as a ProductReferenceList. It throws on an empty code and
     * returns sendRequest's result. Unlike most product calls, no department id is appended.
     */
    public final boolean getProductReferences(ResponseReceiver receiver, String tag, String productCode, String buyAgainOrPromotion, boolean shouldCache, PasswordRequestListener passwordRequestListener) {

        if (StringUtils.isEmpty(productCode)) {
            throw new IllegalArgumentException("The product code parameter is missing from the query");
        }

        String query = MessageFormat.format(context.getString(R.string.path_product_references), productCode);

        StringBuilder url = new StringBuilder(UrlBuilder.buildUrlWithFormat(context, localeSettings, query, new Object[0]));

        // The reference type is added only when it is non-empty, so "X" gives
        // "<url>?referenceType=X" and an empty value leaves the URL bare.
        if (StringUtils.isNotEmpty(buyAgainOrPromotion)) {
            url.append("?referenceType=").append(buyAgainOrPromotion);
        }

        return sendRequest(receiver, new RequestParams(15,
                ProductReferenceList.class, ErrorList.class), shouldCache, tag, url.toString(), null, null, "GET", null, passwordRequestListener);
    }

    public final void searchProductPage(ResponseReceiver receiver, String tag, String query, PasswordRequestListener passwordRequestListener, String pageNumber) {
        String urlFormat = context.getString(R.string.path_product_search);
        // A blank page number becomes "1", giving "<url>?<query>&currentPage=1". This search
        // always asks for caching.
        String url = ViewStringHelpers.INSTANCE.newBuilderPair(
                UrlBuilder.appendDepartmentUid(UrlBuilder.buildUrlWithFormat(context, localeSettings, urlFormat, new Object[0]) + "?" + query, department),
                "&currentPage=").append(StringUtils.isBlank(pageNumber) ? "1" : pageNumber).toString();
        // Because caching is asked for, a non-empty JSON answer still held in either queue's disk
        // cache for this URL and user is delivered without a network call.
        sendRequest(receiver, new RequestParams(15, ProductSearchPage.class, ErrorList.class), true, tag, url, null, null, "GET", null, passwordRequestListener);
    }

    /**
     * An empty code returns false without calling the receiver, so callers must treat false as "no
     * answer will come". A cached product is answered at once; otherwise the answer is fetched and
     * stored in productCache under the code.
     */
    public final boolean getProduct(ResponseReceiver receiver, String code, boolean shouldCache) {
        if (StringUtils.isEmpty(code)) {
            return false;
        }

        if (productCache.has(code)) {
            eu.galdarex.bgrouplibrary.data.product.Product cachedProduct = (eu.galdarex.bgrouplibrary.data.product.Product) productCache.get(code);
            receiver.onResponse(ApiResult.success(cachedProduct, false));
            return true;
        }

        String url = MessageFormat.format(context.getString(R.string.path_product), code);
        url = UrlBuilder.appendDepartmentUid(UrlBuilder.buildUrlWithFormat(context, localeSettings, url), department);

        return sendRequest(new DelegatingResponseReceiver(code, receiver, productCache), new RequestParams(15, eu.galdarex.bgrouplibrary.data.product.Product.class, ErrorList.class), shouldCache, null, url, null, null, "GET", null, null);
    }

    /**
     * Every request method ends here. The steps run in a fixed order: wrap the receiver, notify
     * the listener, send an error and stop if a_2.w returns false, then try the disk caches when
     * shouldCache is set, clear stale entries, pick the queue and encode params. Last, the Request
     * is registered and queued. It returns false only on the a_2.w path; a cache hit or a queued
     * request returns true, and the answer reaches the receiver through ResponseDelivery.
     */
    @Override
    public final boolean sendRequest(ResponseReceiver response, RequestParams mParam,
                               boolean shouldCache, String tag, String urlString,
                               Map params, HashMap headers, String methodName,
                               List list, PasswordRequestListener passwordRequestListener) {

        // requestUrl differs from urlString only when a GET carries params, which are then
        // appended to it.
        String requestUrl = urlString;
        CallbackAdapter listener = new CallbackAdapter(response, 5);
        HashMap defaultHeaders = new HashMap();

        if (headers != null) {
            defaultHeaders.putAll(headers);
        }

        // Carries cache_user_id and the caller's headers into the Request; caller headers are
        // copied in afterwards, so a header named cache_user_id would replace the user id.
        HashMap cacheReferenceMap = new HashMap();
        cacheReferenceMap.put("cache_user_id", userInformation.getUserId());

        if (headers != null) {
            cacheReferenceMap.putAll(headers);
        }

        // The listener is told the request has started before the a_2.w check, so it is notified
        // even when the request ends as an error at once.
        if (passwordRequestListener != null) {
            passwordRequestListener.onRequestStarted();
        }

        // ObjectHolder ties this repository, the wrapped receiver, the list and the listener
        // together, and ResponseDelivery delivers both cached answers and errors through it.
        ObjectHolder alerter = new ObjectHolder(this, listener, list, passwordRequestListener);

        RequestManager client = requestManager;
        ResponseDelivery responseListener = new ResponseDelivery(client, mParam, tag, alerter);

        JSONObject jsonBody = null;
        // When a_2.w returns false, nothing is queued: an error JSON built from the no-connection
        // string, with type NoConnectionError, is delivered and the method returns false.
        if (!com.hybris.mobile.lib.http.utils.a_2.w(client.context)) {
            String json = client.errorJsonBuilder.buildErrorResponse(client.context.getString(R.string.error_no_connection), "NoConnectionError");
            responseListener.deliverError(new RawResponse(json, false, null));
            return false;
        }

        // The key joins URL, query string of params and user id, so the same URL with other
        // params, or for another user, never hits the same cache entry.
        String cacheKey = ViewStringHelpers.INSTANCE.concatTriple(urlString, android.support.v4.media.session.AppHelpers.toQueryString(params),
                (String) cacheReferenceMap.get("cache_user_id"));

        // The default queue's disk cache is checked first, and the price queue's only when the
        // default one has no entry for the key; an entry whose data is null leaves the text empty
        // and falls through to a network request.
        if (shouldCache) {
            RequestParams queues = client.queues;
            ScanDao network = (ScanDao) queues.defaultQueue;
            DiskCache networkCache = (DiskCache) network.cache;
            String cachedJson = "";
            if (networkCache != null && networkCache.get(cacheKey) != null) {
                byte[] cachedJsonArray = ((DiskCache) network.cache).get(cacheKey).data;
                if (cachedJsonArray != null) {
                    cachedJson = new String(cachedJsonArray);
                }
            } else {
                ScanDao priceQueue = (ScanDao) queues.priceQueue;
                DiskCache priceCache = (DiskCache) priceQueue.cache;
                if (priceCache != null && priceCache.get(cacheKey) != null) {
                    byte[] cachedJsonArray = ((DiskCache) priceQueue.cache).get(cacheKey).data;
                    if (cachedJsonArray != null) {
                        cachedJson = new String(cachedJsonArray);
                    }
                } else {
                    cachedJson = null;
                }
            }

            // A non-empty cached answer is delivered at once and true is returned without queuing
            // anything, so no fresh request is made in this call.
            if (StringUtils.isNotEmpty(cachedJson)) {
                responseListener.deliverResponse(new RawResponse(cachedJson, false, null));
                return true;
            }
        }


        // Reaching here with caching on means no usable cached text was found, so any entry under
        // this key, including one with null data, is removed from both disk caches before the new
        // request is queued.
        if (shouldCache) {
            RequestParams queues = client.queues;
            ScanDao network = (ScanDao) queues.defaultQueue;
            DiskCache networkCache = (DiskCache) network.cache;
            if (networkCache != null && networkCache.get(cacheKey) != null) {
                ((DiskCache) network.cache).remove(cacheKey);
            }

            ScanDao priceQueue = (ScanDao) queues.priceQueue;
            DiskCache priceCache = (DiskCache) priceQueue.cache;
            if (priceCache != null && priceCache.get(cacheKey) != null) {
                ((DiskCache) priceQueue.cache).remove(cacheKey);
            }
        }

        RequestParams rq = client.queues;
        int methodId = 0;

        // Maps the method name to the id the Request takes: GET 0, POST 1, PUT 2, DELETE 3, HEAD
        // 4, PATCH 7; any other name, including null, keeps 0 and is sent like a GET.
        if (StringUtils.equals(methodName, "GET")) {
            methodId = 0;
        } else if (StringUtils.equals(methodName, "HEAD")) {
            methodId = 4;
        } else if (StringUtils.equals(methodName, "POST")) {
            methodId = 1;
        } else if (StringUtils.equals(methodName, "PUT")) {
            methodId = 2;
        } else if (StringUtils.equals(methodName, "PATCH")) {
            methodId = 7;
        } else if (StringUtils.equals(methodName, "DELETE")) {
            methodId = 3;
        }

        ScanDao currentQueue;
        // Only tags that start with this prefix, such as "REQUEST_ID_PRODUCT_PRICE_WITH_CODE_A1",
        // use the price queue; a null or other tag uses the default queue.
        if (StringUtils.isNotEmpty(tag) && tag.startsWith("REQUEST_ID_PRODUCT_PRICE_WITH_CODE_")) {
            currentQueue = (ScanDao) rq.priceQueue;
        } else {
            currentQueue = (ScanDao) rq.defaultQueue;
        }

        // For a GET the params become the query string, joined with "&" when the URL already has
        // "?", so "<url>?q=1" plus params gives "<url>?q=1&<params>". For every other method they
        // become the JSON body.
        if (params != null) {
            if (methodId == 0) {
                if (urlString.contains("?")) {
                    requestUrl = ViewStringHelpers.INSTANCE.newBuilderPair(urlString, "&").append(android.support.v4.media.session.AppHelpers.toQueryString(params)).toString();
                } else {
                    requestUrl = ViewStringHelpers.INSTANCE.newBuilderPair(urlString, "?").append(android.support.v4.media.session.AppHelpers.toQueryString(params)).toString();
                }
            } else {
                jsonBody = new JSONObject(params);
            }
        }

        // Both callback wrappers are built around the same ResponseDelivery, so a network answer
        // reaches the receiver by the same path as a cached one.
        final Request outDateRequest = new Request(rq, methodId, requestUrl, jsonBody, new CcpaConfig(responseListener), new VariantHolder(responseListener, 3), params, cacheReferenceMap);

        outDateRequest.shouldCache = shouldCache;
        if (tag != null) {
            outDateRequest.tag = tag;
        }
        outDateRequest.retryPolicy = new RetryPolicy(10000 * 3, 0);
        // The request is registered with its queue before it is put on a processing queue: it is
        // added to currentRequests under a lock on that set and numbered from the queue's atomic
        // counter, so each request gets a higher number than the one before it on that queue.
        outDateRequest.finishedQueue = currentQueue;
        synchronized ((HashSet) currentQueue.currentRequests) {
            ((HashSet) currentQueue.currentRequests).add(outDateRequest);
        }
        outDateRequest.sequence = ((AtomicInteger) currentQueue.sequenceGenerator).incrementAndGet();
        outDateRequest.addMarker("add-to-queue");
        currentQueue.notifyRequestAdded();
        // Requests that may be cached go to the queue's cacheQueue, all others go straight to its
        // networkQueue.
        if (!outDateRequest.shouldCache) {
            ((PriorityBlockingQueue) currentQueue.networkQueue).add(outDateRequest);

        } else {
            ((PriorityBlockingQueue) currentQueue.cacheQueue).add(outDateRequest);
        }
        // true here means queued, not answered; the result comes later through the receiver.
        return true;
    }

    /**
     * The department parameter hides the field of the same name, so the URL carries the department
     * passed in, not the selected one.
     */
    public final boolean getCostCenterManagement(ResponseReceiver receiver, boolean shouldCache, PasswordRequestListener passwordRequestListener, Department department) {
        String url = UrlBuilder.buildUrlWithResource(context, localeSettings, R.string.path_cost_centers, new Object[0]);
        url = UrlBuilder.appendDepartmentUid(url, department);
        return sendRequest(receiver, new RequestParams(15, CostCenterManagement.class, ErrorList.class), shouldCache, null, url, null, null, "GET", null, passwordRequestListener);
    }

    /**
     * An empty code returns without calling the receiver. A cached option is answered at once;
     * otherwise the answer is fetched and stored in variantOptionCache under the code.
     */
    public final void getVariantOption(BaseResponseReceiver receiver, String code, boolean shouldCache) {
        if (StringUtils.isEmpty(code)) {
            return;
        }

        if (variantOptionCache.has(code)) {
            VariantOption cachedVariantOption = (VariantOption) variantOptionCache.get(code);
            receiver.onResponse(ApiResult.success(cachedVariantOption, false));
            return;
        }

        String url = MessageFormat.format(context.getString(R.string.path_article_variant_option), code);
        url = UrlBuilder.appendDepartmentUid(UrlBuilder.buildUrlWithFormat(context, localeSettings, url), department);

        sendRequest(new DelegatingResponseReceiver(code, receiver, variantOptionCache), new RequestParams(15, VariantOption.class, ErrorList.class), shouldCache, null, url, null, null, "GET", null, null);
    }

    /**
     * Throws when catalog id, catalog version or category id is empty; the key account UID is not
     * checked and fills the fourth placeholder as it is.
     */
    public final void getCategoryHierarchy(ResponseReceiver receiver, String tag, QueryCatalog qCatalog, boolean shouldCache, PasswordRequestListener passwordRequestListener) {
        if (StringUtils.isEmpty(qCatalog.getCatalogId()) || StringUtils.isEmpty(qCatalog.getCatalogVersionId()) || StringUtils.isEmpty(qCatalog.getCatalogCategoryId())) {
            throw new IllegalArgumentException("The catalog id and/or catalog version and/or category id parameter(s) is/are missing from the query");
        }

        String query = MessageFormat.format(context.getString(R.string.path_category_hierarchy), qCatalog.getCatalogId(), qCatalog.getCatalogVersionId(), qCatalog.getCatalogCategoryId(), qCatalog.getKeyAccountUID());

        sendRequest(receiver,
                new RequestParams(15, CategoryHierarchy.class, ErrorList.class),
                shouldCache, tag, UrlBuilder.appendDepartmentUid(UrlBuilder.buildUrlWithFormat(context, localeSettings, query, new Object[0]), department),
                null, null, "GET", null, passwordRequestListener);
    }

    /**
     * Builds a product search and always asks for caching. The caller's QueryProducts is changed:
     * its query is either cleared or replaced by the joined search string before the object is
     * turned into params. getQuery must not return null, because startsWith is called on it first.
     */
    public final void searchProducts(BaseResponseReceiver receiver, String tag, QueryProducts products, PasswordRequestListener passwordRequestListener) {

        // An empty category code falls back to the main category from the locale settings.
        String categoryCode = StringUtils.isEmpty(products.getCategoryCode()) ? localeSettings.id_category_main : products.getCategoryCode();

        String configUrl = UrlBuilder.appendDepartmentUid(UrlBuilder.buildUrlWithFormat(context, localeSettings,
                context.getString(R.string.path_product_search), categoryCode), department);

        // A query that already starts with "query=" is appended raw after "?" and then cleared, so
        // the params map does not send it a second time.
        if (products.getQuery().startsWith("query=")) {
            configUrl = ViewStringHelpers.INSTANCE.newBuilderPair(configUrl, "?").append(products.getQuery()).toString();
            products.setQuery(null);

        } else {
            // Otherwise text, sort and facets are joined with ":", for example text "drill", sort
            // "name" and facet brand = "B" give "drill:name:brand:B".
            StringBuilder query = new StringBuilder();

            if (StringUtils.isNotEmpty(products.getQuery())) {
                query.append(products.getQuery());
            }

            if (StringUtils.isNotEmpty(products.getSort())) {
                query.append(":").append(products.getSort());
            }

            if (products.getQueryFacets() != null) {
                for (QueryProducts.QueryFacet f : products.getQueryFacets()) {
                    query.append(":").append(f.getName()).append(":").append(f.getValue());
                }
            }

            products.setQuery(query.toString());
        }

        // Because the method is GET, the params map, holding the joined query, is appended to the
        // URL as a query string.
        sendRequest(receiver, new RequestParams(15, ProductSearchPage.class, ErrorList.class),
                true, tag, configUrl, MapUtils.convertToMap(products), null, "GET", null, passwordRequestListener);
    }

    /**
     * Suggestions are always cached and tagged REQUEST_SUGGESTIONS; the MultiHandler is passed as
     * the request listener, so its onRequestStarted runs for each call.
     */
    public final void getSuggestions(ResponseReceiver receiver, QueryProductSuggestions suggestions, MultiHandler callbacks) {

        String urlFormat = context.getString(R.string.path_product_suggestions);
        String configUrl = UrlBuilder.buildUrlWithFormat(context, localeSettings, urlFormat, new Object[0]);

        sendRequest(receiver, new RequestParams(15, SuggestionList.class, ErrorList.class), true,
                "REQUEST_SUGGESTIONS", configUrl, MapUtils.convertToMap(suggestions), null, "GET", null,
                callbacks);
    }

    /**
     * ResponseHandler receives the parsed User and passes it on to receiver and apiCallback; the
     * URL holds the resolved user id, and the answer is never cached.
     */
    public final void getUser(ResponseReceiver receiver, CallbackReceiver apiCallback, PasswordRequestListener passwordRequestListener) {
        ResponseHandler handler = new ResponseHandler(this, receiver, apiCallback, passwordRequestListener, 1);
        sendRequest(handler, new RequestParams(15, User.class, ErrorList.class), false, null,
                UrlBuilder.buildUrlWithResource(context, localeSettings, R.string.path_user, new Object[]{resolveUserId(null)}),
                null, null, "GET", null, passwordRequestListener);
    }

    /**
     * The product search of queryProducts' text in its catalog selection: the answer is a
     * ProductSearchPage, as from searchProducts.
     */
    public final void queryProducts(BaseResponseReceiver receiver, String tag, QueryProducts query, PasswordRequestListener passwordRequestListener) {
        searchProducts(receiver, tag, query, passwordRequestListener);
    }

    /**
     * The product of a scanned EAN (the product path takes a code, article number or EAN); the
     * answer is the Product.
     */
    public final void fetchProductByEan(ResponseReceiver receiver, String ean, PasswordRequestListener passwordRequestListener) {
        // The tag "REQUEST_PRODUCT_EAN_" plus the EAN does not have the price prefix, so the
        // request uses the default queue and is never cached.
        String url = MessageFormat.format(context.getString(R.string.path_product), ean);
        url = UrlBuilder.appendDepartmentUid(UrlBuilder.buildUrlWithFormat(context, localeSettings, url), department);
        sendRequest(receiver, new RequestParams(15, eu.galdarex.bgrouplibrary.data.product.Product.class, ErrorList.class),
                false, "REQUEST_PRODUCT_EAN_" + ean, url, null, null, "GET", null, passwordRequestListener);
    }

    /** Loads the current user again, as getUser does, and runs onLoaded once it is saved. */
    public final void loadCurrentUser(kotlin.jvm.functions.Function0 onLoaded, CallbackReceiver apiCallback, PasswordRequestListener passwordRequestListener) {
        // onLoaded runs only when getUser's answer succeeds; an error does nothing here, so a
        // failed load never calls it.
        getUser(new ResponseReceiver() {
            @Override
            public void onResponse(ApiResult result) {
                onLoaded.invoke();
            }

            @Override
            public void onError(ApiResult result) {
            }
        }, apiCallback, passwordRequestListener);
    }

    /**
     * The references of an article with the articles it replaces: the successors offered for a
     * service article.
     */
    public final void loadSuccessorReplacements(String articleNumber, ResponseReceiver receiver) {
        // As a GET param, retrieveReplacedArticles=true is appended to the URL, and the map cannot
        // be changed after it is handed over.
        Map<String, String> params = new HashMap<>(1);
        params.put("retrieveReplacedArticles", "true");
        String path = MessageFormat.format(context.getString(eu.galdarex.bgrouplibrary.R.string.apiProductReference), articleNumber);
        sendRequest(receiver, new RequestParams(15, ReferenceDataList.class, ErrorList.class), false, null,
                UrlBuilder.appendDepartmentUid(UrlBuilder.buildUrlWithFormat(context, localeSettings, path, new Object[0]), department),
                Collections.unmodifiableMap(params), null, "GET", null, null);
    }

    /**
     * Throws on an empty article code; the flyout URL gets no department id and is cached only
     * when useCache is set.
     */
    public final void getArticleRowFlyout(BaseResponseReceiver receiver, String articleCode, boolean useCache) {

        if (StringUtils.isEmpty(articleCode)) {
            throw new IllegalArgumentException("The article id parameter is missing from the query");
        }

        String requestPath = MessageFormat.format(context.getString(R.string.path_article_row_flyout), articleCode);

        sendRequest(receiver,
                new RequestParams(15, ArticleRowFlyoutData.class, ErrorList.class),
                useCache, null, UrlBuilder.buildUrlWithFormat(context, localeSettings, requestPath, new Object[0]),
                null, null, "GET", null, null);
    }

    /**
     * A null or empty control token returns with nothing sent. Otherwise the URL-encoded token is
     * appended to the resource URL, so "a b" becomes "a+b". It then POSTs with no body, uses
     * requestId as the tag and sends the answer to a new EmptyResponseReceiver.
     */
    public final void sendControlRequest(int urlResourceKey, String controlToken, String requestId, String customToken) {
        String urlString;
        if (StringUtils.isEmpty(controlToken)) {
            return;
        } else {
            urlString = UrlBuilder.buildUrlWithResource(context, localeSettings, urlResourceKey, new Object[0]) + URLEncoder.encode(controlToken);

            EmptyResponseReceiver responseReceiver = new EmptyResponseReceiver();
            RequestParams params = new RequestParams(15,
                    EmptyResponse.class, ErrorList.class);

            HashMap customHeaders = new HashMap();

            // The custom token header is added only when a value is given, and sendRequest copies
            // it into the Request's headers.
            if (customToken != null) {
                customHeaders.put("CONTROL-CUSTOM-TOKEN", customToken);
            }

            sendRequest(responseReceiver, params, false, requestId,
                    urlString, null, customHeaders, "POST",
                    null, null);
        }
    }

    /**
     * A null result is ignored. Otherwise result.error must be an ErrorList, and only when it
     * holds errors is the first message broadcast as an error dialog for the cart call and the
     * receiver's onErrorList called.
     */
    public final void broadcastCartError(ApiResult result, BaseResponseReceiver receiver) {
        if (result != null) {
            ErrorList errorList = (ErrorList) result.error;
            if (!errorList.getErrors().isEmpty()) {
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("BROADCAST_ERROR_DIALOG");
                broadcastIntent.putExtra("BROADCAST_ERROR",
                        errorList.getErrors().get(0).getMessage());
                broadcastIntent.putExtra("BROADCAST_CALL", "GET_CART_CALL");
                LocalBroadcaster.getInstance(context)
                        .sendBroadcast(broadcastIntent);

                if (receiver != null) {
                    receiver.onErrorList(result);
                }
            }
        }
    }

    /**
     * An empty code returns without a request; the full product is fetched with GET and never
     * cached.
     */
    public final void fetchProduct(CallbackReceiver apiCallback, String code) {
        if (StringUtils.isEmpty(code)) {
            return;
        }

        String url = MessageFormat.format(context.getString(R.string.path_product_full), code);
        url = UrlBuilder.appendDepartmentUid(UrlBuilder.buildUrlWithFormat(context, localeSettings, url), department);
        sendRequest(apiCallback, new RequestParams(15, eu.galdarex.bgrouplibrary.data.product.Product.class, ErrorList.class),
                false, null, url, null, null, "GET",
                null, null);
    }

    /**
     * The entry's material id and quantity go into the URL as a query string built here, not as a
     * body, because sendRequest receives no params for this PUT.
     */
    public final void changeBookmarkEntry(ResponseReceiver apiCallback, String bookmarkListId, QueryChangeBookmarkEntry entry) {
        String url = UrlBuilder.buildUrlWithResource(
                context, localeSettings, R.string.path_bookmark_entry, new Object[]{resolveUserId(null), bookmarkListId, entry.getEntryId()});

        HashMap params = new HashMap();
        params.put("materialId", entry.getMaterialId());
        params.put("quantity", entry.getQuantity());
        url += UrlBuilder.buildQueryString(params);

        sendRequest(apiCallback, new RequestParams(15, RemoteBookmarkEntry.class, ErrorList.class),
                false, null, url, null, null, "PUT", null, null);
    }

    /**
     * A null list id leaves an empty segment and so a double slash in the path.
     */
    public final void addAllToBookmarks(ResponseReceiver receiver, String bookmarkListId, AddAllQuery addAllQuery) {
        String addAllPath = UrlBuilder.buildUrlWithResource(context, localeSettings, R.string.path_bookmark_add_all, new Object[]{resolveUserId(null), bookmarkListId != null ? bookmarkListId : ""});

        if (bookmarkListId == null) {
            // The double slash is collapsed to one, as in "a//b" to "a/b", while the look-behind
            // keeps the "//" that follows a scheme's ":".
            addAllPath = addAllPath.replaceAll("(?<!:)//", "/");
        }

        // Being a POST, the codes with quantities and the list name are sent as a JSON body.
        sendRequest(receiver, new RequestParams(15, RemoteBookmarkList.class, ErrorList.class),
                false, null, UrlBuilder.appendDepartmentUid(addAllPath, department),
                MapUtils.mapOf("codesAndQuantities", addAllQuery.getCodesAndQuantities(), "name", addAllQuery.getName()), null, "POST", null, null);
    }

    /**
     * Sends the entry as a POST body to the cart entries of the resolved user and cart, with
     * CartModelCallback handling the CartModification answer.
     */
    public final void addEntryToCart(ResponseReceiver receiver, QueryCartAddEntry entry, PasswordRequestListener passwordRequestListener) {
        CartModelCallback cartModelCallback = new CartModelCallback(receiver);
        RequestParams requestParams = new RequestParams(15, CartModification.class, ErrorList.class);
        String url = UrlBuilder.appendDepartmentUid(UrlBuilder.buildUrlWithResource(context, localeSettings, R.string.path_cart_entries, new Object[]{resolveUserId(null), resolveCartId(null)}), department);

        Map data = MapUtils.convertToMap(entry);

        // code is removed so that the entry is sent as exactly one of product or article.
        data.remove("code");


        // With no article code the product code is sent as product, so code "P1" and an empty
        // article code give product=P1; otherwise only article is sent.
        if (StringUtils.isEmpty(entry.getArticleCode())) {
            data.put("product", entry.getCode());
        } else {
            data.put("article", entry.getArticleCode());
        }

        // Quantity is sent as a string while the scanner-origin flag stays a boolean in the JSON
        // body, and origin is added only when non-empty.
        data.put("quantity", String.valueOf(entry.getQuantity()));
        data.put("isAppScannerEntryOrigin", entry.isAppScannerEntryOrigin());

        String origin = entry.getOrigin();
        if (StringUtils.isNotEmpty(origin)) {
            data.put("origin", origin);
        }

        sendRequest(cartModelCallback, requestParams, false, null, url, data, null, "POST", null, passwordRequestListener);
    }


    /**
     * Handles two login types. A QueryLogin is sent to the base URL with the password grant, and a
     * QueryCCLogin is sent to the employee login path with its own fields. Any other IQueryLogin
     * returns without a request. Both answers are parsed as UserInformation with ServerError as
     * the error type and handed to LoginTask through ObjectHolder.
     */
    public final void login(Context context, FragmentErrorReceiver iErrorReceiver, kotlin.jvm.functions.Function1<com.hybris.mobile.lib.http.error.Error, kotlin.Unit> loginCallback, IQueryLogin iQueryLogin, PasswordRequestListener passwordRequestListener) {
        LoginTask loginResponseHandler = new LoginTask(this, iQueryLogin, iErrorReceiver, context, loginCallback, passwordRequestListener);

        boolean isQueryLogin = iQueryLogin instanceof QueryLogin;
        HashMap queryParams;

        if (isQueryLogin) {
            QueryLogin query = (QueryLogin) iQueryLogin;
            QueryLogin queryLogin = new QueryLogin();
            queryLogin.setPassword(query.getPassword());
            // The username is sent as a JSON object holding the login fields
            String username = "\"email\": " + JSONObject.quote(query.getUsername());

            if (!TextUtils.isEmpty(query.getCustomerId())) {
                username = new StringBuilder(username).append(", \"customerId\": " + JSONObject.quote(query.getCustomerId())).toString();
            }

            queryLogin.setUsername("{" + (!TextUtils.isEmpty(query.getMfaAuthenticationCode())
                    ? new StringBuilder(username).append(", \"mfaAuthenticationCode\": " + JSONObject.quote(query.getMfaAuthenticationCode())).toString()
                    : username) + "}");
            // The copy carries only the password and the built username, and buildLoginParams
            // turns it into params with the grant name password.
            queryParams = buildLoginParams(queryLogin, "password");

        } else {
            if (!(iQueryLogin instanceof QueryCCLogin)) {
                return;
            }
            QueryCCLogin query = (QueryCCLogin) iQueryLogin;
            queryParams = new HashMap<>();
            queryParams.put("email", query.getEmail());
            queryParams.put("employeeId", query.getEmployeeId());
            queryParams.put("employeePassword", query.getEmployeePassword());
            queryParams.put("customerId", query.getCustomerId());
            queryParams.put("clientId", "YOUR_CLIENT_ID");
            queryParams.put("client_secret", "YOUR_CLIENT_SECRET");
            queryParams.put("grant_type", "password");
        }

        ObjectHolder loginReceiver = new ObjectHolder(this, iQueryLogin, loginResponseHandler);
        String url = isQueryLogin
                ? UrlBuilder.buildBaseUrl(this.context, localeSettings)
                : UrlBuilder.buildUrlWithResource(this.context, localeSettings, R.string.path_employee_login);

        sendRequest(loginReceiver,
                new RequestParams(15, UserInformation.class, ServerError.class), false, null,
                url, queryParams, null, "POST", null, passwordRequestListener);
    }

    /**
     * Logs out in a set order. It sends the push token unregister call while the access token is
     * still known, then resets the user and stored tokens and clears the department and
     * preferences. It cancels the pending requests and fetches the cart. Last it queues the logout
     * POST with the access token read before the reset. It throws IllegalArgumentException when
     * locale settings or their base URL are missing.
     */
    public final boolean logout(ResponseReceiver receiver) {
        Context context = this.context;

        if (localeSettings == null || StringUtils.isEmpty(localeSettings.getBaseUrl())) {
            throw new IllegalArgumentException();
        }

        // prepare request params
        StringBuilder urlBuilder = new StringBuilder().append(localeSettings.getBaseUrl());
        String logoutPath;
        try {
            logoutPath = context.getResources().getString(R.string.path_logout);
        } catch (Exception e) {
            e.printStackTrace();
            logoutPath = null;
        }
        String url = urlBuilder.append(logoutPath).toString();
        // prepare request body
        HashMap data = new HashMap();
        // The token is read into the body before userInformation.reset, which is why the logout
        // request can still send it.
        data.put("token", userInformation.getSecureAccessToken(context));

        SecurityHelper securityHelper = SecurityHelper.INSTANCE;
        String firebaseTokenGlobal = securityHelper.getStringFromSecureSharedPreferences("FIREBASE_TOKEN_GLOBAL", null);
        userInformation.getSecureAccessToken(context);
        // When no push token was stored, sendControlRequest returns without sending anything.
        sendControlRequest(R.string.path_push_token_unregister, firebaseTokenGlobal, "unregisterFirebaseToken", userInformation.getSecureAccessToken(this.context));

        userInformation.reset();

        securityHelper.deleteSecureSharedPreference("TOKEN_REFRESH");
        securityHelper.deleteSecureSharedPreference("TOKEN_ACCESS");
        securityHelper.deleteSecureSharedPreference("USER_ID");

        DepartmentRepository departmentRepository = DepartmentRepository.getInstance(context);
        departmentRepository.departments = null;
        departmentRepository.setSelectedDepartment(null);
        departmentRepository.storage.storeDepartment(context, null);
        CurrentUser.cached = null;
        // The stored user becomes the anonymous one, as the side menu's logout entry stores it.
        User anonymousUser = new User();
        anonymousUser.setUid(SpecificUser.UserId.ANONYMOUS.getValue());
        AppUtils.saveUser(anonymousUser, false);

        PreferenceStore.preferences.edit().remove("USER_MODE").apply();
        AppUtils.userMode = null;
        // Clearing the default preferences also removes COST_CENTER_MANAGEMENT, which the
        // constructor reads from them.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().apply();

        // Cancel the requests still pending on both queues
        RequestParams queues = this.requestManager.queues;
        ((ScanDao) queues.defaultQueue).cancelAll(new DummyDrm(6));
        ((ScanDao) queues.priceQueue).cancelAll(new PlatformHelper(6));

        SpecificCart sCart = new SpecificCart();
        CallbackReceiver emptyCallback = new CallbackReceiver(3, this, null);
        // The cart is fetched after the reset and after the user is stored as anonymous.
        this.fetchCart(emptyCallback, sCart, null);

        FirebaseAnalytics analytics = FirebaseTracking.firebaseAnalytics;
        if (analytics != null) {
            String analyticsUserId = TrackingIds.toTrackingId(resolveUserId(null));
            analytics.setUserId(analyticsUserId);
        }

        // Being a POST, the data map with the token is sent as a JSON body; the result is
        // sendRequest's, so false means nothing was sent.
        return this.sendRequest(receiver, new RequestParams(15, Object.class, ErrorList.class), false, "logout", url, data, null, "POST", null, null);
    }

    /**
     * An empty code returns without a request; this lookup always asks for caching and its URL
     * gets no department id.
     */
    public final void getProductByCode(BaseResponseReceiver apiCallback, String code, PasswordRequestListener passwordRequestListener) {
        if (StringUtils.isEmpty(code)) {
            return;
        }
        String url = MessageFormat.format(context.getString(R.string.path_product_by_code), code);
        sendRequest(apiCallback, new RequestParams(15, eu.galdarex.bgrouplibrary.data.product.Product.class, ErrorList.class),
                true, null, UrlBuilder.buildUrlWithFormat(context, localeSettings, url), null, null, "GET",
                null, passwordRequestListener);
    }

    /**
     * The bookmark fields go as a JSON body in the POST, with quantity as a string; the answer is
     * parsed as RemoteBookmarkList.
     */
    public final void createBookmark(LiveDataResponseReceiver receiver, CreateBookmarkQuery query) {
        String url = UrlBuilder.appendDepartmentUid(UrlBuilder.buildUrlWithResource(context, localeSettings, R.string.path_bookmarks, new Object[]{resolveUserId(null)}), department);
        HashMap data = new HashMap();
        data.put("name", query.getName());
        data.put("materialId", query.getMaterialId());
        data.put("articleId", query.getArticleId());
        data.put("code", query.getCode());
        data.put("quantity", String.valueOf(query.getQuantity()));
        sendRequest(receiver, new RequestParams(15, RemoteBookmarkList.class, ErrorList.class),
                false, null, url, data, null, "POST", null, null);
    }

    /** The user's own bookmark lists, or with shared the lists other users share with them. */
    public final void getBookmarkList(ResponseReceiver receiver, boolean shared) {
        // The type parameter is added before the department id is appended to the URL.
        String url = UrlBuilder.buildUrlWithResource(context, localeSettings, eu.galdarex.bgrouplibrary.R.string.path_bookmarks, resolveUserId(null))
                + "?type=" + (shared ? "SHARED" : "USER");
        sendRequest(receiver, new RequestParams(15, RemoteBookmarkList.class, ErrorList.class),
                false, null, UrlBuilder.appendDepartmentUid(url, department), null, null, "GET", null, null);
    }

    /** Shares the bookmark list with the other users of the company, or a shared one no more; the answer is the user's lists. */
    public final void shareBookmarkList(ResponseReceiver receiver, String bookmarkListId) {
        changeBookmarkList(receiver, bookmarkListId, "PUT", MapUtils.mapOf("toggleShared", "true"));
    }

    /**
     * Asks for the missing EANs (ean true) or for shelf labels (ean false) of the bookmark list's
     * articles.
     */
    public final void setBookmarkState(String bookmarkListId, boolean ean, ResponseReceiver receiver) {
        changeBookmarkList(receiver, bookmarkListId, "PUT", MapUtils.mapOf(ean ? "eanRequested" : "labelsRequested", "true"));
    }

    /** Deletes the bookmark list; the answer is the user's remaining lists. */
    public final void deleteBookmarkList(ResponseReceiver receiver, String bookmarkListId) {
        changeBookmarkList(receiver, bookmarkListId, "DELETE", null);
    }

    /** Removes the entry from the bookmark list; the answer is the list (RemoteBookmarkEntry). */
    public final void deleteBookmarkEntry(ResponseReceiver receiver, String bookmarkListId, String entryId) {
        String url = UrlBuilder.buildUrlWithResource(context, localeSettings, R.string.path_bookmark_entry, new Object[]{resolveUserId(null), bookmarkListId, entryId});
        sendRequest(receiver, new RequestParams(15, RemoteBookmarkEntry.class, ErrorList.class), false, null, url, null, null, "DELETE", null, null);
    }

    /** Removes the articles (comma-separated material ids) from the bookmark list. */
    public final void deleteBookmarkEntries(ResponseReceiver receiver, String bookmarkListId, String materialIds) {
        // Since the method is DELETE and not GET, the material ids are sent as a JSON body, not in
        // the URL.
        String url = UrlBuilder.buildUrlWithResource(context, localeSettings, eu.galdarex.bgrouplibrary.R.string.path_bookmarks, resolveUserId(null))
                + "/" + bookmarkListId + "/entries";
        sendRequest(receiver, new RequestParams(15, RemoteBookmarkList.class, ErrorList.class),
                false, null, UrlBuilder.appendDepartmentUid(url, department), MapUtils.mapOf("materialIds", materialIds), null, "DELETE", null, null);
    }

    /** The stock of the material for the quantity, in the shop and at the user's point of service. */
    public final void callProductStockService(ResponseReceiver receiver, String materialId, String quantity) {
        // The material id fills the path placeholder and, because the method is GET, the quantity
        // goes into the query string; no department id is appended.
        String url = UrlBuilder.buildUrlWithFormat(context, localeSettings, "/materials/{0}/stockAndStockAtPointOfService", materialId);
        sendRequest(receiver, new RequestParams(15, eu.galdarex.bgrouplibrary.data.product.MaterialStock.class, ErrorList.class),
                false, null, url, MapUtils.mapOf("quantity", quantity), null, "GET", null, null);
    }

    /**
     * Shared by share, state and delete: the URL is the bookmarks path plus "/" and the list id,
     * the params of a PUT become a JSON body, and a DELETE with null params sends no body.
     */
    private void changeBookmarkList(ResponseReceiver receiver, String bookmarkListId, String method, Map params) {
        String url = UrlBuilder.buildUrlWithResource(context, localeSettings, eu.galdarex.bgrouplibrary.R.string.path_bookmarks, resolveUserId(null))
                + "/" + bookmarkListId;
        sendRequest(receiver, new RequestParams(15, RemoteBookmarkList.class, ErrorList.class),
                false, null, UrlBuilder.appendDepartmentUid(url, department), params, null, method, null, null);
    }

    /**
     * A non-null id is written into every entry of the caller's list before it is serialized. The
     * list goes as a JSON string under the key application/json, which sendRequest turns into a
     * JSON body since the method is PUT. The isReleaseOfCart header travels with the Request's
     * headers.
     */
    public final void releaseCart(CartEntryCallbackController cartEntryCallbackController, OrderEntryList orderEntryList, String id, PasswordRequestListener passwordRequestListener) {
        if (id != null) {
            for (OrderEntry orderEntry : orderEntryList.getOrderEntries()) {
                orderEntry.setId(id);
            }
        }

        RequestParams requestParams = new RequestParams(15, CartModificationList.class, ErrorList.class);
        String url = UrlBuilder.buildUrlWithResource(context, localeSettings, R.string.path_cart_entries_release, new Object[]{resolveUserId(null), resolveCartId(null)});
        String customUrl = UrlBuilder.appendDepartmentUid(url, department);
        HashMap customHeaders = new HashMap();
        customHeaders.put("isReleaseOfCart", String.valueOf(true));
        androidx.collection.ArrayMap body = MapUtils.singletonMap("application/json", new Gson().toJson(orderEntryList));
        CategoryResponseReceiver categoryResponseReceiver = new CategoryResponseReceiver(this, cartEntryCallbackController, orderEntryList, passwordRequestListener);
        sendRequest(categoryResponseReceiver, requestParams, false, null, customUrl, body, customHeaders, "PUT", null, passwordRequestListener);
    }


    /**
     * Builds the same one-key body shape as releaseCart: the JSON of a product with str as its
     * first field and the other fields empty.
     */
    public static androidx.collection.ArrayMap createProductRequestBody(String str) {
        return MapUtils.singletonMap("application/json", new Gson().toJson(new Product(str, "", "", "",
                "", new ArrayList<>(), new ArrayList<>())));
    }

    /**
     * Clears all six memory caches and the documents folder under the app cache directory, and
     * drops the DOCUMENT_CACHE preference; the queues' disk caches are left untouched.
     */
    public final void clearCaches() {
        productByCodeCache.clear();
        articleCache.clear();
        categoryCache.clear();
        variantOptionCache.clear();
        productCache.clear();
        addressCache.clear();

        Context context = this.context;
        SharedPreferences preferences = PreferenceStore.preferences;
        try {
            // deleteDirectory throws IOException when deleting fails; the exception is ignored so
            // the preference below is still removed.
            FileUtils.deleteDirectory(new File(context.getCacheDir(), "documents"));
        } catch (IOException e) {
            // the document cache folder may already be gone
        }
        PreferenceStore.preferences.edit().remove("DOCUMENT_CACHE").apply();
    }

    public static void initFirebaseMessaging() {
        try {
            // The token is fetched asynchronously and handled by RequestCounter when the task
            // completes; any exception while asking is swallowed, so a failure only means no token
            // arrives.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new RequestCounter(7));
        } catch (Exception e) {
        }
    }

    /**
     * The session's access token. The argument is not read; callers pass null.
     */
    /** The user id of the request paths, as resolveUserId gives it, under the name the callers use. */
    public final String getUserId(eu.galdarex.bgrouplibrary.data.query.SpecificUser specificUser) {
        return resolveUserId(specificUser);
    }

    /** The cart id of the request paths, as resolveCartId gives it, under the name the callers use. */
    public final String getCartId(eu.galdarex.bgrouplibrary.data.query.SpecificCart specificCart) {
        return resolveCartId(specificCart);
    }

    /** The locale settings (base URL, locale code) under the name the screens read them by. */
    public final LocaleSettings getTenantConfig() {
        return localeSettings;
    }

    /** The selected department, which the request URLs carry. */
    public final Department getLocale() {
        return department;
    }

    /**
     * The argument is not read; the token comes from userInformation through the context.
     */
    public final String getAccessToken(Object user) {
        return userInformation.getSecureAccessToken(context);
    }

    public final String buildUrl(String str) {
        // Plain concatenation with no separator added, so base "B" and "/x" give "B/x", and a null
        // base gives text starting with "null".
        return localeSettings.getBaseUrl() + str;
    }

}
