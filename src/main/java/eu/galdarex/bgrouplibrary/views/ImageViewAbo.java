package eu.galdarex.bgrouplibrary.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.product.Product;

/**
 * Image showing the abo symbol for products that are abo capable.
 */
public class ImageViewAbo extends AppCompatImageView {

    public ImageViewAbo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Updates the view based on the passed article.
     *
     * @param article The product to show the symbol for.
     */
    public final void updateForProduct(Product article) {

        // article must be non-null. This method never sets the view VISIBLE, so once hidden it
        // stays GONE until a caller shows it again.
        if (article.isAboCapable()) {
            setImageResource(R.drawable.abo);
        }
        else {
            setVisibility(GONE);
        }
    }
}
