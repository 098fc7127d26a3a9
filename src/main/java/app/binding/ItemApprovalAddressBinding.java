/*
 * Inflates item_approval_address and resolves the content block under its FrameLayout root. The
 * block is a nested Content object that holds the row's text views and its edit button. Lookups
 * happen in two stages, first the content root under the outer root and then each field under the
 * content root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.R;

/**
 * Binding of item_approval_address: the order approval's delivery address in an article row's
 * text views (content), with the button that edits it.
 */
public final class ItemApprovalAddressBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;
    /**
     * Content is built in the outer constructor, so it is available as soon as inflate returns.
     */
    @NonNull
    public final Content content;

    /** The row: company, street, postcode and town, the hint and compare views, and the edit button. */
    public static final class Content {
        @NonNull
        public final ConstraintLayout root;
        @NonNull
        public final TextView articleSupplierCode;
        @NonNull
        public final TextView articleSupplierSubline;
        @NonNull
        public final TextView orderMaterialNumber;
        @NonNull
        public final TextView orderRow;
        @NonNull
        public final TextView articleSupplierCodeHint;
        @NonNull
        public final View articleCompare;
        @NonNull
        public final AppCompatImageView editButton;

        /**
         * The constructor is package-private, so only code in this package builds a Content,
         * normally the outer binding.
         */
        Content(@NonNull ConstraintLayout root) {
            this.root = root;
            // Each lookup searches the content root, not the outer FrameLayout, so these ids must
            // sit inside approval_address_content.
            articleSupplierCode = RequiredView.find(root, R.id.article_supplier_code);
            articleSupplierSubline = RequiredView.find(root, R.id.article_supplier_subline);
            orderMaterialNumber = RequiredView.find(root, R.id.order_material_number);
            orderRow = RequiredView.find(root, R.id.order_row);
            articleSupplierCodeHint = RequiredView.find(root, R.id.article_supplier_code_hint);
            articleCompare = RequiredView.find(root, R.id.article_compare);
            editButton = RequiredView.find(root, R.id.approval_address_edit);
        }
    }

    private ItemApprovalAddressBinding(@NonNull FrameLayout root) {
        this.root = root;
        // The found view is passed straight to Content, whose constructor requires a
        // ConstraintLayout. The approval_address_content element therefore has to be one.
        content = new Content(RequiredView.find(root, R.id.approval_address_content));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static ItemApprovalAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null parent with attach true makes inflate return the parent, which the cast then
        // requires to be a FrameLayout.
        return new ItemApprovalAddressBinding((FrameLayout) inflater.inflate(R.layout.item_approval_address, parent, attachToParent));
    }
}
