/*
 * Retrofit service interface for cart endpoints under a user's path: gift campaigns, summary,
 * validation, point of service, entry prices, initialized cart, delivery mode, delivery address,
 * payment mode and saved carts. Each method returns a Call that the caller must execute or
 * enqueue. The user id fills the {email} segment with encoded = true, so Retrofit does not
 * percent-encode it and callers must pass a value that is already safe for a URL path.
 */
package app.api;

import eu.galdarex.bgrouplibrary.data.order.Cart;
import eu.galdarex.bgrouplibrary.data.order.CartModificationList;
import eu.galdarex.bgrouplibrary.data.order.DeliveryForm;
import eu.galdarex.bgrouplibrary.data.order.OrderEntry;
import eu.galdarex.bgrouplibrary.data.order.SameDayDeliveryData;
import eu.galdarex.bgrouplibrary.data.order.SummaryData;
import eu.galdarex.bgrouplibrary.network.retrofit.SaveCartRequestBody;
import eu.galdarex.bgrouplibrary.repository.GiftCampaignData;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Path;

import retrofit2.Call;

public interface CartApi {
    /**
     * Sends both the current and the newly selected gift ids, together with the order code and
     * department, and expects no response body.
     */
    @POST("users/{email}/carts/gifts/addOrRemoveGift")
    Call<Void> addOrRemoveGift(@Path(encoded = true, value = "email") String userId, @Query("orderCode") String orderCode, @Query("currentSelectedGiftId") String currentSelectedGiftId, @Query("selectedGiftId") String selectedGiftId, @Query("departmentUID") String departmentUid);

    @GET("users/{email}/carts/gifts")
    Call<GiftCampaignData> getGiftCampaign(@Path(encoded = true, value = "email") String userId, @Query("orderCode") String orderCode, @Query("departmentUID") String departmentUid);

    @GET("sameDayDeliveryData")
    Call<SameDayDeliveryData> getSameDayDeliveryData();

    /**
     * Reads the synced summary of one cart; unlike the user id, cartId is percent-encoded by
     * Retrofit.
     */
    @GET("users/{email}/carts/{cartId}/summarySynced")
    Call<SummaryData> getSummary(@Path(encoded = true, value = "email") String userId, @Path("cartId") String cartId);

    @GET("users/{email}/carts/{cartId}/validate")
    Call<CartModificationList> validateCart(@Path(encoded = true, value = "email") String userId, @Path("cartId") String cartId, @Query("departmentUID") String departmentUid);

    /**
     * Passes the point of service as the pos query parameter and expects no response body.
     */
    @GET("users/{email}/pointofserviceToCart")
    Call<Void> setPointOfService(@Path(encoded = true, value = "email") String userId, @Query("pos") String pos);

    @GET("users/{email}/carts/{cartId}/entries/{entryNumber}/prices")
    Call<OrderEntry> getEntryPrices(@Path(encoded = true, value = "email") String userId, @Path("cartId") String cartId, @Path("entryNumber") String entryNumber);

    /**
     * Retrofit writes the two boolean flags into the query as the literal strings true or false.
     */
    @GET("users/{email}/carts/{cartId}/retrieveInitializedCart")
    Call<Cart> retrieveInitializedCart(@Path(encoded = true, value = "email") String userId, @Path("cartId") String cartId, @Query("reducedCart") boolean reducedCart, @Query("departmentUID") String departmentUid, @Query("excludeArticleVouchers") boolean excludeArticleVouchers);

    /**
     * The explicit JSON Content-Type goes with the DeliveryForm body, while extraExpress travels
     * separately as a query string.
     */
    @Headers("Content-Type: application/json")
    @POST("users/{email}/carts/{cartId}/deliverymodedata")
    Call<Void> updateDeliveryMode(@Path(encoded = true, value = "email") String userId, @Path("cartId") String cartId, @Query("extraExpress") String extraExpress, @Body DeliveryForm deliveryForm);

    @PUT("users/{email}/carts/{cartId}/addresses/delivery")
    Call<Cart> updateDeliveryAddress(@Path(encoded = true, value = "email") String userId, @Path("cartId") String cartId, @Query("addressId") String addressId);

    /**
     * The payment mode id travels in the query parameter named paymentModeModeId.
     */
    @PUT("users/{email}/carts/{cartId}/paymentmode")
    Call<Void> updatePaymentMode(@Path(encoded = true, value = "email") String userId, @Path("cartId") String cartId, @Query("paymentModeModeId") String paymentModeId);

    /** Saves a TSS customer's article list as a named cart of the user. */
    @POST("users/{email}/carts/saved")
    Call<Void> saveCart(@Path(encoded = true, value = "email") String userId, @Body SaveCartRequestBody saveCartRequestBody);
}
