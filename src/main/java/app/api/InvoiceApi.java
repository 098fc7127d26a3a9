package app.api;

import eu.galdarex.bgrouplibrary.data.invoice.InvoiceFile;
import eu.galdarex.bgrouplibrary.data.invoice.InvoiceResponseBody;
import eu.galdarex.bgrouplibrary.data.invoice.InvoiceTileData;
import eu.galdarex.bgrouplibrary.data.invoice.requests.InvoiceDownloadForOrderRequestBody;
import eu.galdarex.bgrouplibrary.data.invoice.requests.InvoiceDownloadRequestBody;
import eu.galdarex.bgrouplibrary.data.invoice.requests.InvoiceRequestBody;

import httpapi.Body;
import httpapi.GET;
import httpapi.POST;
import httpapi.Query;
import httpapi.Tag;

import httpcall.ApiCall;

/**
 * Invoice calls for the user in {email}; all but the preview are POSTs with a request body.
 */
public interface InvoiceApi {
    @POST("users/{email}/invoices")
    ApiCall<InvoiceResponseBody> createInvoice(@Tag(encoded = true, value = "email") String str, @Body InvoiceRequestBody invoiceRequestBody);

    @POST("users/{email}/invoices/download")
    ApiCall<InvoiceFile> downloadInvoice(@Tag(encoded = true, value = "email") String str, @Body InvoiceDownloadRequestBody invoiceDownloadRequestBody);

    /**
     * Downloading by order uses its own path and request body type but returns the same
     * InvoiceFile.
     */
    @POST("users/{email}/invoices/downloadForOrder")
    ApiCall<InvoiceFile> downloadInvoiceForOrder(@Tag(encoded = true, value = "email") String str, @Body InvoiceDownloadForOrderRequestBody invoiceDownloadForOrderRequestBody);

    /**
     * Preview is scoped by departmentUID.
     */
    @GET("users/{email}/invoices/preview")
    ApiCall<InvoiceTileData> getInvoicePreview(@Tag(encoded = true, value = "email") String str, @Query("departmentUID") String str2);
}
