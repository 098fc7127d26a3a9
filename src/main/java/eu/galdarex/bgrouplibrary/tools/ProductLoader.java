package eu.galdarex.bgrouplibrary.tools;

import android.content.Context;
import android.os.Handler;

import com.hybris.mobile.lib.http.error.ErrorList;

import app.common.MainApplication;
import app.core2.DelegatingResponseReceiver;
import app.core2.ServiceRepository;

import eu.galdarex.bgrouplibrary.data.product.ArticleFilter;
import eu.galdarex.bgrouplibrary.data.product.ProductDocuments;
import eu.galdarex.bgrouplibrary.data.product.data.ProductDetailsData;
import eu.galdarex.bgrouplibrary.data.query.QueryProduct;
import eu.galdarex.bgrouplibrary.data.response.ResponseReceiver;
import eu.galdarex.utils.InMemoryCache;

import loading.PasswordRequestListener;
import results.ApiResult;
import text.StringUtils;
import urls.UrlHelper;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Objects;

/**
 * Loads a product, then its extra parts. pendingParts holds the parts still to request, and
 * inFlightParts those already sent.
 */
public final class ProductLoader {
    /**
     * Static, so each request from any loader gets the next number. The first request uses 0.
     */
    public static int requestCounter;
    public final ServiceRepository api;
    public final Handler handler;
    public String catalogSelection;
    public boolean cacheEnabled;
    public final LinkedList pendingParts;
    public final HashSet inFlightParts;
    public ResponseReceiver responseReceiver;
    public PasswordRequestListener dataSource;
    public boolean started;
    public String productCode;
    public final ResponseReceiver partReceiver;

    public ProductLoader() {
        // Bound to the looper of the constructing thread, so the loader must be created on a
        // thread that has one.
        this.handler = new Handler();
        this.started = false;
        this.cacheEnabled = true;
        this.pendingParts = new LinkedList();
        this.inFlightParts = new HashSet();
        this.partReceiver = new ProductLoader$5(this);
        this.api = MainApplication.restClient;
    }

    /**
     * Single use: a second call throws. started is set before any request goes out.
     */
    public final void start(final ResponseReceiver receiver, final PasswordRequestListener dataSource) {
        if (this.started) {
            throw new IllegalArgumentException("Productloader can only be started once!");
        } else {
            this.started = true;
            this.responseReceiver = receiver;
            this.dataSource = dataSource;
            final QueryProduct query = new QueryProduct();
            query.setCode(this.productCode);
            query.setCatalogSelection(this.catalogSelection);
            // The listener is told before the product request is sent.
            this.dataSource.onRequestStarted();

            final Locale locale = Locale.ENGLISH;
            String requestId = com.google.android.gms.internal.mlkit_vision_common.a_2.l(requestCounter++, "product-request-");
            api.getProductByCodeCached(this.partReceiver, requestId, query, this.cacheEnabled, null);
        }
    }

    // Requests the next pending part and continues until no part is left
    public final void fetchNextPart(final ProductLoader$ProductResponse response) {
        // An empty queue ends the chain. Each part is polled once and removed.
        ProductLoader$FetchPart part = (ProductLoader$FetchPart) this.pendingParts.poll();
        if (part == null) {
            return;
        }

        part.toString();
        // Dispatches on the part's ordinal. Reordering the enum constants changes which request
        // each part makes.
        switch(part.ordinal()) {
            case 1: {
                // Marked in flight before sending, since a cache hit answers synchronously. It is
                // removed again if nothing was sent.
                this.inFlightParts.add(part);
                ProductLoader$PartResponseReceiver receiver = new ProductLoader$PartResponseReceiver<>(this,
                        response, part, null);
                String code = response.code;
                boolean cacheEnabled = this.cacheEnabled;
                boolean requested = true;
                // Without a product code nothing is requested and the part is dropped.
                if (code == null) {
                    requested = false;
                } else {
                    InMemoryCache cache = api.productCache;
                    // A cache hit answers at once without a network call.
                    if (cache.has(code)) {
                        receiver.onResponse(ApiResult.create((ProductDetailsData) cache.get(code), false));
                    } else {
                        Context context = api.context;
                        String path = MessageFormat.format(context.getString(2132017666), code);
                        Object[] args = new Object[0];
                        String url = UrlHelper.appendParameters(UrlHelper.buildUrl(context, api.baseUrl, path, args), api.urlParameters);
                        ResponseParser parser = new ResponseParser(15, ProductDetailsData.class, ErrorList.class);
                        requested = api.execute(new DelegatingResponseReceiver(code, receiver, cache), parser, cacheEnabled, null, url, null, null, "GET", null, null);
                    }
                }
                if (!requested) {
                    this.inFlightParts.remove(part);
                    Objects.toString(part);
                }
                break;
            }
            case 2: {
                this.inFlightParts.add(part);
                ProductLoader$PartResponseReceiver receiver = new ProductLoader$PartResponseReceiver<>(this,
                        response, ProductLoader$FetchPart.DOCUMENTS, null);
                String baseProduct = response.product.getBaseProduct();
                boolean cacheEnabled = this.cacheEnabled;
                // Documents are looked up by base product. An empty or null one throws.
                if (StringUtils.isEmpty(baseProduct)) {
                    throw new IllegalArgumentException("The product code parameter is missing from the query");
                }
                Context context = api.context;
                String path = MessageFormat.format(context.getString(2132017515), baseProduct);
                Object[] args = new Object[0];
                String url = UrlHelper.buildUrl(context, api.baseUrl, path, args);
                if (!api.execute(receiver, new ResponseParser(15, ProductDocuments.class, ErrorList.class), cacheEnabled, null, url, null, null,
                        "GET", null, null)) {
                    this.inFlightParts.remove(part);
                    Objects.toString(part);
                }
                break;
            }
            case 4: {
                ProductLoader$2 resultHandler = new ProductLoader$2(this, response, ProductLoader$FetchPart.VARIANTS);
                this.inFlightParts.add(part);
                if (!api.getProduct(resultHandler, response.code, this.cacheEnabled)) {
                    this.inFlightParts.remove(part);
                    Objects.toString(part);
                }
                break;
            }
            case 0: {
                this.inFlightParts.add(part);
                ProductLoader$PartResponseReceiver receiver = new ProductLoader$PartResponseReceiver<>(this,
                        response, ProductLoader$FetchPart.CONTENT, null);
                String code = response.code;
                boolean cacheEnabled = this.cacheEnabled;
                if (!api.getProductReferences(receiver, null, code, "CONSISTS_OF", cacheEnabled, null)) {
                    this.inFlightParts.remove(part);
                    Objects.toString(part);
                }
                break;
            }
            case 5: {
                ProductLoader$3 resultHandler = new ProductLoader$3(this, response, ProductLoader$FetchPart.FILTER);
                this.inFlightParts.add(part);
                Object[] formatArgs = {response.product.getBaseProduct()};
                boolean cacheEnabled = this.cacheEnabled;
                Context context = api.context;
                String path = MessageFormat.format(context.getString(2132017516), formatArgs);
                Object[] args = new Object[0];
                String url = UrlHelper.buildUrl(context, api.baseUrl, path, args);
                if (!api.execute(resultHandler, new ResponseParser(15, ArticleFilter.class, ErrorList.class), cacheEnabled, null, url, null, null, "GET",
                        null, null)) {
                    this.inFlightParts.remove(part);
                    Objects.toString(part);
                }
                break;
            }
            default:
                // Any other ordinal throws, so a new part needs its own case here.
                throw new IllegalArgumentException("Unknown Fetch Part");
        }

        // Parts are requested without waiting for earlier responses, one call level deeper per
        // part.
        this.fetchNextPart(response);
    }
}
