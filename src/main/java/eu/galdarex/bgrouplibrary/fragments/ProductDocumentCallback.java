/*
 * Opens a document item when it is prepared. With an SDS adapter whose TPS list holds an entry
 * with the same title, that entry is copied into a CmDocument and fetched by CmDocumentDownloader
 * for the fragment's activity. In every other case downloadDocument builds a full URL from the
 * item's download URL and shows it in the app's PDF viewer, using the fragment's header colour
 * setting. The fragment must be attached for either path to reach a context.
 */
package eu.galdarex.bgrouplibrary.fragments;

import app.ui3.SdsDocumentAdapter;

import android.content.Context;
import android.net.Uri;

import app.text.TextChecks;
import app.util2.AppUtils;
import app.document.download.CmDocumentDownloader;
import app.addresses.adapter.EmptyItemListener;
import app.addresses.adapter.ItemAdapter;
import app.cart.checkout.ProductSearchFilters;
import app.extras.ObjectHolder;
import http.HttpClient;
import util.Url;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.chemical.CmDocument;
import eu.galdarex.bgrouplibrary.data.chemical.CmSdsDocumentList;
import eu.galdarex.bgrouplibrary.data.product.SingleDocumentData;

import java.util.Collection;

public final class ProductDocumentCallback extends EmptyItemListener {

    public final ProductDocumentFragment fragment;

    public ProductDocumentCallback(ProductDocumentFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onItemPrepare(ItemAdapter adapter, Object data) {
        // The item is cast without a check, so any data that is not a SingleDocumentData throws
        // ClassCastException here.
        SingleDocumentData document = (SingleDocumentData) data;
        if (adapter instanceof SdsDocumentAdapter) {
            SdsDocumentAdapter listAdapter = (SdsDocumentAdapter) adapter;
            CmSdsDocumentList documentList = listAdapter.documents;
            // The raw Collection cast lets the TPS list be tested for null and emptiness without
            // knowing its element type.
            Collection tpsDocuments = documentList != null ?
                    (Collection) documentList.getCmTpsDocumentList() : null;
            Context ctx;
            // A null list, an empty list or no title match all fall back to the plain PDF view of
            // the item's own URL.
            if (tpsDocuments == null || tpsDocuments.isEmpty() ||
                    ProductSearchFilters.findDocument(documentList,
                            document.getTitle()) == null) {
                downloadDocument(document);
            } else {
                // Look up the matching TPS document again
                CmSdsDocumentList currentList = listAdapter.documents;
                Collection currentDocuments = currentList != null ?
                        (Collection) currentList.getCmTpsDocumentList() : null;
                document = currentDocuments != null && !currentDocuments.isEmpty() ?
                        ProductSearchFilters.findDocument(
                                currentList, document.getTitle()) : null;
                // A detached fragment has no context, and then nothing is downloaded.
                ctx = fragment.getContext();
                if (ctx != null) {
                    // Download the matching document
                    new CmDocumentDownloader(document != null ? new CmDocument(document.getTitle(),
                            document.getCode(), document.getDocTypeName(), document.getDownloadURL(),
                            document.getSecureMediaUrl(), document.getLanguageCode(), document.getCountryCode()) : null,
                            ctx, HttpClient.getClient(), 0).start2(new ObjectHolder(fragment.getActivity()));
                }
            }
        } else {
            downloadDocument(document);
        }
    }

    /**
     * Relies on a non-null download URL, which Uri.parse reads before the scheme check.
     */
    public void downloadDocument(SingleDocumentData document) {
        String downloadUrl = document.getDownloadURL();
        Uri uri = Uri.parse(downloadUrl);
        if (TextChecks.isEmpty(uri.getScheme())) {
            // "//host/path" keeps its host and query; a path without host lies on the backend.
            downloadUrl = uri.getHost() != null ? "https:" + downloadUrl : Url.toUrlString(downloadUrl);
        }
        // The toolbar of the PDF viewer takes the user header colour when the fragment asks for
        // the secondary accent, and the selected tab icon colour otherwise.
        int actionBarColor = fragment.useSecondaryAccentHeaderColor ?
                R.color.toolbar_user_background : R.color.tab_icon_selected;
        // An empty file name falls back to the document title for the viewer.
        String fileName = TextChecks.isNotEmpty(document.getFileName()) ?
                document.getFileName() : document.getTitle();
        AppUtils.openPdfViewer(fragment.getContext(),
                downloadUrl, fileName, actionBarColor);
    }
}
