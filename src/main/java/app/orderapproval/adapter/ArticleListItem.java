/*
 * List entry carrying a raw list of items and a selection flag; its sameness check looks only at
 * those two fields, not at the string key given to the constructor.
 */
package app.orderapproval.adapter;

import app.list.ListItem;

import java.util.ArrayList;

public final class ArticleListItem extends ListItem {
    public ArrayList items;
    public boolean selected;

    public ArticleListItem(String str) {
        super(str);
    }

    @Override
    public final boolean isSameItem(ListItem listItem) {
        if (listItem instanceof ArticleListItem) {
            ArticleListItem articleListItem = (ArticleListItem) listItem;
            // The list is compared by reference, so a different list with equal contents makes the
            // items count as different.
            if (this.items == articleListItem.items && this.selected == articleListItem.selected) {
                return true;
            }
        }
        return false;
    }
}
