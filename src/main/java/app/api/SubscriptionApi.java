/*
 * Retrofit endpoint that loads the current user's subscription preview, with a token sent in the
 * CONTROL-CUSTOM-TOKEN header.
 */
package app.api;

import eu.galdarex.bgrouplibrary.data.subscription.SubscriptionPreviewData;

import retrofit2.http.GET;
import retrofit2.http.Header;

import retrofit2.Call;

public interface SubscriptionApi {
    @GET("users/current/subscriptions/preview")
    Call<SubscriptionPreviewData> getSubscriptionPreview(@Header("CONTROL-CUSTOM-TOKEN") String token);
}
