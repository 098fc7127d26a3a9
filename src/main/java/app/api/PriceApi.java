package app.api;

import eu.galdarex.bgrouplibrary.data.price.PriceInfoResponseData;
import eu.galdarex.bgrouplibrary.data.product.EnergyLabelData;
import eu.galdarex.bgrouplibrary.data.product.MaterialStock;

import httpapi.FormEncoded;
import httpapi.FormField;
import httpapi.GET;
import httpapi.POST;
import httpapi.Query;
import httpapi.Tag;

import httpcall.ApiCall;

public interface PriceApi {
    @GET("articles/{articleId}/energyLabelDataSheet")
    ApiCall<EnergyLabelData> getEnergyLabelData(@Tag("articleId") String str);

    /**
     * Quantity is sent as a string query value.
     */
    @GET("materials/{materialCode}/stockAndStockAtPointOfService")
    ApiCall<MaterialStock> getMaterialStock(@Tag("materialCode") String str, @Query("quantity") String str2);

    /**
     * Form-encoded POST taking any number of material codes in one request as the materials field.
     */
    @FormEncoded
    @POST("prices/materials")
    ApiCall<PriceInfoResponseData> getPriceInfo(@FormField("materials") String... strArr);
}
