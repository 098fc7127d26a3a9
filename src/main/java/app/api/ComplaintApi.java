package app.api;

import eu.galdarex.bgrouplibrary.data.aftersales.AfterSalesArticle;
import eu.galdarex.bgrouplibrary.data.aftersales.ComplaintType;
import eu.galdarex.bgrouplibrary.data.aftersales.ReturnReason;
import eu.galdarex.bgrouplibrary.data.aftersales.UpdateAfterSalesProcessData;
import eu.galdarex.bgrouplibrary.data.aftersales.request.RepairEntryRequestBody;
import eu.galdarex.bgrouplibrary.data.order.OrderHistoryDetail;
import eu.galdarex.bgrouplibrary.data.user.AddressList;

import httpapi.Body;
import httpapi.DELETE;
import httpapi.GET;
import httpapi.PATCH;
import httpapi.POST;
import httpapi.PUT;
import httpapi.Query;
import httpapi.Tag;

import httpcall.ApiCall;

import java.util.List;

/**
 * Complaint endpoints under users/{email}/complaints; the first argument always fills {email},
 * marked encoded = true.
 */
public interface ComplaintApi {
    /**
     * The fullcomplaint path takes DELETE, POST and PATCH; only PATCH sends a body and returns
     * updated process data.
     */
    @DELETE("users/{email}/complaints/fullcomplaint")
    ApiCall<Void> deleteFullComplaint(@Tag(encoded = true, value = "email") String str, @Query("complaintCode") String str2);

    @GET("users/{email}/complaints/addresses")
    ApiCall<AddressList> getComplaintAddresses(@Tag(encoded = true, value = "email") String str, @Query("complaintCode") String str2);

    @GET("users/{email}/complaints/entries")
    ApiCall<OrderHistoryDetail> getComplaintEntries(@Tag(encoded = true, value = "email") String str, @Query("complaintCode") String str2);

    /**
     * Reasons depend on the complaint type alone, not on a specific complaint code.
     */
    @GET("users/{email}/complaints/reasons")
    ApiCall<List<ReturnReason>> getReturnReasons(@Tag(encoded = true, value = "email") String str, @Query("complaintType") ComplaintType complaintType);

    /**
     * Starting takes an order number; most later calls identify the complaint by complaintCode
     * instead.
     */
    @POST("users/{email}/complaints/start")
    ApiCall<UpdateAfterSalesProcessData> startComplaint(@Tag(encoded = true, value = "email") String str, @Query("orderNumber") String str2, @Query("complaintType") ComplaintType complaintType);

    /**
     * Sends the full article list as the body, with the complaint code as a query parameter.
     */
    @PUT("users/{email}/complaints/entries")
    ApiCall<UpdateAfterSalesProcessData> updateComplaintEntries(@Tag(encoded = true, value = "email") String str, @Query("complaintCode") String str2, @Body List<AfterSalesArticle> list);

    @POST("users/{email}/complaints/fullcomplaint")
    ApiCall<Void> submitFullComplaint(@Tag(encoded = true, value = "email") String str, @Query("complaintCode") String str2);

    @PATCH("users/{email}/complaints/repairentry")
    ApiCall<UpdateAfterSalesProcessData> submitRepairEntry(@Tag(encoded = true, value = "email") String str, @Body RepairEntryRequestBody repairEntryRequestBody);

    @PATCH("users/{email}/complaints/fullcomplaint")
    ApiCall<UpdateAfterSalesProcessData> updateFullComplaint(@Tag(encoded = true, value = "email") String str, @Body UpdateAfterSalesProcessData updateAfterSalesProcessData);
}
