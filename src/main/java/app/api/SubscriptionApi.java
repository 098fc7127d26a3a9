package app.api;

import eu.galdarex.bgrouplibrary.data.subscription.SubscriptionPreviewData;

import retrofit2.http.GET;
import retrofit2.http.Path;

import retrofit2.Call;

public interface SubscriptionApi {
    @GET("users/{email}/subscriptions/preview")
    Call<SubscriptionPreviewData> getSubscriptionPreview(@Path(encoded = true, value = "email") String str);
}
