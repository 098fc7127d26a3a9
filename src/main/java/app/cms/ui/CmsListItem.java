/*
 * List item that wraps a CMS list component and gets all its behaviour from CmsItem.
 */
package app.cms.ui;

import eu.galdarex.bgrouplibrary.data.cms.CmsComponent;

public final class CmsListItem extends CmsItem {
    public CmsListItem(CmsComponent cmsComponent) {
        super(cmsComponent);
    }
}
