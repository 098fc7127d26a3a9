/*
 * List item that wraps a CMS grid component and gets all its behaviour from CmsItem.
 */
package app.cms.ui;

import eu.galdarex.bgrouplibrary.data.cms.CmsComponent;

public final class CmsGridItem extends CmsItem {
    public CmsGridItem(CmsComponent cmsComponent) {
        super(cmsComponent);
    }
}
