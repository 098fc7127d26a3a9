package app.api;

import eu.galdarex.bgrouplibrary.data.price.PriceInfoResponseData;
import eu.galdarex.bgrouplibrary.data.product.EnergyLabelData;
import eu.galdarex.bgrouplibrary.data.product.MaterialStock;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Path;

import retrofit2.Call;

public interface PriceApi {
    @GET("articles/{articleId}/energyLabelDataSheet")
    Call<EnergyLabelData> getEnergyLabelData(@Path("articleId") String articleId);

    /**
     * Quantity is sent as a string query value.
     */
    @GET("materials/{materialCode}/stockAndStockAtPointOfService")
    Call<MaterialStock> getMaterialStock(@Path("materialCode") String materialCode, @Query("quantity") String quantity);

    /**
     * Form-encoded POST taking any number of material codes in one request as the materials field.
     */
    @FormUrlEncoded
    @POST("prices/materials")
    Call<PriceInfoResponseData> getPriceInfo(@Field("materials") String... strArr);
}
