/*
 * Retrofit interface for one user's after-sales complaint flow. startComplaint opens a complaint
 * for an order number and complaint type and returns process data. The other calls name the
 * complaint by complaintCode in the query or inside the request body. They read addresses, entries
 * and return reasons, update entries, submit repair entries, and patch, submit or delete the full
 * complaint.
 */
package app.api;

import eu.galdarex.bgrouplibrary.data.aftersales.AfterSalesArticle;
import eu.galdarex.bgrouplibrary.data.aftersales.ComplaintType;
import eu.galdarex.bgrouplibrary.data.aftersales.ReturnReason;
import eu.galdarex.bgrouplibrary.data.aftersales.UpdateAfterSalesProcessData;
import eu.galdarex.bgrouplibrary.data.aftersales.request.RepairEntryRequestBody;
import eu.galdarex.bgrouplibrary.data.order.OrderHistoryDetail;
import eu.galdarex.bgrouplibrary.data.user.AddressList;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Path;

import retrofit2.Call;

import java.util.List;

public interface ComplaintApi {
    /**
     * Delete and submit share the fullcomplaint path, so only the HTTP method tells them apart;
     * neither returns a body.
     */
    @DELETE("users/{email}/complaints/fullcomplaint")
    Call<Void> deleteFullComplaint(@Path(encoded = true, value = "email") String userId, @Query("complaintCode") String complaintCode);

    @GET("users/{email}/complaints/addresses")
    Call<AddressList> getComplaintAddresses(@Path(encoded = true, value = "email") String userId, @Query("complaintCode") String complaintCode);

    @GET("users/{email}/complaints/entries")
    Call<OrderHistoryDetail> getComplaintEntries(@Path(encoded = true, value = "email") String userId, @Query("complaintCode") String complaintCode);

    /**
     * Return reasons are requested by complaint type alone, with no complaint code; Retrofit
     * converts the ComplaintType value to a query string.
     */
    @GET("users/{email}/complaints/reasons")
    Call<List<ReturnReason>> getReturnReasons(@Path(encoded = true, value = "email") String userId, @Query("complaintType") ComplaintType complaintType);

    @POST("users/{email}/complaints/start")
    Call<UpdateAfterSalesProcessData> startComplaint(@Path(encoded = true, value = "email") String userId, @Query("orderNumber") String orderNumber, @Query("complaintType") ComplaintType complaintType);

    /**
     * Sends the chosen articles as a JSON list body for the complaint named by complaintCode and
     * returns the updated process data.
     */
    @PUT("users/{email}/complaints/entries")
    Call<UpdateAfterSalesProcessData> updateComplaintEntries(@Path(encoded = true, value = "email") String userId, @Query("complaintCode") String complaintCode, @Body List<AfterSalesArticle> list);

    @POST("users/{email}/complaints/fullcomplaint")
    Call<Void> submitFullComplaint(@Path(encoded = true, value = "email") String userId, @Query("complaintCode") String complaintCode);

    /**
     * Both PATCH calls carry their identifying data in the request body instead of a complaintCode
     * query parameter.
     */
    @PATCH("users/{email}/complaints/repairentry")
    Call<UpdateAfterSalesProcessData> submitRepairEntry(@Path(encoded = true, value = "email") String userId, @Body RepairEntryRequestBody repairEntryRequestBody);

    @PATCH("users/{email}/complaints/fullcomplaint")
    Call<UpdateAfterSalesProcessData> updateFullComplaint(@Path(encoded = true, value = "email") String userId, @Body UpdateAfterSalesProcessData updateAfterSalesProcessData);
}
