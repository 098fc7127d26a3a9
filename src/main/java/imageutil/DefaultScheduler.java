/*
 * Converts catalogue data into TrackingManager.Product items for analytics events. The Product
 * overload builds the item. The OrderEntry overload starts from that item and then overwrites its
 * quantity and price with the entry's own values; this works because every create call returns a
 * new mutable item. The list method and the remaining static methods only delegate to these two.
 * getCurrency stands apart and reads the shop country through CountryLanguageRepository with the
 * application instance.
 */
package imageutil;

import app.common.MainApplication;

import eu.galdarex.bgrouplibrary.data.order.OrderEntry;
import eu.galdarex.bgrouplibrary.data.product.Price;
import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.repository.CountryLanguageRepository;
import eu.galdarex.bgrouplibrary.tools.TrackingManager;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

/**
 * Maps products and order entries to the analytics item that the tracking events carry, and gives
 * the currency of the selected country. A missing product maps to the fallback item.
 */
public final class DefaultScheduler {
    private DefaultScheduler() {
    }

    public static TrackingManager.Product toTrackingProduct(Product product) {
        if (product == null) {
            return TrackingManager.Product.createFallback();
        }
        // The article id becomes the sku and the sales unit becomes the vpe. Quantity starts at 1,
        // since a single product stands for one piece.
        return TrackingManager.Product.create(product.getArticleId(), product.getTitle(), product.fetchProductCategory(),
                value(product.getPrice()), 1L, product.getSalesUnit());
    }

    /** The entry's product, with the entry's quantity and base price where it has them. */
    public static TrackingManager.Product toTrackingProduct(OrderEntry entry) {
        if (entry == null) {
            return TrackingManager.Product.createFallback();
        }
        // A non-null entry with a null product still gets the fallback item, and the entry's
        // quantity and base price are then set on it.
        TrackingManager.Product item = toTrackingProduct(entry.getProduct());
        if (entry.getQuantity() != null) {
            // For example, an entry with quantity 3 and base price 12.5 for a product priced 15
            // gives an item with quantity 3 and price 12.5.
            item.setQuantity(entry.getQuantity());
        }
        if (entry.getBasePrice() != null) {
            item.setPrice(value(entry.getBasePrice()));
        }
        return item;
    }

    /** The analytics items of the entries, in order. */
    public static List<TrackingManager.Product> toTrackingProducts(List<OrderEntry> entries) {
        // The list itself must be non-null, but a null element in it yields a fallback item.
        List<TrackingManager.Product> items = new ArrayList<>(entries.size());
        for (OrderEntry entry : entries) {
            items.add(toTrackingProduct(entry));
        }
        return items;
    }

    /**
     * The methods from here to getCurrency call one of the two toTrackingProduct overloads and
     * return a single item.
     */
    public static TrackingManager.Product toTrackingItem(Product product) {
        return toTrackingProduct(product);
    }

    public static TrackingManager.Product toTrackingItem(OrderEntry entry) {
        return toTrackingProduct(entry);
    }

    public static TrackingManager.Product toTrackingItems(OrderEntry entry) {
        return toTrackingProduct(entry);
    }

    public static TrackingManager.Product getTrackingProduct(OrderEntry entry) {
        return toTrackingProduct(entry);
    }

    public static TrackingManager.Product mapProduct(Product product) {
        return toTrackingProduct(product);
    }

    public static TrackingManager.Product toAnalyticsItems(Product product) {
        return toTrackingProduct(product);
    }

    public static TrackingManager.Product createItemBundle(Product product) {
        return toTrackingProduct(product);
    }

    public static TrackingManager.Product fromProduct(Product product) {
        return toTrackingProduct(product);
    }

    /** ISO code of the currency of the selected shop country, or "" while none is selected. */
    public static String getCurrency() {
        String country = CountryLanguageRepository.getInstance(MainApplication.appInstance)
                .getCountryCode(MainApplication.appInstance);
        if (country == null || country.isEmpty()) {
            return "";
        }
        try {
            // The locale has an empty language and only the country, so "DE" gives "EUR". A code
            // that Currency rejects throws IllegalArgumentException, which maps to "".
            return Currency.getInstance(new Locale("", country)).getCurrencyCode();
        } catch (IllegalArgumentException unknownCountry) {
            return "";
        }
    }

    private static double value(Price price) {
        // A missing price, or a price without a value, counts as 0.0.
        return price != null && price.getValue() != null ? price.getValue().doubleValue() : 0.0;
    }
}
