/*
 * Retrofit interface for a user's invoices: creating an invoice request, downloading a file for
 * selected invoices or for an order, and a preview tile per department. Every call puts the user
 * id into the {email} path segment without Retrofit encoding it.
 */
package app.api;

import eu.galdarex.bgrouplibrary.data.invoice.InvoiceFile;
import eu.galdarex.bgrouplibrary.data.invoice.InvoiceResponseBody;
import eu.galdarex.bgrouplibrary.data.invoice.InvoiceTileData;
import eu.galdarex.bgrouplibrary.data.invoice.requests.InvoiceDownloadForOrderRequestBody;
import eu.galdarex.bgrouplibrary.data.invoice.requests.InvoiceDownloadRequestBody;
import eu.galdarex.bgrouplibrary.data.invoice.requests.InvoiceRequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Path;

import retrofit2.Call;

public interface InvoiceApi {
    @POST("users/{email}/invoices")
    Call<InvoiceResponseBody> createInvoice(@Path(encoded = true, value = "email") String userId, @Body InvoiceRequestBody invoiceRequestBody);

    /**
     * Both downloads POST their selection as a body and return an InvoiceFile; they differ only in
     * path and body type.
     */
    @POST("users/{email}/invoices/download")
    Call<InvoiceFile> downloadInvoice(@Path(encoded = true, value = "email") String userId, @Body InvoiceDownloadRequestBody invoiceDownloadRequestBody);

    @POST("users/{email}/invoices/downloadForOrder")
    Call<InvoiceFile> downloadInvoiceForOrder(@Path(encoded = true, value = "email") String userId, @Body InvoiceDownloadForOrderRequestBody invoiceDownloadForOrderRequestBody);

    /**
     * The preview is scoped by the departmentUID query parameter.
     */
    @GET("users/{email}/invoices/preview")
    Call<InvoiceTileData> getInvoicePreview(@Path(encoded = true, value = "email") String userId, @Query("departmentUID") String departmentUid);
}
