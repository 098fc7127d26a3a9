package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.CustomProgressBar;
import eu.galdarex.bgrouplibrary.views.TextViewFont;
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton;
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable;

/**
 * One class for several layouts rooted in a ConstraintLayout or a plain view, like
 * FrameContainerBinding: the variant records which layout was bound, and only the root and the
 * maintenance screen's button are kept.
 */
public final class FragmentBaustellenBinding implements ViewBinding {
    public final int variant;

    @NonNull
    public final View root;

    /** The button of fragment_switch_maintenance; null for the other layouts. */
    public final Button fragmentSwitchMaintenanceTryAgainButton;

    private FragmentBaustellenBinding(@NonNull View root, Button tryAgainButton, int variant) {
        this.root = root;
        this.fragmentSwitchMaintenanceTryAgainButton = tryAgainButton;
        this.variant = variant;
    }

    /** A subscription's switches row. */
    public FragmentBaustellenBinding(@NonNull ConstraintLayout root, @NonNull SimpleProgressButton deleteButton,
            @NonNull View divider, @NonNull SwitchCompat switchMail, @NonNull SwitchCompat switchTerms,
            @NonNull TextViewLocalizable terms) {
        this(root, null, 0);
    }

    /** fragment_baustellen: the department chooser. */
    public FragmentBaustellenBinding(@NonNull ConstraintLayout root, @NonNull SimpleProgressButton saveButton,
            @NonNull CustomProgressBar progressBar, @NonNull View divider, @NonNull AppCompatSpinner spinner,
            @NonNull TextViewFont emptyText) {
        this(root, null, 1);
    }

    /** The catalog management screen. */
    public FragmentBaustellenBinding(@NonNull ConstraintLayout root, @NonNull SimpleProgressButton applyButton,
            @NonNull AppCompatSpinner spinner, @NonNull View divider) {
        this(root, null, 2);
    }

    /** fragment_entry: one security measure. */
    public FragmentBaustellenBinding(@NonNull ConstraintLayout root, @NonNull View entry,
            @NonNull TextViewLocalizable title, @NonNull TextViewLocalizable value) {
        this(root, null, 3);
    }

    /** The construction screen with its side menu login rows. */
    public FragmentBaustellenBinding(@NonNull ConstraintLayout root, @NonNull View background,
            @NonNull TextRowsBinding loginRows) {
        this(root, null, 4);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    /** Binds fragment_switch_maintenance. */
    @NonNull
    public static FragmentBaustellenBinding bind(@NonNull View rootView) {
        Button button = ViewBindings.findChildViewById(rootView, R.id.fragment_switch_maintenance_try_again_button);
        if (button == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.fragment_switch_maintenance_try_again_button));
        }
        return new FragmentBaustellenBinding(rootView, button, 5);
    }
}
