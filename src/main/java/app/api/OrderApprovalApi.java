package app.api;

import kotlin.Unit;

import eu.galdarex.bgrouplibrary.data.order.DeliveryPredictUpdate;
import eu.galdarex.bgrouplibrary.data.order.MultipleOrderApproveRequest;
import eu.galdarex.bgrouplibrary.data.order.MultipleOrderApproveResponse;
import eu.galdarex.bgrouplibrary.data.order.OrderApprovalPreview;
import eu.galdarex.bgrouplibrary.data.user.Address;

import httpapi.Body;
import httpapi.DELETE;
import httpapi.GET;
import httpapi.POST;
import httpapi.PUT;
import httpapi.Query;
import httpapi.Tag;

import httpcall.ApiCall;

public interface OrderApprovalApi {
    /**
     * The approve query flag selects the action for every order listed in the body.
     */
    @POST("users/{email}/orders/multipleApprovement")
    ApiCall<MultipleOrderApproveResponse> approveMultipleOrders(@Tag(encoded = true, value = "email") String str, @Body MultipleOrderApproveRequest multipleOrderApproveRequest, @Query("approve") boolean z);

    /**
     * Delete and update share the deliveryPredictData path; delete names the entry by code, while
     * update sends it in the body.
     */
    @DELETE("users/{email}/deliveryPredictData")
    ApiCall<Unit> deleteDeliveryPredictData(@Tag(encoded = true, value = "email") String str, @Query("code") String str2);

    /**
     * Approval preview is scoped by departmentUID.
     */
    @GET("users/{email}/orderapprovalcount")
    ApiCall<OrderApprovalPreview> getOrderApprovalPreview(@Tag(encoded = true, value = "email") String str, @Query("departmentUID") String str2);

    @PUT("users/{email}/orders/{orderCode}/deliveryaddress")
    ApiCall<Address> updateOrderDeliveryAddress(@Tag("orderCode") String str, @Query("addressId") String str2);

    /**
     * Response typed Unit, like the delete above, rather than Void.
     */
    @PUT("users/{email}/deliveryPredictData")
    ApiCall<Unit> updateDeliveryPredictData(@Tag(encoded = true, value = "email") String str, @Body DeliveryPredictUpdate deliveryPredictUpdate);
}
