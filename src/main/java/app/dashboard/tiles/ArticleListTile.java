/*
 * Fills a tile from a list of customer article lists. The subtitle gives how many lists exist, and
 * the title gives how many are not yet transferred.
 */
package app.dashboard.tiles;

import eu.galdarex.bgrouplibrary.data.db.tss.CustomerArticleList;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

import java.util.List;

    public final class ArticleListTile extends Tile {
        public ArticleListTile(String caption) {
            super(caption);
        }

        @Override
        public final void bind(Object data) {
            List lists = (List) data;
            if (lists != null && !lists.isEmpty()) {
                int count = CustomerArticleList.Companion.getNotTransferredCount(lists);
                subtitle = LocalizationManager.localizeWithArgs("tile_tss_mode_article_list_customer_title", lists.size()).toString();
                // A zero count from getNotTransferredCount selects the all-transferred text. For
                // example, three lists with one untransferred give a subtitle with 3 and a title
                // with 1.
                title = count == 0 ? LocalizationManager.localize("tile_tss_mode_all_article_lists_transferred").toString() : LocalizationManager.localizeWithArgs("tile_tss_mode_article_list_customer_subtitle", count).toString();
                return;
            }
            // Null or empty input shows the no-lists text and clears the title.
            subtitle = LocalizationManager.localize("tile_tss_mode_no_article_lists").toString();
            title = "";
        }
    }
