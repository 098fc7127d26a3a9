/*
 * Holder for CMS spacer components with no tap action: openContentPage ignores its arguments, so a
 * tap does nothing.
 */
package app.cms.ui;

import android.content.Context;
import android.view.View;

import eu.galdarex.bgrouplibrary.data.cms.CmsComponent;

public final class CmsSpacerViewHolder extends CmsComponentHolder {
    public CmsSpacerViewHolder(View view) {
        super(view);
    }

    @Override
    public final void openContentPage(CmsComponent cmsComponent, Context context) {
    }
}
