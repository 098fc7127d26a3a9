/*
 * Visibility listener that, once a floating action button finishes hiding, sets it INVISIBLE so it
 * keeps its layout space; a null button is ignored.
 */
package fab;

import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabHider extends FloatingActionButton.OnVisibilityChangedListener {
    @Override
    public final void onHidden(FloatingActionButton fab) {
        if (fab != null) {
            fab.setVisibility(View.INVISIBLE);
        }
    }
}
