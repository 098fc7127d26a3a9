/*
 * Wraps an after-sales article row and resolves its check box, picture, texts and plus and minus
 * buttons in the constructor. bind accepts any view as root, so the row may use any layout type at
 * its top.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.ThumbnailView;
import eu.galdarex.bgrouplibrary.views.TriStateCheckbox;

/**
 * Binding of item_after_sales_article: an article row with its check box, picture, texts and the
 * plus and minus buttons.
 */
public final class ItemAfterSalesArticleBinding implements ViewBinding {
    @NonNull public final View root;
    @NonNull public final TriStateCheckbox checkbox;
    @NonNull public final ThumbnailView thumbnail;
    @NonNull public final TextView articleNumberText;
    @NonNull public final TextView descriptionText;
    @NonNull public final TextView orderedAmountText;
    @NonNull public final TextView selectedAmountText;
    @NonNull public final View plusButton;
    @NonNull public final View minusButton;

    private ItemAfterSalesArticleBinding(View root) {
        this.root = root;
        // These are plain findViewById calls, which return null for an id absent from the row. No
        // check follows, so a row missing an id leaves that field null despite its annotation.
        this.checkbox = root.findViewById(R.id.after_sales_article_checkbox);
        this.thumbnail = root.findViewById(R.id.after_sales_article_thumbnail);
        this.articleNumberText = root.findViewById(R.id.after_sales_article_number);
        this.descriptionText = root.findViewById(R.id.after_sales_article_description);
        this.orderedAmountText = root.findViewById(R.id.after_sales_article_ordered_amount);
        this.selectedAmountText = root.findViewById(R.id.after_sales_article_selected_amount);
        this.plusButton = root.findViewById(R.id.after_sales_article_plus);
        this.minusButton = root.findViewById(R.id.after_sales_article_minus);
    }

    @NonNull
    public static ItemAfterSalesArticleBinding bind(@NonNull View view) {
        // bind neither inflates nor casts. It passes the view straight to the constructor, which
        // does all the lookups.
        return new ItemAfterSalesArticleBinding(view);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
