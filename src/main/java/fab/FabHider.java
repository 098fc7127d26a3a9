package fab;

import app.view.util.ViewHelpers;

import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabHider extends ViewHelpers {
    @Override
    public final void onFabShow(FloatingActionButton fabShow) {
        // Null-safe. INVISIBLE keeps the button's layout space, unlike GONE.
        if (fabShow != null) {
            fabShow.setVisibility(View.INVISIBLE);
        }
    }
}
