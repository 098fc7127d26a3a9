/*
 * Inflates the pick-up address screen and keeps its toolbar, subtitle and search view, found with
 * RequiredView.find under the LinearLayout root. Both inflate overloads go through bind, and
 * getRoot returns the root typed as LinearLayout, so callers need no cast.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.LinearLayout;
import android.widget.SearchView;
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar;
import eu.galdarex.bgrouplibrary.views.TextViewFont;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.R;

/**
 * Binding of pickup_address: the pick-up store selection: toolbar, subtitle, store search and the container of the list and map.
 */
public final class PickupAddressBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final AdvancedToolbar toolbar;
    @NonNull
    public final TextViewFont subtitle;
    @NonNull
    public final SearchView searchView;

    private PickupAddressBinding(@NonNull LinearLayout root) {
        this.root = root;
        toolbar = RequiredView.find(root, R.id.toolbar);
        subtitle = RequiredView.find(root, R.id.subtitle);
        searchView = RequiredView.find(root, R.id.search_view);
    }

    @Override
    @NonNull
    public final LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static PickupAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return bind(inflater.inflate(R.layout.pickup_address, parent, false));
    }

    /**
     * The layout is always inflated detached and only then added with addView. With attachToParent
     * true, the parent must be non-null and receives the root as its last child. With false, the
     * parent only supplies layout parameters during inflation.
     */
    @NonNull
    public static PickupAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        PickupAddressBinding binding = inflate(inflater, parent);
        if (attachToParent) {
            parent.addView(binding.root);
        }
        return binding;
    }

    @NonNull
    public static PickupAddressBinding bind(@NonNull View rootView) {
        return new PickupAddressBinding((LinearLayout) rootView);
    }
}
