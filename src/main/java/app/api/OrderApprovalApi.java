/*
 * Retrofit interface for order approval: approving or rejecting several orders at once, reading
 * the pending approval preview for a department, changing an order's delivery address, and
 * deleting or updating delivery predict data. Every call puts the user id into the {email} path
 * segment without Retrofit encoding it.
 */
package app.api;

import kotlin.Unit;

import eu.galdarex.bgrouplibrary.data.order.DeliveryPredictUpdate;
import eu.galdarex.bgrouplibrary.data.order.MultipleOrderApproveRequest;
import eu.galdarex.bgrouplibrary.data.order.MultipleOrderApproveResponse;
import eu.galdarex.bgrouplibrary.data.order.OrderApprovalPreview;
import eu.galdarex.bgrouplibrary.data.user.Address;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Path;

import retrofit2.Call;

public interface OrderApprovalApi {
    /**
     * Approval and rejection share this endpoint; the single approve query flag picks the action
     * for all orders listed in the request body.
     */
    @POST("users/{email}/orders/multipleApprovement")
    Call<MultipleOrderApproveResponse> approveMultipleOrders(@Path(encoded = true, value = "email") String userId, @Body MultipleOrderApproveRequest multipleOrderApproveRequest, @Query("approve") boolean approve);

    /**
     * Deletion is keyed by the code query parameter, while the matching update below sends its
     * data as a body.
     */
    @DELETE("users/{email}/deliveryPredictData")
    Call<Unit> deleteDeliveryPredictData(@Path(encoded = true, value = "email") String userId, @Query("code") String code);

    @GET("users/{email}/orderapprovalcount")
    Call<OrderApprovalPreview> getOrderApprovalPreview(@Path(encoded = true, value = "email") String userId, @Query("departmentUID") String departmentUid);

    /**
     * Points the order with this code at the given address id and returns the resulting Address.
     */
    @PUT("users/{email}/orders/{orderCode}/deliveryaddress")
    Call<Address> updateOrderDeliveryAddress(@Path(encoded = true, value = "email") String userId, @Path("orderCode") String orderCode, @Query("addressId") String addressId);

    /**
     * Response typed Unit, like the delete above, rather than Void.
     */
    @PUT("users/{email}/deliveryPredictData")
    Call<Unit> updateDeliveryPredictData(@Path(encoded = true, value = "email") String userId, @Body DeliveryPredictUpdate deliveryPredictUpdate);
}
