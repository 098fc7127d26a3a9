/*
 * Declares the Retrofit calls for a user's subscriptions: listing, creating, reading, deleting,
 * updating and skipping a delivery. Every call sends the token in the CONTROL-CUSTOM-TOKEN header
 * and addresses "users/current", so the server works out whose subscriptions these are. Each
 * method returns an unexecuted Call that the caller must enqueue or execute.
 */
package app.api;

import eu.galdarex.bgrouplibrary.data.subscription.Subscription;
import eu.galdarex.bgrouplibrary.data.subscription.SubscriptionData;
import eu.galdarex.bgrouplibrary.data.subscription.SubscriptionDetails;
import eu.galdarex.bgrouplibrary.data.subscription.SubscriptionInfoPage;
import eu.galdarex.bgrouplibrary.data.subscription.SubscriptionInterval;

import java.util.ArrayList;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import retrofit2.Call;

/**
 * Standing orders (subscriptions) of the user.
 */
public interface RemoteApi {
    @GET("users/current/subscriptions")
    Call<SubscriptionData> getSubscriptions(@Header("CONTROL-CUSTOM-TOKEN") String token);

    /**
     * The new subscription's name travels as a query parameter, not in a body, and the created
     * Subscription comes back.
     */
    @POST("users/current/subscriptions")
    Call<Subscription> createSubscription(@Header("CONTROL-CUSTOM-TOKEN") String token, @Query("name") String name);

    /**
     * The intervals a subscription can take; SubscriptionViewModel pairs them with the subscription.
     */
    @GET("users/current/subscriptions/infopage")
    Call<SubscriptionInfoPage> getInfoPage(@Header("CONTROL-CUSTOM-TOKEN") String token);

    /**
     * Takes no subscription code, so the list is fetched for the current user alone.
     */
    @GET("users/current/subscriptionintervals")
    Call<ArrayList<SubscriptionInterval>> getSubscriptionList(@Header("CONTROL-CUSTOM-TOKEN") String token);

    /**
     * Uses the singular "subscription" segment and yields a Subscription, while
     * getSubscriptionDetails below uses the plural path and yields SubscriptionDetails.
     */
    @GET("users/current/subscription/{code}")
    Call<Subscription> getSubscription(@Header("CONTROL-CUSTOM-TOKEN") String token, @Path("code") String code);

    /**
     * A DELETE on the subscription, and Void means no response body is parsed.
     */
    @DELETE("users/current/subscriptions/{code}")
    Call<Void> fetchItem(@Header("CONTROL-CUSTOM-TOKEN") String token, @Path("code") String code);

    /**
     * This PUT and the five after it share one path and differ only in the single query parameter
     * each sends, so each request carries exactly one setting.
     */
    @PUT("users/current/subscriptions/{code}")
    Call<Subscription> fetchQuery(@Header("CONTROL-CUSTOM-TOKEN") String token, @Path("code") String code, @Query("interval") String interval);

    @PUT("users/current/subscriptions/{code}")
    Call<Subscription> fetchFlag(@Header("CONTROL-CUSTOM-TOKEN") String token, @Path("code") String code, @Query("sendOrderEmail") Boolean sendOrderEmail);
    @PUT("users/current/subscriptions/{code}")
    Call<Subscription> pauseSubscription(@Header("CONTROL-CUSTOM-TOKEN") String token, @Path("code") String code, @Query("pauseTo") String pauseTo);

    @PUT("users/current/subscriptions/{code}")
    Call<Subscription> setAddress(@Header("CONTROL-CUSTOM-TOKEN") String token, @Path("code") String code, @Query("addressId") String addressId);

    @PUT("users/current/subscriptions/{code}")
    Call<Subscription> renameSubscription(@Header("CONTROL-CUSTOM-TOKEN") String token, @Path("code") String code, @Query("name") String name);

    @PUT("users/current/subscriptions/{code}")
    Call<Subscription> setActive(@Header("CONTROL-CUSTOM-TOKEN") String token, @Path("code") String code, @Query("active") Boolean active);

    @GET("users/current/subscriptions/{code}")
    Call<SubscriptionDetails> getSubscriptionDetails(@Header("CONTROL-CUSTOM-TOKEN") String token, @Path("code") String code);

    /**
     * A POST with no body and no query parameters that returns a Subscription.
     */
    @POST("users/current/subscriptions/{code}/skip")
    Call<Subscription> skipNextDelivery(@Header("CONTROL-CUSTOM-TOKEN") String token, @Path("code") String code);
}
