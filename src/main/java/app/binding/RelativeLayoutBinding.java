/*
 * Binds a layout with a RelativeLayout root, told apart by variant as in the other bindings;
 * getRoot returns rootView on every branch. bind checks in a fixed order that a container child
 * and seven views inside it are present, and throws NullPointerException naming the first id it
 * cannot find. On success only the root is kept and the binding takes variant 2, the same as the
 * root-only constructor.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar;
import eu.galdarex.bgrouplibrary.views.DepartmentView;

public final class RelativeLayoutBinding implements ViewBinding {
    // Identifies the layout this binding was created for
    public final int variant;
    public final RelativeLayout rootView;

    /**
     * Variant 1 holds a list and a tablet container binding; variant 0 below holds a toolbar, a
     * department view and a bottom navigation binding.
     */
    public RelativeLayoutBinding(RelativeLayout rootView, RecyclerView dummy, FrameContainerBinding tabletContainer) {
        variant = 1;
        this.rootView = rootView;
    }

    public RelativeLayoutBinding(RelativeLayout rootView, AdvancedToolbar toolbar, DepartmentView department, ConstraintLayoutBinding bottomNavigation) {
        variant = 0;
        this.rootView = rootView;
    }

    public RelativeLayoutBinding(RelativeLayout rootView) {
        variant = 2;
        this.rootView = rootView;
    }

    public static RelativeLayoutBinding bind(View view) {
        // findChildViewById returns null when no descendant has that id, so this check turns an
        // absent container into an exception naming its resource id.
        View container = ViewBindings.findChildViewById(view, R.id.container_relative_layout_binding);
        if (container == null) {
            String missingId = "Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.container_relative_layout_binding));
            throw new NullPointerException(missingId);
        }
        // id always holds the id being checked next, so the message after the nested ifs names the
        // lookup that failed; if the first image view is found but view_group is not, id is
        // R.id.view_group when the exception is built.
        int id = R.id.app_compat_image_view_relative_layout_binding;
        if (((AppCompatImageView) ViewBindings.findChildViewById(container, R.id.app_compat_image_view_relative_layout_binding)) != null) {
            id = R.id.view_group;
            if (((RelativeLayout) ViewBindings.findChildViewById(container, R.id.view_group)) != null) {
                id = R.id.app_compat_text_view;
                if (((AppCompatTextView) ViewBindings.findChildViewById(container, R.id.app_compat_text_view)) != null) {
                    id = R.id.app_compat_text_view_relative_layout_binding;
                    if (((AppCompatTextView) ViewBindings.findChildViewById(container, R.id.app_compat_text_view_relative_layout_binding)) != null) {
                        id = R.id.view_group_relative_layout_binding;
                        if (((RelativeLayout) ViewBindings.findChildViewById(container, R.id.view_group_relative_layout_binding)) != null) {
                            id = R.id.app_compat_text_view_relative_layout_binding_2;
                            if (((AppCompatTextView) ViewBindings.findChildViewById(container, R.id.app_compat_text_view_relative_layout_binding_2)) != null) {
                                id = R.id.app_compat_image_view_relative_layout_binding_2;
                                if (((AppCompatImageView) ViewBindings.findChildViewById(container, R.id.app_compat_image_view_relative_layout_binding_2)) != null) {
                                    RelativeLayout layout = (RelativeLayout) container;
                                    // Reached only when all seven lookups inside the container
                                    // succeed; the root view must be a RelativeLayout or the cast
                                    // throws.
                                    return new RelativeLayoutBinding((RelativeLayout) view);
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = "Missing required view with ID: ".concat(container.getResources().getResourceName(id));
        throw new NullPointerException(missingId);
    }

    @Override
    public final View getRoot() {
        switch (variant) {
            case 0:
                return rootView;
            case 1:
                return rootView;
            default:
                return rootView;
        }
    }
}
