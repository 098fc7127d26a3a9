/*
 * Handles a tap on a CMS article component: it takes the product from the component's content and,
 * if there is one, logs a select-item tracking event and opens the product details screen through
 * its marketing intent.
 */
package app.cms.ui;

import android.content.Context;
import android.view.View;

import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity;
import eu.galdarex.bgrouplibrary.data.cms.CmsComponent;
import eu.galdarex.bgrouplibrary.data.cms.CmsContent;
import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking;

import imageutil.DefaultScheduler;

public final class ArticleClickHolder extends CmsComponentHolder {
    public ArticleClickHolder(View view) {
        super(view);
    }

    @Override
    public final void openContentPage(CmsComponent cmsComponent, Context context) {
        Product product = null;
        if (cmsComponent != null) {
            CmsContent content = cmsComponent.getContent();
            if (content != null) {
                product = content.getArticle();
            }
        }
        // A null component, content or article makes the tap do nothing; the tracking event is
        // sent before the activity starts.
        if (product != null) {
            FirebaseTracking.selectItem(DefaultScheduler.toTrackingProduct(product), "", "");
            context.startActivity(ProductDetailsActivity.createMarketingIntent(context, product));
        }
    }
}
