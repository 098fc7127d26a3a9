/*
 * List item that wraps a CMS slider component and gets all its behaviour from CmsItem.
 */
package app.cms.ui;

import eu.galdarex.bgrouplibrary.data.cms.CmsComponent;

public final class CmsSliderItem extends CmsItem {
    public CmsSliderItem(CmsComponent cmsComponent) {
        super(cmsComponent);
    }
}
