/*
 * Retrofit interface for newsletter interests, recipient data, registration and updates. None of
 * the calls carries a user id in its path or query.
 */
package app.api;

import eu.galdarex.bgrouplibrary.data.newsletter.requests.RegisterNewsletterRequest;
import eu.galdarex.bgrouplibrary.data.newsletter.responses.NewsletterInterestResponse;
import eu.galdarex.bgrouplibrary.data.newsletter.responses.NewsletterRecipientResponse;
import eu.galdarex.bgrouplibrary.data.newsletter.responses.RegisterNewsletterResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

import retrofit2.Call;

public interface NewsletterApi {
    @GET("newsletter/interests")
    Call<NewsletterInterestResponse> getNewsletterInterests();

    @GET("newsletter/recipient")
    Call<NewsletterRecipientResponse> getNewsletterRecipient();

    /**
     * Register uses POST and update uses PUT; both send the same RegisterNewsletterRequest body
     * type and return the same response type.
     */
    @POST("newsletter/register")
    Call<RegisterNewsletterResponse> registerNewsletter(@Body RegisterNewsletterRequest registerNewsletterRequest);

    @PUT("newsletter/update")
    Call<RegisterNewsletterResponse> updateNewsletter(@Body RegisterNewsletterRequest registerNewsletterRequest);
}
