package app.api;

import eu.galdarex.bgrouplibrary.data.ssp.CustomerServiceData;

import retrofit2.http.GET;
import retrofit2.http.Path;

import retrofit2.Call;

public interface CustomerServiceApi {
    @GET("users/{email}/customerservice")
    Call<CustomerServiceData> getCustomerServiceData(@Path(encoded = true, value = "email") String str);
}
