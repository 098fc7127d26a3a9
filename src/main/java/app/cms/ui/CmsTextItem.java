/*
 * List item that wraps a CMS text component and gets all its behaviour from CmsItem.
 */
package app.cms.ui;

import eu.galdarex.bgrouplibrary.data.cms.CmsComponent;

public final class CmsTextItem extends CmsItem {
    public CmsTextItem(CmsComponent cmsComponent) {
        super(cmsComponent);
    }
}
