/*
 * Visibility listener that, once a floating action button finishes showing, makes the shown button
 * VISIBLE and gives the stored button a fresh click dispatcher. The dispatcher is built from the
 * stored anchor view, scroll behavior and button, with the constant 8 as its last argument.
 */
package fab;

import app.consent.ui.ClickDispatcher2;

import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import eu.galdarex.bgrouplibrary.tools.behaviors.SearchResultScrollFABBehavior;

public final class FabScrollShow extends FloatingActionButton.OnVisibilityChangedListener {
    public final FloatingActionButton fab;
    public final View anchorView;
    public final SearchResultScrollFABBehavior scrollBehavior;

    public FabScrollShow(FloatingActionButton fab, View anchorView, SearchResultScrollFABBehavior scrollBehavior) {
        this.fab = fab;
        this.anchorView = anchorView;
        this.scrollBehavior = scrollBehavior;
    }

    @Override
    public final void onShown(FloatingActionButton shown) {
        // Visibility is set on the button passed in, while the click listener goes on the stored
        // fab. A null argument skips only the visibility step, and the stored fab must be
        // non-null.
        if (shown != null) {
            shown.setVisibility(View.VISIBLE);
        }
        View anchor = this.anchorView;
        SearchResultScrollFABBehavior behavior = this.scrollBehavior;
        FloatingActionButton button = this.fab;
        // Called on every show, this replaces any previous click listener on this.fab with a new
        // one.
        button.setOnClickListener(new ClickDispatcher2(
                anchor,
                behavior,
                button,
                8
        ));
    }
}
