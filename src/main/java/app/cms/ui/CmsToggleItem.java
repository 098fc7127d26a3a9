/*
 * CMS list item that carries a Boolean flag, which may be null, alongside its component.
 */
package app.cms.ui;

import eu.galdarex.bgrouplibrary.data.cms.CmsComponent;

public final class CmsToggleItem extends CmsItem {
    public final Boolean flag;

    public CmsToggleItem(CmsComponent cmsComponent, Boolean bool) {
        super(cmsComponent);
        this.flag = bool;
    }
}
