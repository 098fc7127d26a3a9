/*
 * Binds one service option row, an ImageView for the level icon and a TextView for the name under
 * a LinearLayout root. bind looks up both children with ViewBindings.findChildViewById, stops at
 * the first one it cannot find, and otherwise passes them with the cast root to the public
 * constructor.
 */
package eu.galdarex.bgrouplibrary.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.galdarex.bgrouplibrary.R;

/**
 * Binding of layout_service_option_row: a characteristic's level icon and its name.
 */
public final class LayoutServiceOptionRowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView name;

    /**
     * Public and unchecked: it stores whatever views it receives, while bind checks that both
     * exist first.
     */
    public LayoutServiceOptionRowBinding(@NonNull LinearLayout root, @NonNull ImageView icon,
            @NonNull TextView name) {
        this.root = root;
        this.icon = icon;
        this.name = name;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    /**
     * Searches only the children of rootView, so the root itself is never matched against the ids.
     */
    public static LayoutServiceOptionRowBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up, so the exception below names the view that was
        // missing.
        int id = R.id.icon;
        ImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            // Reached only after the icon is found; if the name is then missing, id now points to
            // service_option_name and the message reports that one.
            id = R.id.service_option_name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name != null) {
                return new LayoutServiceOptionRowBinding((LinearLayout) rootView, icon, name);
            }
        }
        // Reached when either lookup returns null; with the icon missing, id is still R.id.icon
        // and the message names the icon.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
