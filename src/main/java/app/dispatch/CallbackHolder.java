/*
 * Inflates the toolbar-fragment layout without a parent and keeps its root and toolbar. The public
 * constructor also accepts views obtained elsewhere.
 */
package app.dispatch;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar;

/**
 * Binding of ToolbarFragmentActivity (activity_toolbar_fragment): its toolbar above the fragment
 * container.
 */
public final class CallbackHolder implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final AdvancedToolbar toolbar;

    public CallbackHolder(@NonNull LinearLayout root, @NonNull AdvancedToolbar toolbar) {
        this.root = root;
        this.toolbar = toolbar;
    }

    @NonNull
    public static CallbackHolder inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attach, the root's own layout attributes wait until the caller
        // adds it to a container. The cast requires a LinearLayout root.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_toolbar_fragment, null, false);
        return new CallbackHolder(root, root.findViewById(R.id.toolbar_fragment_activity_toolbar));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
