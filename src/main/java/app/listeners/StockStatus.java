package app.listeners;

import android.graphics.drawable.Drawable;

import app.common.MainApplication;
import app.support.DecoderSupport;

/**
 * Each constant loads and tints its drawable during enum initialization, so
 * MainApplication.appInstance must exist before first use.
 */
public enum StockStatus {

    NONE("none", "", 0, 2131100599),
    IN_STOCK("inStock", "product_details_stock_in_stock", 2131231059, 2131100544),
    LOW_STOCK("lowStock", "product_details_stock_low_stock", 2131231059, 2131100538),
    OUT_OF_STOCK("outOfStock", "product_details_stock_out_of_stock", 2131231059, 2131100537),
    LIMITED_STOCK("limited", "product_details_limited_stock", 2131231059, 2131100538),
    NO_INFO_AVAILABLE("noInfoAvailable", "product_details_stock_no_info_available", 2131231059, 2131100599),
    SPECIAL("special", null, 2131231059, 2131100599);


    public final String text;
    public final String key;
    public final int color;
    public final Drawable drawable;

    /**
     * text holds a localization key. It is empty for NONE and null for SPECIAL.
     */
    StockStatus(String key, String text, int res, int color) {
        this.key = key;
        this.text = text;
        this.color = color;
        this.drawable = DecoderSupport.tintDrawableWithColor(DecoderSupport.loadDrawable(res, MainApplication.appInstance), color, MainApplication.appInstance);
    }

    /**
     * Unknown or null keys map to OUT_OF_STOCK, not NONE.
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
