/*
 * Loads a product in stages: start requests the base product through a ProductReceiver, and
 * fetchNextPart sends one request for each queued FetchPart, whose receivers store a FetchResult
 * in a shared ProductResponse. pendingParts holds parts not yet sent and inFlightParts those still
 * unanswered; afterResponse delivers the ProductResponse to the owner's ResponseReceiver once both
 * are empty, unless a required part failed. A loader is configured through Builder, started once,
 * and reports progress to its PasswordRequestListener through onRequestStarted, onRequestFinished
 * and a delayed onRequestCompleted.
 */
package eu.galdarex.bgrouplibrary.tools;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import app.common.MainApplication;
import app.core2.DelegatingResponseReceiver;
import app.core2.ServiceRepository;
import com.hybris.mobile.lib.http.error.ErrorList;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.product.ArticleFilter;
import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.data.product.ProductDocuments;
import eu.galdarex.bgrouplibrary.data.product.data.ProductDetailsData;
import eu.galdarex.bgrouplibrary.data.product.data.ProductReferenceList;
import eu.galdarex.bgrouplibrary.data.product.data.enums.ProductType;
import eu.galdarex.bgrouplibrary.data.query.QueryProduct;
import eu.galdarex.bgrouplibrary.data.response.ResponseReceiver;
import eu.galdarex.utils.InMemoryCache;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import app.request.PasswordRequestListener;
import api.ApiResult;
import text.StringUtils;
import urls.UrlBuilder;

public final class ProductLoader {
    /**
     * Shared by all loaders and incremented per start, giving request ids product-request-0,
     * product-request-1 and so on within the process.
     */
    public static int requestCounter;
    public final ServiceRepository api;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * the loader; that thread needs one.
     */
    public final Handler handler;
    public String catalogSelection;
    public boolean cacheEnabled;
    /**
     * Parts still to be requested, in the order given to Builder.fetch; fetchNextPart drains it
     * from the head.
     */
    public final LinkedList pendingParts;
    /**
     * Parts whose request was sent and has not yet answered; cleared when a required part fails.
     */
    public final HashSet inFlightParts;
    public ResponseReceiver responseReceiver;
    public PasswordRequestListener dataSource;
    public boolean started;
    /**
     * Set when a required part fails; afterResponse then skips delivering the response.
     */
    public boolean loadFailed;
    /**
     * Guards afterResponse so the finish step runs at most once per loader.
     */
    public boolean finished;
    public String productCode;
    public final ResponseReceiver partReceiver;

    public ProductLoader() {
        this.handler = new Handler();
        this.started = false;
        this.cacheEnabled = true;
        this.pendingParts = new LinkedList();
        this.inFlightParts = new HashSet();
        this.partReceiver = new ProductReceiver(this);
        this.api = MainApplication.restClient;
    }

    public final void start(final ResponseReceiver receiver, final PasswordRequestListener dataSource) {
        // A second start throws even after the first load has finished, so each load needs a new
        // loader.
        if (this.started) {
            throw new IllegalArgumentException("Productloader can only be started once!");
        } else {
            this.started = true;
            this.responseReceiver = receiver;
            this.dataSource = dataSource;
            final QueryProduct query = new QueryProduct();
            query.setCode(this.productCode);
            query.setCatalogSelection(this.catalogSelection);
            // onRequestStarted precedes the request; onRequestFinished and onRequestCompleted are
            // raised from afterResponse.
            this.dataSource.onRequestStarted();

            final Locale locale = Locale.ENGLISH;
            String requestId = "product-request-" + requestCounter++;
            // The base product goes to partReceiver under a fresh request id, with cacheEnabled
            // passed on to the client.
            api.getProductByCodeCached(this.partReceiver, requestId, query, this.cacheEnabled, null);
        }
    }

    // Requests the next pending part and continues until no part is left
    public final void fetchNextPart(final ProductResponse response) {
        FetchPart part = (FetchPart) this.pendingParts.poll();
        if (part == null) {
            return;
        }

        part.toString();
        // Cases follow FetchPart declaration order: 0 CONTENT, 1 DETAILS, 2 DOCUMENTS, 4 VARIANTS,
        // 5 FILTER; PRODUCTS has ordinal 3, has no case and reaches the throwing default.
        switch(part.ordinal()) {
            case 1: {
                // Marked in flight before sending, so a synchronous answer can remove it again in
                // afterResponse.
                this.inFlightParts.add(part);
                PartResponseReceiver receiver = new PartResponseReceiver<>(this,
                        response, part);
                String code = response.code;
                boolean cacheEnabled = this.cacheEnabled;
                boolean requested = true;
                if (code == null) {
                    requested = false;
                } else {
                    InMemoryCache cache = api.articleCache;
                    // On a cache hit the receiver is answered at once, inside this call, and no
                    // request is sent; if later parts are still pending, afterResponse does not
                    // finish the load here.
                    if (cache.has(code)) {
                        receiver.onResponse(ApiResult.create((ProductDetailsData) cache.get(code), false));
                    } else {
                        Context context = api.context;
                        // The details path is the path_product_details resource with the code
                        // filled in; the department uid is appended to the built URL.
                        String path = MessageFormat.format(context.getString(R.string.path_product_details), code);
                        Object[] args = new Object[0];
                        String url = UrlBuilder.appendDepartmentUid(UrlBuilder.buildUrlWithFormat(context, api.localeSettings, path, args), api.department);
                        RequestParams parser = new RequestParams(15, ProductDetailsData.class, ErrorList.class);
                        // The part receiver is wrapped together with the code and the article
                        // cache; a false result from sendRequest is handled as not sent.
                        requested = api.sendRequest(new DelegatingResponseReceiver(code, receiver, cache), parser, cacheEnabled, null, url, null, null, "GET", null, null);
                    }
                }
                // A part that was not sent leaves inFlightParts and gets no FetchResult, so
                // getData returns null for it.
                if (!requested) {
                    this.inFlightParts.remove(part);
                    Objects.toString(part);
                }
                break;
            }
            case 2: {
                this.inFlightParts.add(part);
                PartResponseReceiver receiver = new PartResponseReceiver<>(this,
                        response, FetchPart.DOCUMENTS);
                // The base product comes from the already loaded product, so response.product must
                // be set before parts are fetched.
                String baseProduct = response.product.getBaseProduct();
                boolean cacheEnabled = this.cacheEnabled;
                // Documents are looked up by base product. Without one nothing is requested and the
                // part is dropped.
                if (StringUtils.isEmpty(baseProduct)) {
                    this.inFlightParts.remove(part);
                    break;
                }
                Context context = api.context;
                String path = MessageFormat.format(context.getString(R.string.path_product_documents), baseProduct);
                Object[] args = new Object[0];
                String url = UrlBuilder.buildUrlWithFormat(context, api.localeSettings, path, args);
                if (!api.sendRequest(receiver, new RequestParams(15, ProductDocuments.class, ErrorList.class), cacheEnabled, null, url, null, null,
                        "GET", null, null)) {
                    this.inFlightParts.remove(part);
                    Objects.toString(part);
                }
                break;
            }
            case 4: {
                // Variants are fetched by the initial product code through getProduct and handled
                // by ProductVariantsReceiver.
                ProductVariantsReceiver resultHandler = new ProductVariantsReceiver(this, response, FetchPart.VARIANTS);
                this.inFlightParts.add(part);
                if (!api.getProduct(resultHandler, response.code, this.cacheEnabled)) {
                    this.inFlightParts.remove(part);
                    Objects.toString(part);
                }
                break;
            }
            case 0: {
                this.inFlightParts.add(part);
                PartResponseReceiver receiver = new PartResponseReceiver<>(this,
                        response, FetchPart.CONTENT);
                String code = response.code;
                boolean cacheEnabled = this.cacheEnabled;
                // Content is the product's references of type CONSISTS_OF.
                if (!api.getProductReferences(receiver, null, code, "CONSISTS_OF", cacheEnabled, null)) {
                    this.inFlightParts.remove(part);
                    Objects.toString(part);
                }
                break;
            }
            case 5: {
                // FILTER is a required part, so its failure aborts the whole load.
                ArticleFilterReceiver resultHandler = new ArticleFilterReceiver(this, response, FetchPart.FILTER);
                this.inFlightParts.add(part);
                Object[] formatArgs = {response.product.getBaseProduct()};
                boolean cacheEnabled = this.cacheEnabled;
                Context context = api.context;
                String path = MessageFormat.format(context.getString(R.string.path_product_article_filter), formatArgs);
                Object[] args = new Object[0];
                String url = UrlBuilder.buildUrlWithFormat(context, api.localeSettings, path, args);
                if (!api.sendRequest(resultHandler, new RequestParams(15, ArticleFilter.class, ErrorList.class), cacheEnabled, null, url, null, null, "GET",
                        null, null)) {
                    this.inFlightParts.remove(part);
                    Objects.toString(part);
                }
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown Fetch Part");
        }

        // The recursion dispatches every queued part within this one call, one stack frame per
        // part, so all part requests are outstanding together; it stops when poll returns null.
        this.fetchNextPart(response);
    }

    /**
     * Parts of the complete product that are fetched separately. If a required part fails, the whole load fails.
     */
    public enum FetchPart {
        /**
         * Only DETAILS and FILTER are required; declaration order fixes the ordinals fetchNextPart
         * switches on, so reordering constants changes which case runs.
         */
        CONTENT(false),
        DETAILS(true),
        DOCUMENTS(false),
        PRODUCTS(false),
        VARIANTS(false),
        FILTER(true);

        private final boolean required;

        FetchPart(boolean required) {
            this.required = required;
        }

        public boolean isRequired() {
            return required;
        }
    }

    /**
     * Each setter writes straight into the loader it will hand out, so build returns that same
     * instance every time.
     */
    public static class Builder {

        private final ProductLoader mLoader;

        public Builder(Context context) {
            mLoader = new ProductLoader();
        }

        public ProductLoader build() {
            // A product code is the only required setting; null or empty makes build throw.
            if (TextUtils.isEmpty(mLoader.productCode))
                throw new IllegalArgumentException("Product Code needs to be set!");

            return mLoader;
        }

        public Builder cache(boolean enabled) {
            mLoader.cacheEnabled = enabled;
            return this;
        }

        public Builder catalog(String catalogSelection) {
            mLoader.catalogSelection = catalogSelection;
            return this;
        }

        public Builder fetch(FetchPart... parts) {
            // Parts are appended in the given order and duplicates are kept, so calling fetch
            // twice queues parts twice.
            mLoader.pendingParts.addAll(Arrays.asList(parts));
            return this;
        }

        public Builder withProductCode(String productCode) {
            mLoader.productCode = productCode;
            return this;
        }

    }

    /**
     * Outcome of one part: success carries data with a null error list, and failure carries the
     * ErrorList with null data.
     */
    public static class FetchResult<T> {

        private final T data;
        private final ErrorList errorList;
        private final boolean isSuccess;

        public FetchResult(boolean success, T data, ErrorList errorList) {
            isSuccess = success;
            this.data = data;
            this.errorList = errorList;
        }

        public T getData() {
            return data;
        }

        public ErrorList getErrorList() {
            return errorList;
        }

        public boolean isSuccess() {
            return isSuccess;
        }

    }

    /**
     * Created by ProductReceiver and filled in by the part receivers. It reaches the owner only when
     * all parts are done and no required part failed.
     */
    public static class ProductResponse {

        /**
         * A map of potentially loaded product data. Keys are the {@link FetchPart} values.
         */
        Map<FetchPart, FetchResult> data = new HashMap<>();

        /**
         * Product code of the initial product.
         */
        String code;

        /**
         * Initial product data. It may gain additional data later, but its identity is stable.
         */
        Product product;

        /**
         * Initial product type.
         */
        ProductType productType;


        public FetchResult<ProductReferenceList> getContent() {
            return getData(FetchPart.CONTENT);
        }

        /**
         * Returns null for a part that never answered or was never requested.
         */
        public FetchResult getData(FetchPart part) {
            return data.get(part);
        }

        public FetchResult<ProductDetailsData> getDetails() {
            return getData(FetchPart.DETAILS);
        }

        public FetchResult<ProductDocuments> getDocuments() {
            return getData(FetchPart.DOCUMENTS);
        }

        /**
         * Note: Always use this method to get the product, as the initial instance may be updated with values loaded later.
         *
         * @return Product which served as the basis for this response
         */
        public Product getProduct() {
            return product;
        }

        public ProductType getProductType() {
            return productType;
        }

    }

    /**
     * Generic receiver of partial product responses. Each query of a product part will receive an instance of this class to be notified when the response arrives.
     * These requests may fail. If a required part fails, the whole load fails.
     * After each response, the {@link #afterResponse(boolean)} is called.
     *
     * @param <T> Data model of this part
     * @see ArticleFilterReceiver
     * @see ProductReceiver
     * @see ProductVariantsReceiver
     */
    public static class PartResponseReceiver<T> extends ResponseReceiver {

        final ProductLoader loader;

        final FetchPart part;

        final ProductResponse response;


        public PartResponseReceiver(ProductLoader outerClassInstance, ProductResponse response, FetchPart part) {
            super();
            this.loader = outerClassInstance;
            this.response = response;
            this.part = part;
        }

        /**
         * Callback to post-load update of the loader state.
         */
        public void afterResponse(boolean failed) {
            // Runs for each answer, success or failure; removing a part that is absent has no
            // effect.
            loader.inFlightParts.remove(part);

            // the loader is done when all parts of the current batch are fetched and there are no more parts waiting for processing
            if (!loader.finished && loader.inFlightParts.size() == 0 && loader.pendingParts.size() == 0) {
                // Set before notifying, so answers arriving later cannot finish the load again;
                // the completion callback is posted 500 ms later on handler whether or not the
                // load failed.
                loader.finished = true;
                // If a required part failed, no response is delivered,
                // but loading is still reset below.
                if (!loader.loadFailed) {
                    // notify that all parts are loaded
                    loader.dataSource.onRequestFinished();

                    // deliver the complete response
                    loader.responseReceiver.onResponse(ApiResult.of(response, false));
                }

                // reset the loading state after a delay
                loader.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // clear the current loading state

                        loader.dataSource.onRequestCompleted(false);
                    }
                }, 500);
            }
        }


        @Override
        public void onError(ApiResult result) {
            // The failure is stored first, so getData shows it even when the load is aborted.
            response.data.put(part, new FetchResult(false, null, (ErrorList) result.data));

            // A required failure is reported at once and clears inFlightParts, so afterResponse
            // finishes the load as soon as no parts are pending, without delivering a response;
            // answers still arriving later find finished set and only remove their part.
            if (part.isRequired()) {
                loader.responseReceiver.onError(result);
                loader.loadFailed = true;
                loader.inFlightParts.clear();
            }

            afterResponse(true);
        }

        @Override
        public void onErrorList(ApiResult result) {
            response.data.put(part, new FetchResult(false, null, (ErrorList) result.data));

            // Same handling as onError, but the owner is told through onErrorList.
            if (part.isRequired()) {
                loader.responseReceiver.onErrorList(result);
                loader.loadFailed = true;
                loader.inFlightParts.clear();
            }

            afterResponse(true);
            // The base handling runs only after this loader's state has been updated.
            super.onErrorList(result);
        }

        @Override
        public void onResponse(ApiResult response) {
            // Success stores the payload under this part, replacing any earlier result for it.
            this.response.data.put(part, new FetchResult(true, response.data, null));

            afterResponse(false);
        }

    }
}
