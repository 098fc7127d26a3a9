/*
 * Binds several screens that share a LinearLayout root, told apart by variant. The one-argument
 * inflate creates the subsidiary chooser and fills its toolbar, search and recycler fields after
 * construction. The three-argument inflate creates the order confirmation screen and passes views
 * found with RequiredView.find to the variant 4 constructor. The remaining constructors store only
 * root and variant. getRoot returns the root typed as LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.callbacks2.ChemicalDao;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar;
import eu.galdarex.bgrouplibrary.views.ImageViewProgress;
import eu.galdarex.bgrouplibrary.views.TextViewFont;
import eu.galdarex.bgrouplibrary.views.chemical.CmVideoTeaser;
import eu.galdarex.bgrouplibrary.views.chemical.HazardView;
import eu.galdarex.bgrouplibrary.views.localization.ButtonLocalizable;

public final class ScreenContentBinding implements ViewBinding {
    // Selects the layout this binding was created for; every variant has the same root
    public final int variant;

    @NonNull
    public final LinearLayout root;

    /** The subsidiary chooser's views, set by inflate. */
    public Toolbar classesToolbar;
    public SearchView searchQuery;
    public RecyclerView classesRecycler;

    // Set by the variant 4 constructor only
    public ButtonLocalizable continueButton;
    public TextView placedBy;
    public TextView status;
    public AdvancedToolbar toolbar;

    /**
     * The caller chooses the variant. Apart from the root, none of the groups is stored.
     */
    public ScreenContentBinding(@NonNull LinearLayout root, @NonNull ViewGroup firstGroup,
            @NonNull ViewGroup secondGroup, @NonNull ViewGroup thirdGroup, int variant) {
        this.variant = variant;
        this.root = root;
    }

    /**
     * Variant 2, built by the one-argument inflate, which sets the chooser fields afterwards.
     */
    public ScreenContentBinding(@NonNull LinearLayout root) {
        this.variant = 2;
        this.root = root;
    }

    /** The subsidiary chooser: its toolbar with the search field over the department list. */
    @NonNull
    public static ScreenContentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent. The cast relies on the layout's top view being a
        // LinearLayout.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_subsidiary_chooser, null, false);
        ScreenContentBinding binding = new ScreenContentBinding(root);
        // findViewById returns null for an absent id. Unlike the bind methods elsewhere, these
        // fields can therefore stay null without any exception.
        binding.classesToolbar = root.findViewById(R.id.classesToolbar);
        binding.searchQuery = root.findViewById(R.id.searchQuery);
        binding.classesRecycler = root.findViewById(R.id.classesRecycler);
        return binding;
    }

    public ScreenContentBinding(@NonNull LinearLayout root, @NonNull RecyclerView list) {
        this.variant = 1;
        this.root = root;
    }

    /**
     * Variant 4. Its four fields stay null in every other variant, so a caller using them must
     * know the binding came from the confirmation layout.
     */
    public ScreenContentBinding(@NonNull LinearLayout root, @NonNull ButtonLocalizable button,
            @NonNull TextView firstText, @NonNull TextView secondText,
            @NonNull AdvancedToolbar toolbar) {
        this.variant = 4;
        this.root = root;
        this.continueButton = button;
        this.placedBy = firstText;
        this.status = secondText;
        this.toolbar = toolbar;
    }

    /** The order confirmation screen: continue button, placed-by and status texts, toolbar. */
    @NonNull
    public static ScreenContentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The caller supplies the parent and the attach flag. With attachToParent true, inflate
        // returns the parent instead of the inflated root, so the LinearLayout cast then applies
        // to the parent.
        View view = inflater.inflate(R.layout.fragment_checkout_confirmation, parent, attachToParent);
        // The four lookups are evaluated left to right as arguments, matching the constructor's
        // parameter order: button, placed-by text, status text, toolbar.
        return new ScreenContentBinding((LinearLayout) view, RequiredView.find(view, R.id.confirmation_continue),
                RequiredView.find(view, R.id.confirmation_placed_by), RequiredView.find(view, R.id.confirmation_status),
                RequiredView.find(view, R.id.confirmation_toolbar));
    }

    /**
     * Variant 0, the widest layout. It takes nested bindings, DAO-typed sections and many views,
     * but stores only the root.
     */
    public ScreenContentBinding(@NonNull LinearLayout root, @NonNull TextRowsBinding rows,
            @NonNull IncludedLayoutBinding included, @NonNull ChemicalDao firstSection,
            @NonNull ChemicalDao secondSection, @NonNull CmVideoTeaser videoTeaser,
            @NonNull HazardView hazard, @NonNull ImageViewProgress image,
            @NonNull FrameContainerBinding frame, @NonNull NestedScrollView scroll,
            @NonNull TextViewFont label, @NonNull AppCompatSpinner firstSpinner,
            @NonNull AppCompatSpinner secondSpinner, @NonNull RelativeLayout header,
            @NonNull RecyclerView list) {
        this.variant = 0;
        this.root = root;
    }

    @Override
    @NonNull
    public final LinearLayout getRoot() {
        switch (variant) {
            case 0:
                return root;
            case 1:
                return root;
            case 2:
                return root;
            case 3:
                return root;
            case 4:
                return root;
            default:
                return root;
        }
    }

}
