package app.api;

import eu.galdarex.bgrouplibrary.data.ssp.SalesRepData;

import retrofit2.http.GET;

import retrofit2.Call;

public interface SalesRepApi {
    /**
     * The sales rep belongs to the signed-in user, whom the bearer token names.
     */
    @GET("salesrep")
    Call<SalesRepData> fetchSalesRep();
}
