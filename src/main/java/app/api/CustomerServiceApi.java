/*
 * Retrofit interface with one GET that fetches the current user's customer service data, sending a
 * custom token header.
 */
package app.api;

import eu.galdarex.bgrouplibrary.data.ssp.CustomerServiceData;

import retrofit2.http.GET;
import retrofit2.http.Header;

import retrofit2.Call;

public interface CustomerServiceApi {
    @GET("users/current/customerservice")
    Call<CustomerServiceData> getCustomerServiceData(@Header("CONTROL-CUSTOM-TOKEN") String token);
}
