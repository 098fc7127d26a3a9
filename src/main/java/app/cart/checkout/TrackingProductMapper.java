/*
 * Turns promotion entries, order-history entries, users and product lists into the values the
 * tracking layer takes: TrackingManager.Product objects, an optional user id, indexed bundles and
 * a flattened list. Each method is stateless and accepts null input, answering with null or an
 * empty list.
 */
package app.cart.checkout;

import app.text.TextChecks;
import tracking.TrackingIds;

import util.ListUtils;

import android.os.BaseBundle;

import com.hybris.mobile.lib.http.utils.a_2;

import eu.galdarex.bgrouplibrary.data.marketing.promotion.CrmPromotionData;
import eu.galdarex.bgrouplibrary.data.order.OrderHistoryDetail;
import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking;
import eu.galdarex.bgrouplibrary.tools.TrackingManager;

import imageutil.DefaultScheduler;

import java.util.ArrayList;
import java.util.List;

public abstract class TrackingProductMapper {
    public static final TrackingManager.Product toTrackingProduct(CrmPromotionData.CrmPromotionWsDTO.Entry entry) {
        if (entry != null) {
            // Number, base price and material must be present, since their getters are chained
            // without checks.
            return TrackingManager.Product.create(entry.getNumber().getId(), entry.getLabel(), entry.getProductCategory(), entry.getBasePrice().getValue(), entry.getMaterial().getMinOrderQuantity(), entry.getMaterial().getSalesUnit());
        }
        return null;
    }

    public static final String getHashedUserId(User user) {
        // The null test on the uid runs before the blank test, so TextChecks.isBlank only ever
        // sees a non-null string.
        if (user == null || user.isAnonymous() || user.getUid() == null || TextChecks.isBlank(user.getUid())) {
            return null;
        }
        return TrackingIds.toTrackingId(user.getUid());
    }

    public static final TrackingManager.Product fromOrderEntry(OrderHistoryDetail.Entry entry) {
        long longValue;
        if (entry != null) {
            String articleNumber = entry.getArticleNumber();
            String articleDescription = entry.getArticleDescription();
            String productCategory = entry.getProductCategory();
            // A missing total price is tracked as 0.0.
            double doubleValue = entry.getTotalPrice() != null ? entry.getTotalPrice().getValue().doubleValue() : 0.0d;
            long amountOrdered = entry.getAmountOrdered();
            try {
                String vpe = entry.getVpe();
                // A non-numeric pack value such as "12 St" fails Long.parseLong and, like null,
                // becomes 0.
                longValue = vpe != null ? Long.parseLong(vpe) : 0L;
            } catch (Exception unused) {
                longValue = 0;
            }
            return TrackingManager.Product.create(articleNumber, articleDescription, productCategory, doubleValue, amountOrdered, longValue);
        }
        return null;
    }

    public static final ArrayList toBundles(List list) {
        ArrayList arrayList = new ArrayList();
        if (list != null) {
            int i = 0;
            // Iterates over a copy of the caller's list, and each item must be a
            // TrackingManager.Product.
            for (Object item : new ArrayList(list)) {
                int next = i + 1;
                if (i < 0) {
                    ListUtils.throwIndexOverflow();
                    throw null;
                }
                BaseBundle baseBundle = FirebaseTracking.productToBundle((TrackingManager.Product) item);
                // This is the zero-based position in the list, so the second product gets index 1.
                baseBundle.putLong("index", i);
                arrayList.add(baseBundle);
                i = next;
            }
        }
        return arrayList;
    }

    public static final List flattenProducts(List list) {
        List result;
        if (list != null) {
            ArrayList products = new ArrayList(list);
            ArrayList flattened = new ArrayList();
            result = flattened;
            for (Product product : (ArrayList<Product>) products) {
                // Each product adds every element of the Iterable returned for it, appended in
                // input order.
                kotlin.collections.CollectionsKt.addAll(flattened, (Iterable) a_2.C(DefaultScheduler.fromProduct(product)));
            }
        } else {
            // Unlike the filled case, this list is immutable, so callers must not add to a result
            // built from null.
            result = java.util.Collections.emptyList();
        }
        return result;
    }
}
