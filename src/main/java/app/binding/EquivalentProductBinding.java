/*
 * Inflates dialog_equivalent_product with an optional parent and resolves all the views the dialog
 * uses under its LinearLayout root, in the constructor. Because of that, callers can reach every
 * field right after inflate returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.PriceInfoView;

/**
 * Binding of dialog_equivalent_product: the equivalent product's picture, name, article number and
 * two price lines, with the close, add-to-cart and details buttons.
 */
public final class EquivalentProductBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final ImageView productThumbnail;
    @NonNull
    public final TextView productName;
    @NonNull
    public final TextView articleIdText;
    @NonNull
    public final PriceInfoView priceView;
    @NonNull
    public final PriceInfoView secondaryPriceView;
    @NonNull
    public final Button addToCartButton;
    @NonNull
    public final Button productDetailsButton;

    private EquivalentProductBinding(@NonNull LinearLayout root) {
        this.root = root;
        // Each lookup searches the root stored just before, and the fields are filled in the order
        // the dialog shows them.
        closeButton = RequiredView.find(root, R.id.equivalent_product_close_button);
        productThumbnail = RequiredView.find(root, R.id.equivalent_product_thumbnail);
        productName = RequiredView.find(root, R.id.equivalent_product_name);
        articleIdText = RequiredView.find(root, R.id.equivalent_product_article_id);
        // The two price lines are separate PriceInfoView instances, each found by its own id, so
        // one can be set without changing the other.
        priceView = RequiredView.find(root, R.id.equivalent_product_price);
        secondaryPriceView = RequiredView.find(root, R.id.equivalent_product_secondary_price);
        addToCartButton = RequiredView.find(root, R.id.equivalent_product_add_to_cart_button);
        productDetailsButton = RequiredView.find(root, R.id.equivalent_product_details_button);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static EquivalentProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent may be null. A non-null parent lets inflate build the root's layout parameters,
        // and attaching returns the parent, which must then be a LinearLayout for the cast.
        return new EquivalentProductBinding((LinearLayout) inflater.inflate(R.layout.dialog_equivalent_product, parent, attachToParent));
    }
}
