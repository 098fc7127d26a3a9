package app.api;

import eu.galdarex.bgrouplibrary.data.ssp.SalesRepData;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

import retrofit2.Call;

public interface SalesRepApi {
    /**
     * The sales rep belongs to the signed-in user, whom the bearer token names.
     */
    @GET("salesrep")
    Call<SalesRepData> fetchSalesRep();

    /**
     * The photo of one of the user's sales reps, named by the channel and image id of its data.
     */
    @GET("salesrep/image")
    Call<ResponseBody> getSalesRepImage(@Query("channel") String channel, @Query("imageId") String imageId);
}
