/*
 * Handles a tap on a CMS category component by passing its category id to
 * ResultUtils.openCategory, together with a fixed resource id and a ConsentBackgroundTask built
 * from this holder, the component and the context; the id is null when the component or content is
 * missing.
 */
package app.cms.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import eu.galdarex.bgrouplibrary.data.cms.CmsComponent;
import eu.galdarex.bgrouplibrary.data.cms.CmsContent;

import app.consent2.ConsentBackgroundTask;
import app.results.ResultUtils;

public final class CategoryClickHolder extends CmsComponentHolder {
    public CategoryClickHolder(View view) {
        super(view);
    }

    @Override
    public final void openContentPage(CmsComponent cmsComponent, Context context) {
        String str = null;
        if (cmsComponent != null) {
            CmsContent content = cmsComponent.getContent();
            if (content != null) {
                str = content.getCategoryId();
            }
        }
        // The context must be an Activity, or the cast throws.
        ResultUtils.openCategory(str, (Activity) context, 2131624395, new ConsentBackgroundTask(this, cmsComponent, context, 1));
    }
}
