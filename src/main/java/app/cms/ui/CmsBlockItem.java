/*
 * List item that wraps a CMS block component and gets all its behaviour from CmsItem.
 */
package app.cms.ui;

import eu.galdarex.bgrouplibrary.data.cms.CmsComponent;

public final class CmsBlockItem extends CmsItem {
    public CmsBlockItem(CmsComponent cmsComponent) {
        super(cmsComponent);
    }
}
