/*
 * List item keyed by the component's hash code as a string, and isSameItem returns false for any
 * argument.
 */
package app.cms.ui;

import app.list.ListItem;
import eu.galdarex.bgrouplibrary.data.cms.CmsComponent;

public final class CmsComponentKey extends ListItem {
    public final CmsComponent component;

    @Override
    public final boolean isSameItem(ListItem listItem) {
        return false;
    }

    public CmsComponentKey(CmsComponent cmsComponent) {
        // A null component throws here when hashCode is called on it.
        super(String.valueOf(cmsComponent.hashCode()));
        this.component = cmsComponent;
    }
}
