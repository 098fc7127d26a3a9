/*
 * List item that wraps a CMS image component and gets all its behaviour from CmsItem.
 */
package app.cms.ui;

import eu.galdarex.bgrouplibrary.data.cms.CmsComponent;

public final class CmsImageItem extends CmsItem {
    public CmsImageItem(CmsComponent cmsComponent) {
        super(cmsComponent);
    }
}
