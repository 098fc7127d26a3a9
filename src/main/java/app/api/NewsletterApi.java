package app.api;

import eu.galdarex.bgrouplibrary.data.newsletter.requests.RegisterNewsletterRequest;
import eu.galdarex.bgrouplibrary.data.newsletter.responses.NewsletterInterestResponse;
import eu.galdarex.bgrouplibrary.data.newsletter.responses.NewsletterRecipientResponse;
import eu.galdarex.bgrouplibrary.data.newsletter.responses.RegisterNewsletterResponse;

import httpapi.Body;
import httpapi.GET;
import httpapi.POST;
import httpapi.PUT;

import httpcall.ApiCall;

/**
 * Newsletter calls carry no user path.
 */
public interface NewsletterApi {
    @GET("newsletter/interests")
    ApiCall<NewsletterInterestResponse> getNewsletterInterests();

    @GET("newsletter/recipient")
    ApiCall<NewsletterRecipientResponse> getNewsletterRecipient();

    /**
     * Register and update share request and response types, differing only in HTTP method and
     * path.
     */
    @POST("newsletter/register")
    ApiCall<RegisterNewsletterResponse> registerNewsletter(@Body RegisterNewsletterRequest registerNewsletterRequest);

    @PUT("newsletter/update")
    ApiCall<RegisterNewsletterResponse> updateNewsletter(@Body RegisterNewsletterRequest registerNewsletterRequest);
}
