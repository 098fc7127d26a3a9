/*
 * bind casts the given root to LinearLayout, and the private constructor finds ten child views
 * under it by id through RequiredView.find, each once at construction. Two of the fields,
 * categorySelectLayout and codeSelectLayout, are typed as plain View, so only View methods are
 * open on them without a cast.
 */
package binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.binding.RequiredView;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.TextViewFont;
import eu.galdarex.bgrouplibrary.views.TitleContentProgress;

/**
 * Binding of block_product_documents: the product's documents with their type and article
 * filters.
 */
public final class ProductDocumentBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TitleContentProgress title;
    @NonNull
    public final TextViewFont productDescription;
    @NonNull
    public final View categorySelectLayout;
    @NonNull
    public final AppCompatSpinner typeSelect;
    @NonNull
    public final View codeSelectLayout;
    @NonNull
    public final TextView codeSelectLabel;
    @NonNull
    public final AppCompatSpinner codeSelect;
    @NonNull
    public final RecyclerView articleDocumentsList;
    @NonNull
    public final RecyclerView productDocumentsList;
    @NonNull
    public final TextView noDocumentsText;

    /**
     * Private, so bind is the only way to build one.
     */
    private ProductDocumentBinding(@NonNull LinearLayout root) {
        this.root = root;
        // Field names drop the documents_ prefix of their ids and some change words. For example,
        // documents_none_text fills noDocumentsText and documents_article_list fills
        // articleDocumentsList.
        title = RequiredView.find(root, R.id.documents_title);
        productDescription = RequiredView.find(root, R.id.documents_product_description);
        categorySelectLayout = RequiredView.find(root, R.id.documents_category_select_layout);
        typeSelect = RequiredView.find(root, R.id.documents_type_select);
        codeSelectLayout = RequiredView.find(root, R.id.documents_code_select_layout);
        codeSelectLabel = RequiredView.find(root, R.id.documents_code_select_label);
        codeSelect = RequiredView.find(root, R.id.documents_code_select);
        articleDocumentsList = RequiredView.find(root, R.id.documents_article_list);
        productDocumentsList = RequiredView.find(root, R.id.documents_product_list);
        noDocumentsText = RequiredView.find(root, R.id.documents_none_text);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    /**
     * Expects the layout's root view; any other view type throws a ClassCastException in the cast.
     */
    @NonNull
    public static ProductDocumentBinding bind(@NonNull View rootView) {
        return new ProductDocumentBinding((LinearLayout) rootView);
    }
}
