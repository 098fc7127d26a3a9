package eu.galdarex.bgrouplibrary.tools;

import com.hybris.mobile.lib.http.error.ErrorList;

import eu.galdarex.bgrouplibrary.data.response.ResponseReceiver;

import results.ApiResult;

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
class ProductLoader$PartResponseReceiver<T> extends ResponseReceiver<T> {

    final ProductLoader loader;

    final ProductLoader$FetchPart part;

    final ProductLoader$ProductResponse response;


    public ProductLoader$PartResponseReceiver(ProductLoader outerClassInstance, ProductLoader$ProductResponse response, ProductLoader$FetchPart part) {
        super();
        this.loader = outerClassInstance;
        this.response = response;
        this.part = part;
    }

    /**
     * Callback to post-load update of the loader state.
     */
    public void afterResponse(boolean failed) {
        // This must run before the emptiness check so that this part no longer counts as in
        // flight.
        loader.inFlightParts.remove(part);

        // the loader is done when all parts of the current batch are fetched and there are no more parts waiting for processing
        if (loader.inFlightParts.size() == 0 && loader.pendingParts.size() == 0) {
            // If the last part to finish failed, even an optional one, no response is delivered,
            // but loading is still reset below.
            if (!failed) {
                // notify that all parts are loaded
                loader.dataSource.notifyLoaded();

                // deliver the complete response
                loader.responseReceiver.onResponse(ApiResult.of(response, false));
            }

            // reset the loading state after a delay
            loader.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // clear the current loading state

                    loader.dataSource.finishLoading(false);
                }
            }, 500);
        }
    }


    @Override
    public void onError(ApiResult result) {
        // The failure is recorded so that getData returns it together with its errors.
        response.data.put(part, new ProductLoader$FetchResult(false, null, (ErrorList) result.data));

        if (part.isRequired()) {
            loader.responseReceiver.onError(result);
            // Clearing the in-flight parts lets afterResponse end the load without waiting for
            // other parts. Their later responses still call afterResponse.
            loader.inFlightParts.clear();
        }

        afterResponse(true);
    }

    @Override
    public void onErrorList(ApiResult result) {
        response.data.put(part, new ProductLoader$FetchResult(false, null, (ErrorList) result.data));

        if (part.isRequired()) {
            loader.responseReceiver.onErrorList(result);
            loader.inFlightParts.clear();
        }

        afterResponse(true);
        // super runs after afterResponse, so the loader state is already updated when it runs.
        super.onErrorList(result);
    }

    @Override
    public void onResponse(ApiResult response) {
        // The parameter shadows the field. this.response is the product response being assembled.
        this.response.data.put(part, new ProductLoader$FetchResult(true, response.data, null));

        afterResponse(false);
    }

}
