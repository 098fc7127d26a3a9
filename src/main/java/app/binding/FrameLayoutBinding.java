/*
 * Wraps a FrameLayout root as a ViewBinding for several layouts, with variant telling them apart.
 * Three constructors fix variant at 4, 2 or 6, one takes it from the caller, and getRoot returns
 * the same root for every variant. The static bind builds the root-only form for
 * fragment_recyclerview and fills in the list field, the only view kept besides the root.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.R;

import eu.galdarex.bgrouplibrary.views.AdvancedToolbar;
import eu.galdarex.bgrouplibrary.views.DepartmentView;
import eu.galdarex.bgrouplibrary.views.ProductTabContainer;
import eu.galdarex.bgrouplibrary.views.ViewPagerFix;
import eu.galdarex.bgrouplibrary.views.localization.ButtonLocalizable;
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable;

public final class FrameLayoutBinding implements ViewBinding {
    // Identifies the layout this binding was created for
    public final int variant;
    public final FrameLayout rootView;
    // The list of fragment_recyclerview, set by bind.
    public RecyclerView fragmentConstraintLayoutRecyclerView;

    /**
     * The caller's offset becomes variant without any range check, so any int is accepted; getRoot
     * gives the root whether it lands on a numbered case or on the default.
     */
    public FrameLayoutBinding(FrameLayout rootView, ViewGroup container, int offset) {
        variant = offset;
        this.rootView = rootView;
    }

    public FrameLayoutBinding(FrameLayout rootView, ProductTabContainer protoTabContainer, LinearLayout protoTabList, ViewPagerFix protoPager) {
        variant = 4;
        this.rootView = rootView;
    }

    public FrameLayoutBinding(FrameLayout rootView, ButtonLocalizable btnBack, TextViewLocalizable txtTitle, AdvancedToolbar toolbar, DepartmentView departmentView) {
        variant = 2;
        this.rootView = rootView;
    }

    public FrameLayoutBinding(FrameLayout rootView) {
        variant = 6;
        this.rootView = rootView;
    }

    @Override
    public final View getRoot() {
        switch (variant) {
            case 0:
                return rootView;
            case 1:
                return rootView;
            case 2:
                return rootView;
            case 3:
                return rootView;
            case 4:
                return rootView;
            case 5:
                return rootView;
            default:
                return rootView;
        }
    }

    /** Binds fragment_recyclerview: its FrameLayout root and the list in it. */
    public static FrameLayoutBinding bind(View view) {
        // The cast throws ClassCastException if the view passed in is not a FrameLayout; the
        // resulting binding has variant 6.
        FrameLayoutBinding binding = new FrameLayoutBinding((FrameLayout) view);
        binding.fragmentConstraintLayoutRecyclerView = RequiredView.find(view, R.id.fragment_constraint_layout_recycler_view);
        return binding;
    }
}
