package app.api;

import eu.galdarex.bgrouplibrary.data.subscription.Subscription;
import eu.galdarex.bgrouplibrary.data.subscription.SubscriptionInterval;

import java.util.ArrayList;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import retrofit2.Call;

/**
 * Standing orders (subscriptions) of the user.
 */
public interface RemoteApi {
    @POST("users/{email}/subscriptions")
    Call<Subscription> createSubscription(@Path(encoded = true, value = "email") String str, @Query("name") String str2);

    /**
     * The intervals a subscription can take; SubscriptionViewModel pairs them with the subscription.
     */
    @GET("users/{email}/subscriptionintervals")
    Call<ArrayList<SubscriptionInterval>> getSubscriptionList(@Path(encoded = true, value = "email") String str);

    @GET("users/{email}/subscription/{code}")
    Call<Subscription> getSubscription(@Path(encoded = true, value = "email") String str, @Path("code") String str2);

    @DELETE("users/{email}/subscriptions/{code}")
    Call<Void> fetchItem(@Path(encoded = true, value = "email") String str, @Path("code") String str2);

    @PUT("users/{email}/subscriptions/{code}")
    Call<Subscription> fetchQuery(@Path(encoded = true, value = "email") String str, @Path("code") String str2, @Query("interval") String str3);

    @PUT("users/{email}/subscriptions/{code}")
    Call<Subscription> fetchFlag(@Path(encoded = true, value = "email") String str, @Path("code") String str2, @Query("sendOrderEmail") Boolean bool);
}
