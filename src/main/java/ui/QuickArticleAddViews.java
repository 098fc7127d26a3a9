package ui;

import app.dispatch.ArticlesBinding;
import eu.galdarex.bgrouplibrary.views.QuickArticleAddView;

/**
 * The views of the quick article add fragment, from its binding: the root with the quick-add view.
 */
public final class QuickArticleAddViews {
    public final QuickArticleAddView quickArticleAddView;

    public QuickArticleAddViews(ArticlesBinding binding) {
        this.quickArticleAddView = (QuickArticleAddView) binding.second;
    }
}
