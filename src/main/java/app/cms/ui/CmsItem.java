/*
 * Base list item for CMS components, keyed by the component's type, or by the empty string when
 * the type is null; isSameItem returns false for any argument.
 */
package app.cms.ui;

import app.list.ListItem;
import eu.galdarex.bgrouplibrary.data.cms.CmsComponent;

public class CmsItem extends ListItem {
    public final CmsComponent component;

    @Override
    public final boolean isSameItem(ListItem listItem) {
        return false;
    }

    public CmsItem(CmsComponent cmsComponent) {
        // A null component throws here, since getType is called on it.
        super(cmsComponent.getType() != null ? cmsComponent.getType() : "");
        this.component = cmsComponent;
    }
}
