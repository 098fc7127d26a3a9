package app.listeners;

import android.graphics.drawable.Drawable;

import app.common.MainApplication;
import app.support.DecoderSupport;
import eu.galdarex.bgrouplibrary.R;

/**
 * Stock levels keyed by the strings used in product data. Each level carries a localization key
 * for its label, a color resource, and a status drawable tinted with that color. fromKey maps a
 * key string to a level and treats unknown keys as out of stock.
 */
public enum StockStatus {

    NONE("none", "", 0, R.color.consent_primary),
    IN_STOCK("inStock", "product_details_stock_in_stock", R.drawable.ic_stock_status, R.color.status_green),
    LOW_STOCK("lowStock", "product_details_stock_low_stock", R.drawable.ic_stock_status, R.color.status_orange),
    OUT_OF_STOCK("outOfStock", "product_details_stock_out_of_stock", R.drawable.ic_stock_status, R.color.status_red),
    LIMITED_STOCK("limited", "product_details_limited_stock", R.drawable.ic_stock_status, R.color.status_orange),
    NO_INFO_AVAILABLE("noInfoAvailable", "product_details_stock_no_info_available", R.drawable.ic_stock_status, R.color.consent_primary),
    SPECIAL("special", null, R.drawable.ic_stock_status, R.color.consent_primary);


    public final String text;
    /**
     * Matched exactly and case-sensitively by fromKey.
     */
    public final String key;
    public final int color;
    public final Drawable drawable;

    /**
     * Loads and tints the drawable while the enum initializes, so MainApplication.appInstance must
     * be set before StockStatus is first used.
     */
    StockStatus(String key, String text, int res, int color) {
        this.key = key;
        this.text = text;
        this.color = color;
        this.drawable = DecoderSupport.tintDrawableWithColor(DecoderSupport.loadDrawable(res, MainApplication.appInstance), color, MainApplication.appInstance);
    }

    /**
     * Linear scan in declaration order. Example: "limited" returns LIMITED_STOCK, while "LIMITED",
     * an unknown key or null matches nothing and returns OUT_OF_STOCK.
     */
    public static StockStatus fromKey(String key) {
        for (StockStatus type : StockStatus.values()) {
            if (type.key.equals(key)) {
                return type;
            }
        }

        return OUT_OF_STOCK;
    }
}
