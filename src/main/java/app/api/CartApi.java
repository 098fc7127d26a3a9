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
     * Sends the current and the newly selected gift IDs together in one request, scoped by order
     * code and department.
     */
    @POST("users/{email}/carts/gifts/addOrRemoveGift")
    Call<Void> addOrRemoveGift(@Path(encoded = true, value = "email") String str, @Query("orderCode") String str2, @Query("currentSelectedGiftId") String str3, @Query("selectedGiftId") String str4, @Query("departmentUID") String str5);

    @GET("users/{email}/carts/gifts")
    Call<GiftCampaignData> getGiftCampaign(@Path(encoded = true, value = "email") String str, @Query("orderCode") String str2, @Query("departmentUID") String str3);

    /**
     * Takes no arguments, unlike the user-scoped calls in this interface.
     */
    @GET("sameDayDeliveryData")
    Call<SameDayDeliveryData> getSameDayDeliveryData();

    @GET("users/{email}/carts/{cartId}/summarySynced")
    Call<SummaryData> getSummary(@Path(encoded = true, value = "email") String str, @Path("cartId") String str2);

    @GET("users/{email}/carts/{cartId}/validate")
    Call<CartModificationList> validateCart(@Path(encoded = true, value = "email") String str, @Path("cartId") String str2, @Query("departmentUID") String str3);

    /**
     * A GET that sets the cart's point of service from pos and returns no body.
     */
    @GET("users/{email}/pointofserviceToCart")
    Call<Void> setPointOfService(@Path(encoded = true, value = "email") String str, @Query("pos") String str2);

    @GET("users/{email}/carts/{cartId}/entries/{entryNumber}/prices")
    Call<OrderEntry> getEntryPrices(@Path(encoded = true, value = "email") String str, @Path("cartId") String str2, @Path("entryNumber") String str3);

    /**
     * Argument order is reducedCart, departmentUID, excludeArticleVouchers; the two booleans are
     * easy to swap.
     */
    @GET("users/{email}/carts/{cartId}/retrieveInitializedCart")
    Call<Cart> retrieveInitializedCart(@Path(encoded = true, value = "email") String str, @Path("cartId") String str2, @Query("reducedCart") boolean z, @Query("departmentUID") String str3, @Query("excludeArticleVouchers") boolean z2);

    /**
     * Explicit JSON content type for the DeliveryForm body; extraExpress is sent as a string, not
     * a boolean.
     */
    @Headers("Content-Type: application/json")
    @POST("users/{email}/carts/{cartId}/deliverymodedata")
    Call<Void> updateDeliveryMode(@Path(encoded = true, value = "email") String str, @Path("cartId") String str2, @Query("extraExpress") String str3, @Body DeliveryForm deliveryForm);

    @PUT("users/{email}/carts/{cartId}/addresses/delivery")
    Call<Cart> updateDeliveryAddress(@Path(encoded = true, value = "email") String str, @Path("cartId") String str2, @Query("addressId") String str3);

    /**
     * Query key is spelled paymentModeModeId; changing it changes the request sent.
     */
    @PUT("users/{email}/carts/{cartId}/paymentmode")
    Call<Void> updatePaymentMode(@Path(encoded = true, value = "email") String str, @Path("cartId") String str2, @Query("paymentModeModeId") String str3);

    /** Saves a TSS customer's article list as a named cart of the user. */
    @POST("users/{email}/carts/saved")
    Call<Void> saveCart(@Path(encoded = true, value = "email") String str, @Body SaveCartRequestBody saveCartRequestBody);
}
